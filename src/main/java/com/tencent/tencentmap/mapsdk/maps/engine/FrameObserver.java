package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * Marks a class that runs once per frame.
 */
public interface FrameObserver {
}
