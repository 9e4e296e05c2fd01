package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Converts a LatLng in degrees to a GeoPoint in micro-degrees.
 */
public class GeoConverter {
    public static GeoPoint toGeoPoint(LatLng latLng) {
        return new GeoPoint((int) Math.round(latLng.latitude * 1E6), (int) Math.round(latLng.longitude * 1E6));
    }
}
