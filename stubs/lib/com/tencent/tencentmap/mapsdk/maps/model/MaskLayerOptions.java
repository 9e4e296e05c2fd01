/* Stand-in for the map SDK's MaskLayerOptions (not served by any registry): an ARGB mask colour and its fade time. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class MaskLayerOptions {
    private int color;
    private long animationDuration;
    private int zIndex;

    public MaskLayerOptions color(int color) {
        this.color = color;
        return this;
    }

    public MaskLayerOptions animationDuration(long duration) {
        animationDuration = duration;
        return this;
    }

    public int getColor() {
        return color;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public int getZIndex() {
        return zIndex;
    }
}
