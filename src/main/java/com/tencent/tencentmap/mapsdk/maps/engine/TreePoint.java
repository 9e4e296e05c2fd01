package com.tencent.tencentmap.mapsdk.maps.engine;

import com.github.davidmoten.rtree.geometry.Geometries;
import com.github.davidmoten.rtree.geometry.Point;

/**
 * A point of a SpatialTree.
 */
public class TreePoint {
    final Point point;

    private TreePoint(Point point) {
        this.point = point;
    }

    public static TreePoint create(double x, double y) {
        return new TreePoint(Geometries.point(x, y));
    }

    public double x() {
        return point.x();
    }

    public double y() {
        return point.y();
    }
}
