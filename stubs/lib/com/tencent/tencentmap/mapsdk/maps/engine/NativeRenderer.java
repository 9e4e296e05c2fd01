/*
 * Stand-in for the native map renderer (the map SDK's JNI engine, which no
 * registry serves). It draws nothing. It keeps what the engine hands it: the viewport, the centre offset
 * (written into the MapParam), the polygons, circles and masks with the ids it gave them, and its switches;
 * it converts between the viewport and the map with the Web Mercator arithmetic of PixelProjection (no
 * rotation or skew); it has no tiles, labels or POIs, so every tap is on blank map (type 3).
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.element.MapPoi;
import com.tencent.map.lib.gl.JNICallback;
import com.tencent.map.lib.mapstructure.BlockRouteCityData;
import com.tencent.map.lib.mapstructure.CircleInfo;
import com.tencent.map.lib.mapstructure.MapRouteSectionWithName;
import com.tencent.map.lib.mapstructure.MaskLayer;
import com.tencent.map.lib.mapstructure.Polygon2D;
import com.tencent.map.lib.mapstructure.TappedElement;
import com.tencent.map.lib.util.CoordinateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class NativeRenderer {
    private final MapEngineController controller;
    private final ReentrantLock renderLock = new ReentrantLock();
    private int nextId = 1;
    public final Map<Integer, Polygon2D> polygons = new HashMap<>();
    public final Map<Integer, CircleInfo> circles = new HashMap<>();
    public final Map<Integer, MaskLayer> masks = new HashMap<>();
    public final Rect viewport = new Rect();
    public boolean ready;
    public boolean rendering = true;
    public boolean traffic;
    public boolean threeD;
    public int frames;
    private boolean dirty = true;

    public NativeRenderer(Context context, MapEngineController controller) {
        this.controller = controller;
    }

    public boolean init(Context context, MapDataManager dataManager, String configPath, String dataPath,
                        String satellitePath, float density) {
        // Every argument is ignored and the call always succeeds; no configuration, data or
        // satellite files are read.
        ready = true;
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
        polygons.clear();
        circles.clear();
        masks.clear();
    }

    public void resumeRendering() {
        rendering = true;
    }

    public void pauseRendering() {
        rendering = false;
    }

    public void setViewport(int left, int bottom, int width, int height) {
        viewport.set(left, bottom, left + width, bottom + height);
        dirty = true;
    }

    /** Where the map centre sits in the viewport, as shares of its size (0.5, 0.5 is the middle). */
    public void setCenterOffset(float x, float y, boolean moveMap) {
        controller.getMapParam().setViewpointOffset(x - 0.5f, y - 0.5f);
        dirty = true;
    }

    public PointF geoToScreen(byte[] mapParam, double lat, double lng) {
        MapParam param = decode(mapParam);
        DoublePoint center = PixelProjection.toWorldPixels(param, param.getCenter());
        DoublePoint p = PixelProjection.toWorldPixels(param,
                new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6)));
        return new PointF((float) (originX(param) + p.x - center.x), (float) (originY(param) - (p.y - center.y)));
    }

    public GeoPoint screenToGeo(byte[] mapParam, float x, float y) {
        MapParam param = decode(mapParam);
        DoublePoint center = PixelProjection.toWorldPixels(param, param.getCenter());
        // 268435456 is 2^28, so dividing it by the current world width in pixels gives the factor
        // that scales a pixel position up to level 20; for example, a world 2^20 pixels wide gives
        // a factor of 256.
        double toLevel20 = 268435456.0 / param.getWorldPixels();
        return CoordinateUtil.fromPixel((center.x + x - originX(param)) * toLevel20,
                (center.y - (y - originY(param))) * toLevel20);
    }

    private MapParam decode(byte[] data) {
        MapParam param = new MapParam(controller);
        param.readFrom(new TaggedInputStream(data));
        return param;
    }

    private double originX(MapParam param) {
        return viewport.width() * (0.5 + param.getViewpointOffset().getX());
    }

    private double originY(MapParam param) {
        return viewport.height() * (0.5 + param.getViewpointOffset().getY());
    }

    public int addPolygon(Polygon2D polygon) {
        int id = nextId++;
        // Each polygon takes two ids from the shared counter, and the second is written back into
        // the caller's object as its border line id. The first polygon therefore gets id 1 and
        // border 2, and the next circle or mask gets 3.
        polygon.borldLineId = nextId++;
        polygons.put(id, copy(polygon, id));
        dirty = true;
        return id;
    }

    public void updatePolygon(Polygon2D polygon) {
        if (polygons.containsKey(polygon.polygonId)) {
            polygons.put(polygon.polygonId, copy(polygon, polygon.polygonId));
            dirty = true;
        }
    }

    private static Polygon2D copy(Polygon2D from, int id) {
        Polygon2D to = new Polygon2D();
        to.polygonId = id;
        to.borldLineId = from.borldLineId;
        to.color = from.color == null ? null : from.color.clone();
        to.borderColor = from.borderColor == null ? null : from.borderColor.clone();
        to.borderWidth = from.borderWidth;
        to.polygonMode = from.polygonMode;
        to.zIndex = from.zIndex;
        to.level = from.level;
        to.points = from.points == null ? null : from.points.clone();
        return to;
    }

    /**
     * borderLineId is ignored, and only the polygon entry is dropped.
     */
    public void removePolygon(int polygonId, int borderLineId) {
        polygons.remove(polygonId);
        dirty = true;
    }

    public int addCircle(CircleInfo circle) {
        circles.put(nextId, circle);
        dirty = true;
        return nextId++;
    }

    public void updateCircle(int id, CircleInfo circle) {
        circles.put(id, circle);
        dirty = true;
    }

    public void removeCircle(int id) {
        circles.remove(id);
        dirty = true;
    }

    public int addMask(MaskLayer mask) {
        masks.put(nextId, mask);
        dirty = true;
        return nextId++;
    }

    /** alpha is the renderer's transparency (color[3]), 255 - opacity. */
    public void setMaskAlpha(int id, int alpha) {
        MaskLayer mask = masks.get(id);
        if (mask != null) {
            mask.color[3] = alpha;
            dirty = true;
        }
    }

    public void removeMask(int id) {
        masks.remove(id);
        dirty = true;
    }

    public void removeElements(int[] ids, int count) {
        for (int i = 0; i < count; i++) {
            polygons.remove(ids[i]);
            circles.remove(ids[i]);
            masks.remove(ids[i]);
        }
    }

    /** Ids of the polygons whose bounds meet rect (micro-degrees: left/right longitude, top/bottom latitude). */
    public List<Integer> queryIdsInRect(Rect rect, int scaleLevel) {
        List<Integer> ids = new ArrayList<>();
        for (Polygon2D polygon : polygons.values()) {
            Rect bounds = null;
            for (Point p : polygon.points) {
                if (bounds == null) {
                    bounds = new Rect(p.x, p.y, p.x, p.y);
                } else {
                    bounds.union(p.x, p.y);
                }
            }
            if (bounds != null && Rect.intersects(bounds, rect)) {
                ids.add(polygon.polygonId);
            }
        }
        return ids;
    }

    public TappedElement queryTappedElement(float x, float y) {
        TappedElement element = new TappedElement();
        element.type = 3;
        element.pixelX = (int) x;
        element.pixelY = (int) y;
        return element;
    }

    public TappedElement getTappedElement(float x, float y) {
        return queryTappedElement(x, y);
    }

    public int getCurrentLevel() {
        return controller.getMapParam().getScaleLevel();
    }

    public void updateFrame() {
    }

    public boolean needsRedraw() {
        return dirty;
    }

    public boolean isAnimating() {
        return false;
    }

    /**
     * Only while rendering is not paused does this count a frame and clear the redraw flag, so a
     * paused renderer keeps needsRedraw true.
     */
    public void renderFrame() {
        if (rendering) {
            frames++;
            dirty = false;
        }
    }

    public void lock() {
        renderLock.lock();
    }

    public void unlock() {
        renderLock.unlock();
    }

    public void startTraffic() {
        traffic = true;
    }

    public void stopTraffic() {
        traffic = false;
    }

    public void set3DEffect(boolean enabled) {
        threeD = enabled;
    }

    public String getVersion() {
        return "stand-in";
    }

    public int getLanguageCode() {
        return 0;
    }

    public String getNameAt(GeoPoint point) {
        return "";
    }

    public ArrayList<MapPoi> getPois() {
        return new ArrayList<>();
    }

    public String[] getBuildingIds() {
        return new String[0];
    }

    public String getBuildingAt(GeoPoint point) {
        return null;
    }

    public String getIndoorBuildingId() {
        return null;
    }

    public String getIndoorFloorId() {
        return null;
    }

    public int requestDataPriority(int priority, boolean betterQuality) {
        return priority;
    }

    // Switches of the real renderer's tiles, labels, buildings, styles and callbacks: the stand-in has none
    // of these to switch.
    public void setDownloader(DownloadExecutor downloader) {
    }

    public void setSceneController(SceneController sceneController) {
    }

    public void refreshState() {
    }

    public void setDrawEnabled(boolean enabled) {
    }

    public void setFrameRate(int fps) {
    }

    public void setRenderMode(int mode) {
    }

    public void setBlockRouteCities(List<BlockRouteCityData> cities) {
    }

    public void setVisible(boolean visible) {
    }

    public void setHost(String host) {
    }

    public void setStyleEnabled(boolean enabled) {
    }

    public void setBuildingEnabled(boolean enabled) {
    }

    public void setFloor(int floorId) {
    }

    public void setBuildingIds(String[] ids) {
    }

    public void setIndoorBuildingListener(JNICallback.IndoorBuildingListener listener) {
    }

    public void setTileOverlayLevels(int tileOverlayId, int minDataLevel, int maxDataLevel) {
    }

    public void hideTileOverlay(int tileOverlayId) {
    }

    public void showTileOverlay(int tileOverlayId) {
    }

    public void setTileLoadCallback(JNICallback.TileLoadCallback callback) {
    }

    public void setMapEventCallback(JNICallback.MapEventCallback callback) {
    }

    public void setRenderCallback(JNICallback.RenderCallback callback) {
    }

    public void setDataCallback(JNICallback.DataCallback callback) {
    }

    public void setElementCallback(JNICallback.ElementCallback callback) {
    }

    public void moveElementBefore(int srcElementId, int dstElementId) {
    }

    public void setFocusPoint(int x, int y) {
    }

    public void loadStyleFile(String path) {
    }

    public void setLabelVisible(boolean visible) {
    }

    public void setTrafficVisible(boolean visible) {
    }

    public void setIndoorFloor(String buildingId, String floorName) {
    }

    public void setRouteSections(List<MapRouteSectionWithName> sections, List<GeoPoint> points) {
    }

    public void clearRouteSections() {
    }
}
