package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Rect;

import java.lang.ref.WeakReference;

/**
 * What the engine's parts read from the map they belong to.
 */
public interface MapContext {
    SceneController getSceneController();

    WeakReference<MapViewHost> getMapViewRef();

    MapParam getMapParam();

    OverlayManager getOverlayManager();

    NativeRenderer getCoordinateConverter();

    NativeRenderer getEngine();

    MapProjection getProjection();

    Rect getScreenRect();

    float getDensity();
}
