package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * Told by SceneController when the camera's skew or rotation changes.
 */
public interface MapStateHost {
    void onAngleChanged(double angle);
}
