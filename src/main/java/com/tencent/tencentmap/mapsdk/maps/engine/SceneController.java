/*
 * Keeps MapParam in step with queued actions and reports its changes. Actions queued in the
 * ActionController come back through execute. A wake action runs the next action and then update,
 * camera animations are written into MapParam by apply, and any other action runs its runnable.
 * update reports only when the encoded parameters differ from the last report, and tells each
 * MapStateHost when skew or rotation moved.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 场景控制：持有动作队列，在帧线程上执行排队的动作（相机动画写入 MapParam），并在每帧 update 时
 * 把 MapParam 的变化通知给监听器、观察者和 MapStateHost。
 */
public class SceneController implements ActionController.ActionExecutor, CameraAnimation.Callback {
    private final MapEngineController controller;
    private final MapParam mapParam;
    private final ActionController actionController;
    private final List<MapStateHost> hosts = new CopyOnWriteArrayList<>();
    private Handler handler;
    private byte[] lastState;
    private int lastLevel;
    private float lastRotate;
    private float lastSkew;
    private boolean interactionEnabled = true;
    private boolean scaleAtCenter;

    public SceneController(MapEngineController controller) {
        this.controller = controller;
        mapParam = controller.getMapParam();
        actionController = new ActionController(this);
        // As an observer, the queue hears every parameter change that update reports.
        mapParam.addObserver(actionController);
    }

    public ActionController getActionController() {
        return actionController;
    }

    /**
     * Queues a camera animation that reads its start state from this scene.
     */
    public void animateCamera(CameraAnimation animation) {
        animation.setCallback(this);
        actionController.addAction(animation);
    }

    public void start() {
        actionController.startThread();
    }

    public void resume() {
        actionController.resumeThread();
    }

    public void pause() {
        actionController.pauseThread();
    }

    public void destroy() {
        actionController.destroyThread();
        hosts.clear();
    }

    public void addListener(MapStateHost host) {
        hosts.add(host);
    }

    public void removeListener(MapStateHost host) {
        hosts.remove(host);
    }

    /**
     * Tells everyone who listens what changed in the map parameters since the last update, if anything.
     */
    public synchronized void update() {
        byte[] state = mapParam.toByteArray();
        // The bytes cover centre, scale, rotation, skew and viewpoint offset, so a change to any
        // of them counts. lastState is null on the first call and after refresh, which forces a
        // report.
        if (Arrays.equals(state, lastState)) {
            return;
        }
        lastState = state;
        int level = mapParam.getScaleLevel();
        // lastLevel starts at 0, so the first report at any higher level is a level change. Later,
        // 10.2 to 10.8 is a camera change, while 10.8 to 11.1 is a level change.
        mapParam.notifyChanged(level != lastLevel ? MapParam.MapParamChange.SCALE_LEVEL_CHANGED
                : MapParam.MapParamChange.CAMERA_CHANGED);
        lastLevel = level;
        if (mapParam.getSkew() != lastSkew || mapParam.getRotate() != lastRotate) {
            lastSkew = mapParam.getSkew();
            lastRotate = mapParam.getRotate();
            for (MapStateHost host : hosts) {
                // Hosts receive the new skew as the angle, whichever of the two moved.
                host.onAngleChanged(lastSkew);
            }
        }
    }

    /** The next update reports the map parameters again, changed or not. */
    public synchronized void refresh() {
        lastState = null;
    }

    public void onSizeChanged() {
        refresh();
    }

    @Override
    public void execute(MapAction action) {
        if (action == MapAction.WAKE_ACTION) {
            // The next action runs before update, so whatever it writes is reported on this same
            // tick.
            actionController.runNextAction();
            update();
        } else if (action instanceof CameraAnimation) {
            apply((CameraAnimation) action);
        } else if (action.runnable != null) {
            action.runnable.run();
        }
    }

    private void apply(CameraAnimation animation) {
        // Example: a 100 px drag to the right puts the new centre at the screen point 100 px left
        // of the old one.
        if (animation.isDeltaSet() && (animation.getMoveX() != 0 || animation.getMoveY() != 0)) {
            // The content follows the drag, so the centre moves the other way.
            MapProjection projection = controller.getProjection();
            DoublePoint center = projection.toScreenPoint(mapParam.getCenter());
            mapParam.setCenter(projection.toGeoPoint(new DoublePoint(center.x - animation.getMoveX(),
                    center.y - animation.getMoveY())));
        }
        if (animation.hasZoom()) {
            mapParam.setScale(animation.getCurrentScale());
        }
        // Applied after the drag, so an absolute centre in the same animation replaces the dragged
        // one.
        if (animation.hasCenter()) {
            mapParam.setCenter(new GeoPoint(animation.getCurLat(), animation.getCurLng()));
        }
        if (animation.hasRotate()) {
            mapParam.setRotate(animation.getCurRotate());
        }
        if (animation.hasSkew()) {
            mapParam.setSkew(animation.getCurSkew());
        }
    }

    /** A snapshot is taken of a still map: queued actions wait until it is done. */
    public void beginSnapshot() {
        // While the action thread is paused, queued actions cannot move the camera; endSnapshot
        // resumes it.
        actionController.pauseThread();
    }

    public void endSnapshot() {
        actionController.resumeThread();
    }

    /**
     * Centres the map on bounds (micro-degrees: left/right longitude, top/bottom latitude) and scales it
     * to fit the screen less the padding.
     */
    public void fitBounds(Rect bounds, Rect padding) {
        Rect screen = controller.getScreenRect();
        mapParam.setCenter(new GeoPoint(bounds.centerY(), bounds.centerX()));
        // At scale 1, the bounds are measured in level-20 world pixels, so sx and sy below are
        // directly the scales that fit.
        mapParam.setScale(1);
        DoublePoint a = PixelProjection.toWorldPixels(mapParam, new GeoPoint(bounds.top, bounds.left));
        DoublePoint b = PixelProjection.toWorldPixels(mapParam, new GeoPoint(bounds.bottom, bounds.right));
        // Example: 1080 px of width for bounds 2^20 world pixels wide gives about 0.00103, level ≈
        // 10.08. Math.max(1, …) keeps a zero-size bound from dividing by zero.
        double sx = (screen.width() - padding.left - padding.right) / Math.max(1, Math.abs(b.x - a.x));
        double sy = (screen.height() - padding.top - padding.bottom) / Math.max(1, Math.abs(b.y - a.y));
        // The smaller factor makes both sides fit; only the low end is clamped, to level 4.
        mapParam.setScale((float) Math.max(mapParam.getMinScale(), Math.min(sx, sy)));
    }

    public void setInteractionEnabled(boolean enabled) {
        interactionEnabled = enabled;
    }

    public void setScaleAtCenter(boolean scaleAtCenter) {
        this.scaleAtCenter = scaleAtCenter;
    }

    public boolean is3DMode() {
        return mapParam.getSkew() > 0;
    }

    @Override
    public void post(Runnable runnable) {
        // The lock stops two threads from each creating a handler; posting happens outside it.
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(runnable);
    }

    @Override
    public float getScaleLevel() {
        return mapParam.getLevel();
    }

    @Override
    public boolean supportsExtendedLevels() {
        return false;
    }

    @Override
    public GeoPoint getCenter() {
        return mapParam.getCenter();
    }

    @Override
    public int getMaxScaleLevel() {
        // Level 20 is where scale reaches 1.
        return 20;
    }

    @Override
    public float getRotate() {
        return mapParam.getRotate();
    }

    @Override
    public float getSkew() {
        return mapParam.getSkew();
    }

    @Override
    public GeoPoint getNaviCenter() {
        return mapParam.getCenter();
    }
}
