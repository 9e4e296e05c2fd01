/* Stand-in for the map SDK's DoublePoint (not served by any registry): a point in double precision. */
package com.tencent.map.lib.basemap.data;

public class DoublePoint {
    public double x;
    public double y;

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
