package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * MapParam的监听器。
 */
public interface MapParamListener {

    /**
     * 参数有了新变化。
     *
     * @param change 变化的信息。
     */
    void onParamChanged(MapParam.MapParamChange change);
}
