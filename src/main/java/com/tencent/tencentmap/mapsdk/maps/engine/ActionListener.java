package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * Told by ActionController when the map has stopped changing.
 */
public interface ActionListener {
    void onIdle();
}
