package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * An overlay that places its points through a projection.
 */
public interface MapOverlay {
    MapProjection getProjection();
}
