/*
 * Gesture settings whose scroll, fling, rotate, tilt and zoom switches read the delegate's live
 * public fields, so changes take effect without copying. The base defaults are used only when no
 * delegate was given. The master gesture switch and the long-press switch always come from the
 * base class.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.map.lib.MapGestureSettings;

public class MapUiSettings extends MapGestureSettings {
    private VectorMapDelegate delegate;

    public MapUiSettings(VectorMapDelegate vectorMapDelegate) {
        this.delegate = vectorMapDelegate;
    }

    @Override
    public boolean isGestureEnabled() {
        return super.isGestureEnabled();
    }

    @Override
    public boolean isScrollEnabled() {
        if (delegate == null) {
            return super.isScrollEnabled();
        } else {
            return delegate.scrollEnabled;
        }
    }

    @Override
    public boolean isFlingEnabled() {
        if (delegate == null) {
            return super.isFlingEnabled();
        } else {
            return delegate.flingEnabled;
        }
    }

    @Override
    public boolean isRotateEnabled() {
        if (delegate == null) {
            return super.isRotateEnabled();
        } else {
            return delegate.rotateEnabled;
        }
    }

    @Override
    public boolean isTiltEnabled() {
        if (delegate == null) {
            return super.isTiltEnabled();
        } else {
            return delegate.tiltEnabled;
        }
    }

    @Override
    public boolean isZoomEnabled() {
        if (delegate == null) {
            return super.isZoomEnabled();
        } else {
            return delegate.zoomEnabled;
        }
    }

    @Override
    public boolean isLongPressEnabled() {
        return super.isLongPressEnabled();
    }

    @Override
    public boolean isDoubleTapZoomEnabled() {
        if (delegate == null) {
            return super.isDoubleTapZoomEnabled();
        } else {
            // Double-tap zoom and two-finger zoom share the single zoomEnabled flag, so turning
            // zoom off disables both.
            return delegate.zoomEnabled;
        }
    }

    @Override
    public boolean isTwoFingerZoomEnabled() {
        if (delegate == null) {
            return super.isTwoFingerZoomEnabled();
        } else {
            return delegate.zoomEnabled;
        }
    }
}
