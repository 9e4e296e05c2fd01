/*
 * Listens for map parameter changes and, only when the scale level changes, refreshes the
 * delegate's scale control and then its indoor control; other change types are ignored.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class ScaleLevelListener implements MapParamListener {
    private final VectorMapDelegate delegate;

    public ScaleLevelListener(VectorMapDelegate vectorMapDelegate) {
        delegate = vectorMapDelegate;
    }

    @Override
    public void onParamChanged(MapParam.MapParamChange type) {
        if (delegate != null && type == MapParam.MapParamChange.SCALE_LEVEL_CHANGED) {
            delegate.refreshScaleControl();
            delegate.refreshIndoorControl();
        }
    }
}
