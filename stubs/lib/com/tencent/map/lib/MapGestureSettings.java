/* Stand-in for the map SDK's MapGestureSettings (not served by any registry): every gesture on by default. */
package com.tencent.map.lib;

public class MapGestureSettings {
    public boolean isGestureEnabled() {
        return true;
    }

    public boolean isScrollEnabled() {
        return true;
    }

    public boolean isFlingEnabled() {
        return true;
    }

    public boolean isRotateEnabled() {
        return true;
    }

    public boolean isTiltEnabled() {
        return true;
    }

    public boolean isZoomEnabled() {
        return true;
    }

    public boolean isLongPressEnabled() {
        return true;
    }

    public boolean isDoubleTapZoomEnabled() {
        return true;
    }

    public boolean isTwoFingerZoomEnabled() {
        return true;
    }
}
