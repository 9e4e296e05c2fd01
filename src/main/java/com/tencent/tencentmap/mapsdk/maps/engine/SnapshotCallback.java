package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;

import com.tencent.map.lib.element.MapElement;

/**
 * Receives a snapshot of the map taken around an element.
 */
public interface SnapshotCallback {
    void onSnapshot(Bitmap bitmap, MapElement element);
}
