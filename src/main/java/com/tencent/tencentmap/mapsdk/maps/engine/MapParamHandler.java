/*
 * Observer that, on any map parameter change, passes the controller's map state to the delegate
 * and then queues a camera-moved message (what 0) on the camera handler. A null parameter skips
 * the state update but still queues the message.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class MapParamHandler implements MapParamObserver {
    private VectorMapDelegate delegate;

    public MapParamHandler(VectorMapDelegate vectorMapDelegate) {
        delegate = vectorMapDelegate;
    }

    @Override
    public void onMapParamChanged(MapParam mapParam) {
        if (delegate == null) {
            return;
        }
        if (mapParam != null) {
            delegate.onMapStateChanged(delegate.getMapController().getMapState());
        }
        if (delegate.cameraHandler != null) {
            delegate.cameraHandler.sendEmptyMessage(0);
        }
    }
}
