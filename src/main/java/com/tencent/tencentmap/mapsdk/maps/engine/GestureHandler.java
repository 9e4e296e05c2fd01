/*
 * Entry point for map gestures. Each handled event is first gated by the delegate's
 * gesturesEnabled flag, then applied to the delegate where needed, and then forwarded to the
 * client gesture listener, whose return value becomes the result. An up event is applied even while
 * gestures are off, and only its forwarding is gated. Down and up events keep the
 * delegate's touch counter up to date, and CameraHandler reads it to hold back the camera-finished
 * callback until every finger has lifted. Double-tap stages, multi-touch, two-finger and
 * long-press-up events are not handled here and always return false.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.PointF;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class GestureHandler implements GestureListener {
    private VectorMapDelegate delegate;

    public GestureHandler(VectorMapDelegate vectorMapDelegate) {
        delegate = vectorMapDelegate;
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        if (delegate == null || !delegate.gesturesEnabled) {
            return false;
        }

        if (delegate.gestureListener != null && delegate.gesturesEnabled) {
            return delegate.gestureListener.onDoubleTap(x, y);
        }
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        if (delegate == null || !delegate.gesturesEnabled) {
            return false;
        }

        // 未被覆盖物处理时交给地图处理
        if (!delegate.handleOverlayTap(x, y)) {
            delegate.handleMapTap(x, y);
        }

        if (delegate.gestureListener != null && delegate.gesturesEnabled) {
            return delegate.gestureListener.onSingleTap(x, y);
        }
        return false;
    }

    @Override
    public boolean onFling(float velocityX, float velocityY) {
        if (delegate == null || !delegate.gesturesEnabled) {
            return false;
        }

        if (delegate.gestureListener != null) {
            return delegate.gestureListener.onFling(velocityX, velocityY);
        }
        return false;
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY) {
        if (delegate == null || !delegate.gesturesEnabled) {
            return false;
        }

        if (delegate.gestureListener != null) {
            return delegate.gestureListener.onScroll(distanceX, distanceY);
        }
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {

        if (delegate == null || !delegate.gesturesEnabled) {
            return false;
        }

        // The delegate reacts to the long press before the client listener, whatever the listener
        // returns.
        delegate.handleLongPress(x, y);
        if (delegate.gestureListener != null) {
            return delegate.gestureListener.onLongPress(x, y);
        }
        return false;
    }

    @Override
    public boolean onDoubleTapDown(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTapMove(float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onDoubleTapUp(float x, float y) {
        return false;
    }

    @Override
    public boolean onTwoFingerSingleTap() {
        return false;
    }

    @Override
    public boolean onMultiTouchDown() {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveVertical(float distanceY) {
        return false;
    }

    @Override
    public boolean onMultiTouchUp() {
        return false;
    }

    @Override
    public boolean onTwoFingerRotate(PointF preCenter, PointF postCenter, float angle) {
        return false;
    }

    @Override
    public boolean onTwoFingerScale(PointF preCenter, PointF postCenter, double preVector, double postVector) {
        return false;
    }

    @Override
    public boolean onDown(float x, float y) {
        if (delegate == null || !delegate.gesturesEnabled) {
            return false;
        }

        // Counts fingers currently down; it is balanced by onUp and read by CameraHandler.
        delegate.touchCount++;

        if (delegate.gestureListener != null) {
            return delegate.gestureListener.onDown(x, y);
        }
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        if (delegate == null) {
            return false;
        }

        // Floored at zero, so an up event without a matching down cannot drive the count negative.
        delegate.touchCount = delegate.touchCount > 0 ? --delegate.touchCount : 0;

        // If the camera went idle while fingers were down, CameraHandler skipped the finished
        // callback, so it is reported here once the last finger lifts.
        if (delegate.cameraChanged && delegate.actionIdle && delegate.touchCount == 0) {
            CameraPosition cameraPosition = delegate.getCameraPosition();
            if (cameraPosition == null) {
                // A null camera position returns early, before the client listener sees the up
                // event.
                return false;
            }

            delegate.cameraChanged = false;
            delegate.onCameraChangeFinished(cameraPosition);

        }

        if (delegate.gestureListener != null && delegate.gesturesEnabled) {
            return delegate.gestureListener.onUp(x, y);
        }
        return false;
    }

    @Override
    public void onMapStable() {

    }


    @Override
    public boolean onLongPressUp(float x, float y) {
        return false;
    }

}
