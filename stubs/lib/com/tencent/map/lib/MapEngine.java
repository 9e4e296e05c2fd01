/*
 * Stand-in for the map SDK's MapEngine (not served by any registry): the façade that overlays and the map
 * delegate call, forwarding to the engine's MapEngineController.
 */
package com.tencent.map.lib;

import com.tencent.map.lib.element.IconMarker;
import com.tencent.map.lib.mapstructure.Polygon2D;
import com.tencent.tencentmap.mapsdk.maps.engine.MapEngineController;
import com.tencent.tencentmap.mapsdk.maps.engine.MapParam;
import com.tencent.tencentmap.mapsdk.maps.engine.MapParamListener;
import com.tencent.tencentmap.mapsdk.maps.engine.MapProjection;
import com.tencent.tencentmap.mapsdk.maps.engine.MapViewHost;

public class MapEngine {
    private final MapEngineController controller;

    public MapEngine(MapEngineController controller) {
        this.controller = controller;
    }

    public void addMapParamListener(MapParamListener listener) {
        controller.getMapParam().addListener(listener);
    }

    public void removeMapParamListener(MapParamListener listener) {
        controller.getMapParam().removeListener(listener);
    }

    public int addPolygon(Polygon2D polygon) {
        return controller.addPolygon(polygon);
    }

    public void updatePolygon(Polygon2D polygon) {
        controller.updatePolygon(polygon);
    }

    public void removePolygon(int polygonId) {
        controller.removePolygon(polygonId);
    }

    public void requestRender() {
        controller.markDirty();
        MapViewHost host = controller.getMapViewRef().get();
        if (host != null) {
            host.requestRender();
        }
    }

    public void removeElement(IconMarker marker) {
        controller.getOverlayManager().removeElement(marker);
    }

    /** Ties a label to its polygon inside the renderer; the stand-in draws no labels. */
    public void bindLabelToPolygon(int labelId, int polygonId) {
    }

    public MapProjection getProjection() {
        return controller.getProjection();
    }

    public int addMaskLayer(int red, int green, int blue, int alpha, int layer, float zIndex) {
        return controller.addMask(red, green, blue, alpha, layer, zIndex);
    }

    public void setMaskLayerAlpha(int id, int alpha) {
        controller.setMaskAlpha(id, alpha);
    }

    public void removeMaskLayer(int id) {
        controller.removeMask(id);
    }

    /** The map stopped moving: one more frame is drawn in its final state. */
    public void notifyMapStable() {
        controller.markDirty();
    }

    public float getScale() {
        return controller.getMapParam().getScale();
    }

    public int getScaleLevel() {
        return controller.getMapParam().getScaleLevel();
    }

    public MapParam getMapState() {
        return controller.getMapParam();
    }
}
