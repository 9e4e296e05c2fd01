/*
 * Converts between geographic and screen coordinates through the native converter fed with the
 * serialized map parameters. Both conversions shift by the engine's map margin when the context is
 * a MapEngineController. Static helpers also project a point into world pixels of the current
 * scale and into spherical Mercator meters.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.basemap.data.MercatorPoint;

/**
 * <p>
 * <strong>地图坐标系像素投影封装类</strong>
 * <ul>
 * <li>说明</li>
 * 封装了经纬度和地图坐标的相互转换。
 * </ul>
 * <p>
 */
public class PixelProjection implements MapProjection {
    private MapParam mapParam;
    private NativeRenderer converter;
    /**
     * Left null for other contexts, which turns off margin handling in both conversions.
     */
    private MapEngineController engine;

    public PixelProjection(MapParam mapParam, MapContext mapContext) {
        this.mapParam = mapParam;
        this.converter = mapContext.getCoordinateConverter();
        if (mapContext instanceof MapEngineController) {
            this.engine = (MapEngineController) mapContext;
        }
    }

    @Override
    public GeoPoint toGeoPoint(DoublePoint location) {
        if (location == null) {
            return null;
        }

        byte[] mapData = mapParam.toByteArray();
        float screenX = (float) location.x;
        float screenY = (float) location.y;
        // The margin's left and top are removed before the native call and added back in
        // toScreenPoint, so the two conversions stay inverse.
        if (engine != null) {
            Rect offsetRect = engine.getMapMargin();
            if (offsetRect != null) {
                screenX -= offsetRect.left;
                screenY -= offsetRect.top;
            }
        }
        return converter.screenToGeo(mapData, screenX, screenY);
    }

    @Override
    public DoublePoint toScreenPoint(GeoPoint location) {
        if (location == null) {
            return null;
        }

        double lat = location.getLatitudeE6() / 1E6;
        double lon = location.getLongitudeE6() / 1E6;
        byte[] mapData = mapParam.toByteArray();
        PointF screenPoint = converter.geoToScreen(mapData, lat, lon);
        float x = screenPoint.x;
        float y = screenPoint.y;
        if (engine != null) {
            Rect offsetRect = engine.getMapMargin();
            if (offsetRect != null) {
                x += offsetRect.left;
                y += offsetRect.top;
            }
        }
        return new DoublePoint(x, y);
    }

    /**
     * 封装经纬度和世界坐标之间的转换。
     *
     * @param mapParam 当前地图参数。
     * @param geoPoint 要转换的经纬度。
     * @return 转换结果。
     */
    public static DoublePoint toWorldPixels(MapParam mapParam, GeoPoint geoPoint) {
        if (mapParam == null || geoPoint == null) {
            return null;
        }

        double x = 0;
        double y = 0;

        // 世界坐标系的半长
        int worldHalfPixels = mapParam.getWorldPixels() >> 1;

        double pixelsPerLngDegree = mapParam.getPixelsPerLngDegree();
        double pixelsPerLngRadian = mapParam.getPixelsPerLngRadian();

        if (geoPoint != null) {
            // 经纬度到墨卡托坐标系的投影
            double siny = Math.min(Math.max(Math.sin(geoPoint.getLatitudeE6() / 1E6 * (Math.PI / 180)), -0.9999), 0.9999);

            x = worldHalfPixels + geoPoint.getLongitudeE6() / 1E6 * pixelsPerLngDegree;

            // This is ln(tan(45° + lat / 2)) written in log-ratio form; y grows with latitude, so
            // north lies at larger y.
            y = worldHalfPixels + Math.log((1 + siny) / (1 - siny)) * pixelsPerLngRadian * 0.5;
        }

        return new DoublePoint(x, y);
    }

    @Override
    public double metersPerPixelAt(double lat) {
        float intZoom = mapParam.getScaleLevel();
        double dglZoom = mapParam.getDglScale();

        // This equals 256 × 2^zoom × dglZoom; dividing the equator length by it gives meters per
        // pixel, which cos(lat) then scales.
        double worldPixels = Math.pow(2, (float) (intZoom + Math.log(dglZoom) / Math.log(2))) * 256.0;
        double metersPerPixelOnEquator = 4.0076E07 / worldPixels;
        return metersPerPixelOnEquator * Math.cos(Math.PI * lat / 180);
    }

    @Override
    public double metersBetween(Point leftCenter, Point rightCenter) {
        // Both screen points are unprojected, and their geodesic distance from
        // Location.distanceBetween is divided by the pixel distance truncated to int; e.g. points
        // (0,0) and (3,4) give 5 px, while identical points give 0 / 0, which is NaN.
        GeoPoint leftGeoPoint = toGeoPoint(new DoublePoint(leftCenter.x, leftCenter.y));
        GeoPoint rightGeoPoint = toGeoPoint(new DoublePoint(rightCenter.x, rightCenter.y));
        float[] result = new float[1];
        Location.distanceBetween(leftGeoPoint.getLatitudeE6() / 1E6,
                leftGeoPoint.getLongitudeE6() / 1E6,
                rightGeoPoint.getLatitudeE6() / 1E6,
                rightGeoPoint.getLongitudeE6() / 1E6,
                result);
        int pixelDistance = (int) Math.sqrt(Math.pow(leftCenter.x - rightCenter.x, 2)
                + Math.pow(leftCenter.y - rightCenter.y, 2));
        return result[0] / pixelDistance;
    }

    /**
     * 经纬度转换为墨卡托投影坐标（米）。
     */
    public static MercatorPoint toMercator(GeoPoint geoPoint) {
        if (geoPoint == null)
            return null;

        double fLat = geoPoint.getLatitudeE6() / 1E6;
        double fLon = geoPoint.getLongitudeE6() / 1E6;

        // 20037508.34 m is half the equator length, so longitude 180 maps to exactly that value.
        double x = 20037508.34 * fLon / 180;
        // The latitude term is converted from radians to degrees before the same scaling as x;
        // latitude 0 gives tan(45°) = 1 and so y = 0.
        double y = Math.log(Math.tan((90 + fLat) * Math.PI / 360)) / (Math.PI / 180);
        y = 20037508.34 * y / 180;
        return new MercatorPoint(x, y);
    }
}
