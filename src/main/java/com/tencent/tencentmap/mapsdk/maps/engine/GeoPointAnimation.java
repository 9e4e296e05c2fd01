/*
 * Animation that moves a latitude/longitude point, held as micro-degree integers, in a straight
 * line from a start point to a target. The target can be fixed in the constructor or supplied
 * later by startAnimation, but the start point always comes from startAnimation. Until both points
 * exist, animate does nothing. The class keeps its own copies of the incoming points, so later
 * changes to the caller's objects do not move the path.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.view.animation.Interpolator;

import com.tencent.map.lib.basemap.data.GeoPoint;

/**
 * 表示地理点（经纬度）直线平移动画
 * <p>
 */
public class GeoPointAnimation extends Animation {
    //动画起始点坐标
    private GeoPoint fromPoint = null;

    //动画终点坐标
    private GeoPoint toPoint = null;
    /**
     * Set only when the constructor received a target, and it stops startAnimation from replacing
     * that target.
     */
    private boolean hasTarget = false;


    public GeoPointAnimation(GeoPoint geoTo) {
        //作拷贝, 避免GeoPoint被修改
        if (geoTo != null) {
            toPoint = new GeoPoint(geoTo.getLatitudeE6(), geoTo.getLongitudeE6());
            hasTarget = true;
        }
    }

    /**
     * 按动画执行比例进行数据运算
     *
     * @param timeEclipseRate 参数（时间已流逝比例时间）
     * @param inter 插值器
     */
    @Override
    protected void animate(float timeEclipseRate, Interpolator inter) {
        if (toPoint == null || fromPoint == null) {
            return;
        }

        int latSpan = toPoint.getLatitudeE6() - fromPoint.getLatitudeE6();
        int lngSpan = toPoint.getLongitudeE6() - fromPoint.getLongitudeE6();

        //按加速器加速时长进行比例运算
        float fInterValue = inter.getInterpolation(timeEclipseRate);
        // Each span is scaled by the eased value and truncated toward zero; for example, a span of
        // 1000 at 0.3333 adds 333.
        int curlat = fromPoint.getLatitudeE6() + (int) (latSpan * fInterValue);
        int curlng = fromPoint.getLongitudeE6() + (int) (lngSpan * fInterValue);

        //动画接口回调
        if (listener != null) {
            listener.onGeoTranslate(curlat, curlng);
        }
    }

    @Override
    public boolean startAnimation(GeoPoint from, GeoPoint to) {
        // The base start receives null endpoints, because this class keeps its own copies of the
        // points.
        boolean boStart = super.startAnimation(null, null);

        if (!boStart) {
            return false;
        } else {
            if (from != null) {
                fromPoint = new GeoPoint(from.getLatitudeE6(), from.getLongitudeE6());
            }

            if (!hasTarget && to != null) {
                toPoint = new GeoPoint(to.getLatitudeE6(), to.getLongitudeE6());
            }

            return true;
        }
    }
}
