/*
 * Stand-in for the map SDK's CoordinateUtil (not served by any registry): world pixels at level 20 (a
 * 2^28-pixel Web Mercator world, y growing northward as in PixelProjection.toWorldPixels) to a GeoPoint.
 */
package com.tencent.map.lib.util;

import com.tencent.map.lib.basemap.data.GeoPoint;

public class CoordinateUtil {
    private static final double WORLD = 268435456.0;

    public static GeoPoint fromPixel(double x, double y) {
        double lng = (x - WORLD / 2) * 360 / WORLD;
        double lat = Math.toDegrees(Math.asin(Math.tanh((y - WORLD / 2) * 2 * Math.PI / WORLD)));
        return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6));
    }
}
