package com.tencent.tencentmap.mapsdk.maps.engine;

import com.github.davidmoten.rtree.geometry.Geometries;
import com.github.davidmoten.rtree.geometry.Rectangle;

/**
 * A search rectangle of a SpatialTree, from its lower corner (x1, y1) to its upper corner (x2, y2).
 */
public class TreeRectangle {
    final Rectangle rectangle;

    private TreeRectangle(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public static TreeRectangle create(double x1, double y1, double x2, double y2) {
        return new TreeRectangle(Geometries.rectangle(x1, y1, x2, y2));
    }
}
