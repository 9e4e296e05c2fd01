/*
 * Gesture callbacks for the map. They cover taps, scrolls, flings and long presses, the double-tap
 * down, move and up steps, and two-finger touch, rotate, scale and vertical moves. Every method
 * but onMapStable returns a boolean.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.PointF;

/**
 * Gestures on the map; a true result means the gesture was handled.
 */
public interface GestureListener {
    boolean onDoubleTap(float x, float y);

    boolean onSingleTap(float x, float y);

    boolean onFling(float velocityX, float velocityY);

    boolean onScroll(float distanceX, float distanceY);

    boolean onLongPress(float x, float y);

    boolean onDoubleTapDown(float x, float y);

    boolean onDoubleTapMove(float distanceX, float distanceY);

    boolean onDoubleTapUp(float x, float y);

    boolean onTwoFingerSingleTap();

    boolean onMultiTouchDown();

    boolean onTwoFingerMoveVertical(float distanceY);

    boolean onMultiTouchUp();

    boolean onTwoFingerRotate(PointF preCenter, PointF postCenter, float angle);

    boolean onTwoFingerScale(PointF preCenter, PointF postCenter, double preVector, double postVector);

    boolean onDown(float x, float y);

    boolean onUp(float x, float y);

    /**
     * This is the only callback with no result, so nothing here can be marked as handled.
     */
    void onMapStable();

    boolean onLongPressUp(float x, float y);
}
