package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * The view that shows the map.
 */
public interface MapViewHost {
    void onMapResumed();

    void requestRender();
}
