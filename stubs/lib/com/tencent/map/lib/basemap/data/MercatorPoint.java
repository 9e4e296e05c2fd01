/* Stand-in for the map SDK's MercatorPoint (not served by any registry): Web Mercator metres. */
package com.tencent.map.lib.basemap.data;

public class MercatorPoint {
    public final double x;
    public final double y;

    public MercatorPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
