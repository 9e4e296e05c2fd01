package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Point;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;

/**
 * Converts between screen points and map points.
 */
public interface MapProjection {
    GeoPoint toGeoPoint(DoublePoint location);

    DoublePoint toScreenPoint(GeoPoint location);

    /**
     * World pixels of level 20 (a 2^28-pixel world, y growing northward), whatever the view shows.
     */
    default DoublePoint toDoublePoint(GeoPoint location) {
        MapParam level20 = new MapParam(null);
        level20.setScale(1);
        return PixelProjection.toWorldPixels(level20, location);
    }

    double metersPerPixelAt(double lat);

    double metersBetween(Point leftCenter, Point rightCenter);
}
