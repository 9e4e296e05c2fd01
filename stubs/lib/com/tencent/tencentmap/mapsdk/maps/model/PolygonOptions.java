/* Stand-in for the map SDK's PolygonOptions (not served by any registry): points and colours of a polygon. */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    public PolygonOptions add(LatLng... latLngs) {
        points.addAll(Arrays.asList(latLngs));
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public String getText() {
        return null;
    }

    /**
     * This stub returns fixed values here because it has no setters for z-index, level or
     * visibility, whereas the SDK's PolygonOptions returns what was set through them.
     */
    public int getZIndex() {
        return 0;
    }

    public int getLevel() {
        return 0;
    }

    public boolean isVisible() {
        return true;
    }
}
