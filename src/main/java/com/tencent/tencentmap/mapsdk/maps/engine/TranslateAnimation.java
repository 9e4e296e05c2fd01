/*
 * Animation that eases a screen point in a straight line from (fromX, fromY) to (toX, toY) and
 * reports each intermediate position to the listener.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.view.animation.Interpolator;

/**
 * 表示直线平移动画
 * <p>
 */
public class TranslateAnimation extends Animation {
    //X方向起止坐标
    private float fromX = 0;
    private float toX = 0;

    //Y方向起止坐标
    private float fromY = 0;
    private float toY = 0;


    public TranslateAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    /**
     * 按动画执行比例进行数据运算
     *
     * @param timeEclipseRate 参数（时间已流逝比例时间）
     * @param inter 插值器
     */
    @Override
    protected void animate(float timeEclipseRate, Interpolator inter) {
        // A negative rate means the start time has not been reached yet, so nothing is reported.
        if (timeEclipseRate < 0) { //尚未开始
            return;
        }

        float xDistance = toX - fromX;
        float yDistance = toY - fromY;

        //按加速器加速时长进行比例运算
        float fInterValue = inter.getInterpolation(timeEclipseRate);

        // Both axes share one eased value, which keeps the point on a straight line; for example,
        // (0,0) to (100,50) at an eased value of 0.2 gives (20,10).
        float curX = fromX + xDistance * fInterValue;
        float curY = fromY + yDistance * fInterValue;

        //动画接口回调
        if (listener != null) {
            listener.onTranslate(curX, curY);
        }
    }
}
