package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * A value stored in a SpatialTree at a geometry.
 */
public class TreeEntry<V, G> {
    private final V value;
    private final G geometry;

    TreeEntry(V value, G geometry) {
        this.value = value;
        this.geometry = geometry;
    }

    public V value() {
        return value;
    }

    public G geometry() {
        return geometry;
    }
}
