package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * The scale bar: how many metres one pixel spans at the map centre for the current scale.
 */
public class ScaleControl {
    private float scale;
    private double metersPerPixel;

    public void update(MapContext context, float scale) {
        this.scale = scale;
        metersPerPixel = context.getProjection()
                .metersPerPixelAt(context.getMapParam().getCenter().getLatitudeE6() / 1E6);
    }

    public float getScale() {
        return scale;
    }

    public double getMetersPerPixel() {
        return metersPerPixel;
    }
}
