package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * An integer point, equal to any other with the same coordinates.
 */
public class IntPoint {
    public int x;
    public int y;

    @Override
    public boolean equals(Object o) {
        return o instanceof IntPoint && ((IntPoint) o).x == x && ((IntPoint) o).y == y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }
}
