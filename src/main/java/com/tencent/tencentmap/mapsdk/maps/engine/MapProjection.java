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

    double metersPerPixelAt(double lat);

    double metersBetween(Point leftCenter, Point rightCenter);
}
