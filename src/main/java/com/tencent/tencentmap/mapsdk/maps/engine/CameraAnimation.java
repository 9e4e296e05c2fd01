/*
 * Time-driven camera move that can combine a screen-pixel drag, a zoom, a move to a target center,
 * a rotation and a tilt in one action. Each setter records a target and raises a flag. The first
 * isRemovable call reads the live camera through the Callback, and every later call computes eased
 * values that the map reads through the getters. The action ends once elapsed time reaches
 * duration, and the finish notice is then posted through Callback.post, so the Callback has to be
 * set before ticking starts.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

/**
 * 相机动画
 * <p></p>
 */

public class CameraAnimation extends MapAction {

    /**
     * Supplies the live camera state that is read on the first tick, plus a post hook that
     * delivers both the finish notice and the cancel notice.
     */
    public interface Callback {
        void post(final Runnable runnable);

        float getScaleLevel();

        boolean supportsExtendedLevels();

        GeoPoint getCenter();

        int getMaxScaleLevel();

        float getRotate();

        float getSkew();

        GeoPoint getNaviCenter();
    }

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (cancelableCallback != null) {
                cancelableCallback.onFinish();
            }
        }
    };

    private final Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (cancelableCallback != null) {
                cancelableCallback.onCancel();
            }
        }
    };

    private Callback callback = null;
    /**
     * Length of the animation in milliseconds, 500 unless setDuration changes it.
     */
    protected long duration = 500;
    private boolean started = false;
    protected long startTime = 0;

    private Interpolator interpolator = new LinearInterpolator();

    private TencentMap.CancelableCallback cancelableCallback = null;
    private boolean navi = false;

    /**
     * While true, the time rate is pinned at 1.0, so the next tick jumps straight to the end
     * values. onStart sets it, and a tick keeps it only when no active part has a real distance
     * left to cover.
     */
    private boolean needsUpdate = false;

    private boolean hasDelta = false;
    private int deltaX = 0;
    private int deltaY = 0;
    private int moveX = 0;
    /**
     * lastMoveX and lastMoveY hold the drag offset already applied, which lets moveX and moveY be
     * turned into per-tick increments.
     */
    private int lastMoveX = 0;
    private int moveY = 0;
    private int lastMoveY = 0;

    private boolean hasZoomTo = false;
    private boolean hasZoomBy = false;
    private boolean hasZoomExtra = false;
    private boolean zoomReached = false;
    private float zoomLevel = 0;
    private float zoomDelta = 0;
    private double targetScale = 0;
    /**
     * Scales are 1/2^(20 - level), so level 18 gives 0.25 and level 20 gives 1.
     */
    private double startScale = 0;
    private double currentScale = 0;
    private double scaleUnused = 0;
    private double scaleFactor = 1.0;

    private boolean hasPivot = false;
    private int pivotX = 0;
    private int pivotY = 0;
    private boolean hasCenter = false;
    int centerLat = 0;
    int centerLng = 0;
    int geoLat = 0;
    int geoLng = 0;
    int latSpan = 0;
    int lngSpan = 0;
    int curLat = 0;
    int curLng = 0;

    private boolean hasRotate = false;
    float rotateTo = 0;
    float startRotate = 0;
    float rotateSpan = 0;
    float curRotate = 0;

    private boolean hasSkew = false;
    float skewTo = 0;
    float startSkew = 0;
    float skewSpan = 0;
    float curSkew = 0;

    /**
     * @param type 动作类型
     */
    public CameraAnimation(int type) {
        super(type, null);
    }

    public void setCallback(Callback listener) {
        callback = listener;
    }

    @Override
    protected boolean isRemovable() {
        long ltimeCurrent = 0;
        long ltimeSpan = 0;
        // First tick only: this captures start values so that each part eases from where the
        // camera actually is.
        if (!started) {
            started = true;
            if (hasDelta) {
                lastMoveX = 0;
                lastMoveY = 0;
            }
            if (hasZoomTo || hasZoomBy || hasZoomExtra) {
                float maxLevel = 20.0f;
                // For example, a current level of 17 gives 1/2^3 = 0.125.
                startScale = 1.0 / Math.pow(2, (maxLevel - callback.getScaleLevel()));
            }
            if (hasZoomTo) {
                int standardLevel = 20;
                int imaxlevel = standardLevel;

                if (callback.supportsExtendedLevels()) {
                    // Extended levels raise the cap from 20 to 22, and the callback's own maximum
                    // can lower it further.
                    imaxlevel += 2;
                }
                if (callback != null) {
                    imaxlevel = Math.min(callback.getMaxScaleLevel(), imaxlevel);
                }

                if (zoomLevel >= imaxlevel) {
                    zoomLevel = (float) (imaxlevel);
                }

                if (callback != null) {
                    float fcurlevel = callback.getScaleLevel();

                    // A target within 0.001 of the current level counts as already reached, so the
                    // zoom alone does not hold the action open.
                    if (Math.abs(zoomLevel - fcurlevel) < 0.001) {
                        zoomReached = true;
                    }
                }
                // The exponent always uses 20 even when the cap is 22, so zooming to 22 gives a
                // scale of 4.
                targetScale = 1.0 / Math.pow(2, standardLevel - zoomLevel);
            } else if (hasZoomBy) {
                if (Math.abs(zoomDelta) < 0.001) {
                    zoomReached = true;
                }
                float imaxlevel = 20.0f;
                // For example, zooming by +1 from level 15 gives 1/2^(20-16) = 1/16.
                targetScale = 1.0 / Math.pow(2, (imaxlevel - (callback.getScaleLevel() + zoomDelta)));
            }
            if (hasCenter && callback != null) {
                GeoPoint geoCenter = null;
                if (navi) {
                    // In navigation mode the start center comes from the navigation center instead
                    // of the plain map center.
                    geoCenter = callback.getNaviCenter();
                } else {
                    geoCenter = callback.getCenter();
                }
                if (null != geoCenter) {
                    geoLat = geoCenter.getLatitudeE6();
                    geoLng = geoCenter.getLongitudeE6();
                    latSpan = centerLat - geoLat;
                    // The spans are signed micro-degree distances from the current center to the
                    // target.
                    lngSpan = centerLng - geoLng;
                }
            }
            if (hasRotate) {
                if (callback != null) {
                    startRotate = callback.getRotate();
                }
                rotateSpan = rotateTo - startRotate;
                // The rotation takes the short way round: going from 350 to 10 gives a raw span of
                // -340, which becomes +20.
                if (rotateSpan > 180) {
                    rotateSpan -= 360;
                } else if (rotateSpan < -180) {
                    rotateSpan += 360;
                }
            }
            if (hasSkew && callback != null) {
                startSkew = callback.getSkew();
                skewSpan = skewTo - startSkew;
            }
            startTime = now();
        }
        // Defaults to 1.0, so a pending needsUpdate finishes the action on this tick.
        float fTimeRate = 1.0f;

        if (!needsUpdate) {
            ltimeCurrent = now();
            ltimeSpan = ltimeCurrent - startTime;
            // For example, 250 ms into a 500 ms animation gives 0.5.
            fTimeRate = ltimeSpan / (float) duration;
        }

        if (fTimeRate > 1.0f) {
            fTimeRate = 1.0f;
        }

        float fInterValue = interpolator.getInterpolation(fTimeRate);

        //暂时假设全部完成
        needsUpdate = true;

        if (hasDelta) {
            moveX = (int) (deltaX * fInterValue);
            moveY = (int) (deltaY * fInterValue);

            // The drag is split into increments: with deltaX 100 and eased values 0.3 then 0.7,
            // moveX becomes 30 and then 40.
            int temx = moveX - lastMoveX;
            int temy = moveY - lastMoveY;

            lastMoveX = moveX;
            lastMoveY = moveY;

            moveX = temx;
            moveY = temy;
            if (Math.abs(deltaX) > 0 || Math.abs(deltaY) > 0) {
                needsUpdate = false;
            }
        }

        if (hasZoomTo || hasZoomBy || hasZoomExtra) {
            // Interpolation is linear in scale, not in level, so the halfway point of a one-level
            // zoom lies nearer the smaller scale in level terms.
            currentScale = startScale + (targetScale - startScale) * fInterValue;
            if (!zoomReached) {
                needsUpdate = false;
            }
        }

        if (hasCenter) {
            curLat = geoLat + (int) (latSpan * fInterValue);
            curLng = geoLng + (int) (lngSpan * fInterValue);
            // Only spans larger than one micro-degree count as remaining movement.
            if (Math.abs(latSpan) > 1 || Math.abs(lngSpan) > 1) {
                needsUpdate = false;
            }
        }

        if (hasRotate) {
            curRotate = startRotate + rotateSpan * fInterValue;
            if (Math.abs(rotateSpan) > 1) {
                needsUpdate = false;
            }
        }

        if (hasSkew) {
            curSkew = startSkew + skewSpan * fInterValue;
            if (Math.abs(skewSpan) > 1) {
                needsUpdate = false;
            }
        }

        // 返回本次动画操作是否结束
        if (fTimeRate >= 1.0f) {
            if (cancelableCallback != null && callback != null) {
                // 通过回调投递完成通知
                callback.post(finishRunnable);
            }
            return true;
        }
        return false;
    }

    protected long now() {
        return SystemClock.uptimeMillis();
    }

    public void setDelta(int x, int y) {
        if (x == 0 && y == 0) {
            hasDelta = false;
            return;
        }
        deltaX = x;
        deltaY = y;
        hasDelta = true;
    }

    public boolean isDeltaSet() {
        return hasDelta;
    }

    public int getMoveX() {
        return moveX;
    }

    public int getMoveY() {
        return moveY;
    }

    public void setZoomTo(float zoomto) {
        // Zero or negative levels are ignored, and any earlier zoom target stays in place.
        if (zoomto <= 0) {
            return;
        }
        zoomLevel = zoomto;
        hasZoomTo = true;
    }

    public void setZoomBy(float zoomby) {
        // A zero delta is ignored.
        if (zoomby == 0) {
            return;
        }
        zoomDelta = zoomby;
        hasZoomBy = true;
    }

    public boolean hasZoom() {
        return hasZoomBy || hasZoomTo || hasZoomExtra;
    }

    public float getCurrentScale() {
        return (float) currentScale;
    }

    public void setPivot(int x, int y) {
        pivotX = x;
        pivotY = y;
        hasPivot = true;
    }

    public boolean hasPivot() {
        return hasPivot;
    }

    public int getPivotX() {
        return pivotX;
    }

    public int getPivotY() {
        return pivotY;
    }

    public void setCenter(int lat, int lng) {
        centerLat = lat;
        centerLng = lng;
        hasCenter = true;
    }

    public boolean hasCenter() {
        return hasCenter;
    }

    public int getCurLat() {
        return curLat;
    }

    public int getCurLng() {
        return curLng;
    }

    public void setRotate(float rotate) {
        rotateTo = normalizeAngle(rotate);
        hasRotate = true;
    }

    public float getCurRotate() {
        return curRotate;
    }

    public boolean hasRotate() {
        return hasRotate;
    }

    public void setSkew(float skew) {
        skewTo = clampSkew(skew);
        hasSkew = true;
    }

    public boolean hasSkew() {
        return hasSkew;
    }

    public float getCurSkew() {
        return curSkew;
    }

    private float normalizeAngle(float angle) {
        // Maps any angle into [0, 360): -90 becomes 270 and 725 becomes 5.
        return ((angle % 360) + 360) % 360f;
    }

    private float clampSkew(float angle) {
        float ret = normalizeAngle(angle);
        // The angle is normalized first and then capped, so 60 becomes 45 while 30 stays 30.
        if (ret > 45) {
            ret = 45;
        }
        return ret;
    }


    public void setCancelableCallback(TencentMap.CancelableCallback cancelableCallback) {
        this.cancelableCallback = cancelableCallback;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pinning the time rate here makes the next isRemovable call jump to the end values and
        // finish.
        needsUpdate = true;

        // 通过回调投递取消通知
        if (cancelableCallback != null && callback != null) {
            callback.post(cancelRunnable);
        }
    }

    public void setDuration(long time) {
        duration = time;
    }

    public void setNavi(boolean navi) {
        this.navi = navi;
    }

    public boolean isNavi() {
        return navi;
    }
}
