/*
 * Animation that keeps a fixed start coordinate and reports only the interpolated progress
 * fraction on each tick; the listener reads getStartPoint and works out the position itself.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.view.animation.Interpolator;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 表示中心点平移动画
 * <p>
 */
public class CenterAnimation extends Animation {
    private LatLng startPoint = null;

    public CenterAnimation(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    /**
     * 按动画执行比例进行数据运算
     *
     * @param timeEclipseRate 参数（时间已流逝比例时间）
     * @param inter 插值器
     */
    @Override
    protected void animate(float timeEclipseRate, Interpolator inter) {
        //按加速器加速时长进行比例运算
        float fInterValue = inter.getInterpolation(timeEclipseRate);

        //动画数据回调接口
        if (listener != null) {
            // Only the eased fraction is sent, for example 0.5 at the halfway point with a linear
            // interpolator.
            listener.onProgress(fInterValue);
        }
    }

    public LatLng getStartPoint() {
        return startPoint;
    }
}
