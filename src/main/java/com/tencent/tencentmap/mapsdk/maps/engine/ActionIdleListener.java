/*
 * When map actions go idle, posts message 1 to the delegate's camera handler, which then reports
 * that the camera change finished and that the map is stable.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class ActionIdleListener implements ActionListener {
    private VectorMapDelegate delegate;

    public ActionIdleListener(VectorMapDelegate vectorMapDelegate) {
        delegate = vectorMapDelegate;
    }

    @Override
    public void onIdle() {
        if (delegate != null && delegate.cameraHandler != null) {
            delegate.cameraHandler.sendEmptyMessage(1);
        }
    }
}
