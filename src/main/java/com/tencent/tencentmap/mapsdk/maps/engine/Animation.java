package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.map.lib.basemap.data.GeoPoint;

/**
 * 动画基类：startAnimation 之后，每次 update 按自第一次 update 起已流逝的时间比例（0 到 1）调用 animate，
 * 到达时长时以比例 1 结束。子类把算出的值交给 listener。
 */
public abstract class Animation {
    /**
     * Receives the values an animation computes; each animation reports through one of these.
     */
    public interface AnimationListener {
        default void onProgress(float fraction) {
        }

        default void onGeoTranslate(int latE6, int lngE6) {
        }

        default void onRotate(float angle, float pivotX, float pivotY, float pivotZ) {
        }

        default void onTranslate(float x, float y) {
        }
    }

    /**
     * 动画效果属性：时长（毫秒）和插值器
     */
    public static class Property {
        final long duration;
        final Interpolator interpolator;

        public Property(long duration, Interpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
        }
    }

    protected AnimationListener listener;
    private long duration = 500;
    private Interpolator interpolator = new LinearInterpolator();
    private long startTime;
    private boolean running;

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    protected abstract void animate(float timeEclipseRate, Interpolator inter);

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setAnimationProperty(Property property) {
        duration = property.duration;
        interpolator = property.interpolator;
    }

    /**
     * Starts the animation, whose clock starts at the first update; fails while it is still running.
     */
    public boolean startAnimation(GeoPoint from, GeoPoint to) {
        if (running) {
            return false;
        }
        startTime = -1;
        running = true;
        return true;
    }

    /**
     * One tick: animates at the elapsed share of the duration and tells whether the animation goes on.
     */
    public boolean update() {
        if (!running) {
            return false;
        }
        if (startTime < 0) {
            startTime = now();
        }
        float rate = duration > 0 ? (now() - startTime) / (float) duration : 1f;
        if (rate >= 1f) {
            rate = 1f;
            running = false;
        }
        animate(rate, interpolator);
        return running;
    }

    protected long now() {
        return SystemClock.uptimeMillis();
    }
}
