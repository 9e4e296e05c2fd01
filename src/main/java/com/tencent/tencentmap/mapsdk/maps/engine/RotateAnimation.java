/*
 * Animation that eases an angle from a start degree to an end degree and reports each intermediate
 * angle, together with a fixed pivot, to the listener.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.view.animation.Interpolator;

/**
 * 表示角度旋转动画
 * <p>
 */
public class RotateAnimation extends Animation {
    //动画起始和结束角度
    private float fromDegree = 0;
    private float toDegree = 0;

    //动画中心点
    private float pivotX = 0;
    private float pivotY = 0;
    private float pivotZ = 0;


    public RotateAnimation(float fromdegree, float todegree, float pivotx, float pivoty, float pivotz) {
        fromDegree = fromdegree;
        toDegree = todegree;

        pivotX = pivotx;
        pivotY = pivoty;
        pivotZ = pivotz;
    }


    /**
     * 按动画执行比例进行数据运算
     *
     * @param timeEclipseRate 参数（时间已流逝比例时间）
     * @param inter 插值器
     */
    @Override
    protected void animate(float timeEclipseRate, Interpolator inter) {
        float fAngleSpan = toDegree - fromDegree;

        //按加速器加速时长进行比例运算
        float fInterValue = inter.getInterpolation(timeEclipseRate);
        // The span is signed and never wrapped, so going from 350 to 10 sweeps -340 degrees rather
        // than +20. For example, 0 to 90 at an eased value of 0.5 gives 45.
        float cur = fromDegree + fAngleSpan * fInterValue;

        //动画数据回调接口
        if (listener != null) {
            listener.onRotate(cur, pivotX, pivotY, pivotZ);
        }
    }
}
