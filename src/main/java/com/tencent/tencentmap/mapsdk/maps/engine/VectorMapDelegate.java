/*
 * Wires the vector map together. The constructor builds one MapEngineController around this
 * delegate, wraps it in a MapEngine, and registers the parameter, scale-level and action-idle
 * relays on it, so the controller must exist before any of those steps. Camera, tap and indoor
 * callbacks are passed on to the client listener or the overlay manager, or they end in
 * refreshMap. refreshMap marks the controller dirty and asks the host view to draw.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;

import com.tencent.map.lib.MapEngine;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IndoorBuilding;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 矢量地图代理：创建 MapEngineController 并把相机、参数、空闲和比例级别的中继接到它上面；
 * 手势、室内和界面设置的中继（GestureHandler、IndoorStateListener、MapUiSettings）读写它的公开字段。
 */
public class VectorMapDelegate implements MapViewHost {
    /**
     * Created in the constructor with this delegate, before the relays are registered.
     */
    public CameraHandler cameraHandler;
    public TencentMap.OnCameraChangeListener cameraChangeListener;
    /**
     * Starts true, so the map counts as idle until the action controller's listener reports
     * otherwise.
     */
    public boolean actionIdle = true;
    public boolean cameraChanged;
    public boolean gesturesEnabled = true;
    public int touchCount;
    public GestureListener gestureListener;
    public TencentMap.OnIndoorStateChangeListener indoorStateChangeListener;
    public IndoorFloorControl indoorFloorControl;
    /**
     * All five gesture kinds start enabled and stay on until something writes false here.
     */
    public boolean scrollEnabled = true;
    public boolean flingEnabled = true;
    public boolean rotateEnabled = true;
    public boolean tiltEnabled = true;
    public boolean zoomEnabled = true;

    private final MapEngineController controller;
    private final MapEngine mapEngine;
    private final ScaleControl scaleControl = new ScaleControl();
    private final MapViewHost host;
    /**
     * Set by onIndoorLevelActivated and cleared by onIndoorBuildingDeactivated;
     * refreshIndoorControl shows nothing while it is null.
     */
    private IndoorBuilding activeBuilding;

    /**
     * @param host the view showing the map, told when to draw; may be null
     */
    public VectorMapDelegate(Context context, MapViewHost host) {
        this.host = host;
        // The controller gets this delegate as its host, so its own render requests come back
        // through requestRender below.
        controller = new MapEngineController(context, this);
        mapEngine = new MapEngine(controller);
        cameraHandler = new CameraHandler(this);
        controller.getMapParam().addObserver(new MapParamHandler(this));
        controller.getMapParam().addListener(new ScaleLevelListener(this));
        controller.getSceneController().getActionController().setListener(new ActionIdleListener(this));
    }

    public MapEngineController getMapContext() {
        return controller;
    }

    public MapEngine getMapEngine() {
        return mapEngine;
    }

    /**
     * Returns the same engine instance as getMapEngine.
     */
    public MapEngine getMapController() {
        return mapEngine;
    }

    public OverlayManager getOverlayManager() {
        return controller.getOverlayManager();
    }

    public ScaleControl getScaleControl() {
        return scaleControl;
    }

    public CameraPosition getCameraPosition() {
        MapParam param = controller.getMapParam();
        GeoPoint center = param.getCenter();
        // The centre is stored as integer microdegrees, so dividing by 1E6 gives degrees; for
        // example a latitudeE6 of 39908000 becomes 39.908.
        return new CameraPosition(new LatLng(center.getLatitudeE6() / 1E6, center.getLongitudeE6() / 1E6),
                param.getLevel(), param.getSkew(), param.getRotate());
    }

    public void onCameraChange(CameraPosition position) {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
        }
    }

    public void onCameraChangeFinished(CameraPosition position) {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinished(position);
        }
    }

    public boolean handleOverlayTap(float x, float y) {
        // The overlay manager hit-tests the screen point against the current projection, and its
        // answer is returned unchanged.
        return controller.getOverlayManager().handleTap(controller.getProjection(), x, y);
    }

    public void handleMapTap(float x, float y) {
        controller.getOverlayManager().handleBlankTap(x, y);
    }

    /** The map has no long-press action of its own; the client's gesture listener gets it next. */
    public void handleLongPress(float x, float y) {
    }

    public void onIndoorBuildingFocused() {
        refreshMap();
    }

    public void onIndoorLevelActivated(IndoorBuilding building) {
        activeBuilding = building;
        refreshMap();
    }

    public void onIndoorBuildingDeactivated() {
        activeBuilding = null;
        refreshMap();
    }

    public void onMapStateChanged(MapParam state) {
        refreshMap();
    }

    /**
     * Marking dirty comes first so that the frame drawn for this request includes the change.
     */
    public void refreshMap() {
        controller.markDirty();
        requestRender();
    }

    public void refreshScaleControl() {
        scaleControl.update(controller, mapEngine.getScale());
    }

    /** Shows the active building's floors once the map is close enough (level 16), as on activation. */
    public void refreshIndoorControl() {
        // Four conditions must all hold. At scale level 15 a building that is active and focused
        // still gets no floor control, and at 16 or above it does.
        if (indoorFloorControl != null && indoorFloorControl.isIndoorActive() && activeBuilding != null
                && mapEngine.getScaleLevel() >= 16) {
            indoorFloorControl.showBuilding(activeBuilding);
        }
    }

    @Override
    public void onMapResumed() {
        refreshMap();
    }

    @Override
    public void requestRender() {
        // A null host is allowed, in which case the draw request is dropped.
        if (host != null) {
            host.requestRender();
        }
    }
}
