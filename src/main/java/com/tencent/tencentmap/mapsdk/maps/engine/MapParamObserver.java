package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * Told of every change of the map parameters, with the parameters themselves.
 */
public interface MapParamObserver {
    void onMapParamChanged(MapParam mapParam);
}
