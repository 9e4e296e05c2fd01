/*
 * Builds a VectorMapDelegate on the application, then takes its MapEngineController and that
 * controller's NativeRenderer. The tests read the renderer's public fields to see what the
 * controller did. The first test starts the engine with an adapter whose storage paths sit under
 * the app's files folder, and it steps through the lifecycle and the overlay add, update and
 * remove calls. The second sets listeners directly on delegate fields and checks that idle and
 * indoor callbacks reach them. The third checks that GestureHandler passes taps to the overlay
 * manager and the client listener, counts fingers, and reports the camera as finished once.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;

import com.tencent.map.lib.EngineAdapter;
import com.tencent.map.lib.GeoNameProvider;
import com.tencent.map.lib.mapstructure.CircleInfo;
import com.tencent.map.lib.mapstructure.Polygon2D;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IndoorBuilding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapEngineControllerTest {
    private final List<String> log = new ArrayList<>();
    private final VectorMapDelegate delegate = new VectorMapDelegate(RuntimeEnvironment.getApplication(), null);
    private final MapEngineController controller = delegate.getMapContext();
    private final NativeRenderer renderer = controller.getEngine();

    /**
     * Only the storage configuration is provided; the logging, download and name-lookup parts are
     * left null.
     */
    private final EngineAdapter adapter = new EngineAdapter() {
        public LogConfig getLogConfig() { return null; }
        public DownloadExecutor getDownloader() { return null; }
        public GeoNameProvider getNameProvider() { return null; }
        // Each call builds the paths afresh from the application's files folder, using a separate
        // subfolder for config, data and satellite files.
        public StorageConfig getStorageConfig() {
            final String dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
            return new StorageConfig() {
                public String getConfigPath() { return dir + "/config"; }
                public String getDataPath() { return dir + "/data"; }
                public String getSatellitePath() { return dir + "/sat"; }
            };
        }
    };

    @Test
    @Config(qualifiers = "xhdpi")
    public void lifecycleAndPolygonsCirclesAndMasksOnTheRenderer() {
        assertTrue(controller.initEngine(RuntimeEnvironment.getApplication(), adapter, RttRequester.getInstance()));
        assertTrue(controller.isEngineReady());
        // The 800 by 600 size matters later: the mask added below takes its width of 800 from it.
        controller.onSizeChanged(800, 600);
        controller.resume();
        // Pausing stops the renderer and resuming restarts it, which the next two assertions
        // check.
        controller.pause();
        assertFalse(renderer.rendering);
        controller.resume();
        assertTrue(renderer.rendering);
        // A null argument still draws, and the renderer counts exactly one frame.
        assertTrue(controller.drawFrame(null));
        assertEquals(1, renderer.frames);

        Polygon2D polygon = new Polygon2D();
        polygon.points = new Point[]{new Point(0, 0), new Point(10, 0), new Point(0, 10)};
        polygon.borderWidth = 2;
        int polygonId = controller.addPolygon(polygon);
        // The id returned by addPolygon is stored back into the polygon, because updatePolygon
        // finds the renderer's entry through polygonId.
        polygon.polygonId = polygonId;
        controller.updatePolygon(polygon);
        // After two updates, the renderer's width is still 4 and the caller's polygon still says
        // 2, so the second update does not scale a value that was already scaled.
        controller.updatePolygon(polygon);
        assertEquals(4, renderer.polygons.get(polygonId).borderWidth, 0);
        assertEquals(2, polygon.borderWidth, 0);
        int circleId = controller.addCircle(new CircleInfo());
        assertTrue(renderer.circles.containsKey(circleId));
        // Judged by the expected array, the inputs 300 and -5 come out as 255 and 0, 10 passes
        // through unchanged, and 64 becomes 191.
        int maskId = controller.addMask(300, -5, 10, 64, 2, 1f);
        assertArrayEquals(new int[]{255, 0, 10, 191}, renderer.masks.get(maskId).color);
        assertEquals(800, renderer.masks.get(maskId).width);
        controller.setMaskAlpha(maskId, 255);
        assertEquals(1, renderer.masks.get(maskId).color[3]);
        controller.removePolygon(polygonId);
        controller.removeCircle(circleId);
        controller.removeMask(maskId);
        // Removing the polygon, the circle and the mask by their ids must empty all three renderer
        // maps.
        assertTrue(renderer.polygons.isEmpty() && renderer.circles.isEmpty() && renderer.masks.isEmpty());

        controller.destroy();
        // destroy must leave the engine no longer ready.
        assertFalse(controller.isEngineReady());
    }

    @Test
    public void relaysOverTheDelegateDeliverToTheirListeners() {
        delegate.cameraChangeListener = new TencentMap.OnCameraChangeListener() {
            public void onCameraChange(CameraPosition position) { log.add("change " + position.zoom); }
            public void onCameraChangeFinished(CameraPosition position) { log.add("finished " + position.zoom); }
        };
        delegate.indoorStateChangeListener = new TencentMap.OnIndoorStateChangeListener() {
            public boolean onIndoorBuildingFocused() { return log.add("focused"); }
            public boolean onIndoorLevelActivated(IndoorBuilding building) { return log.add("level " + building); }
            public boolean onIndoorBuildingDeactivated() { return log.add("left"); }
        };
        delegate.indoorFloorControl = new IndoorFloorControl() {
            boolean active;
            public void setIndoorActive(boolean active) { this.active = active; }
            public boolean isIndoorActive() { return active; }
            public void showBuilding(IndoorBuilding building) { log.add("floors of " + building); }
        };
        controller.onSizeChanged(800, 600);
        // The camera then reports this scale of 1/16 as zoom 16.0, as the expected log shows.
        controller.getMapParam().setScale(1 / 16f);
        controller.drawFrame(null);
        // onIdle posts its work to the main looper, which the next line drains. Only then are the
        // camera callbacks logged and the scale control updated.
        new ActionIdleListener(delegate).onIdle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1 / 16f, delegate.getScaleControl().getScale(), 0);
        assertTrue(delegate.getScaleControl().getMetersPerPixel() > 0);

        IndoorStateListener indoor = new IndoorStateListener(delegate);
        indoor.onIndoorBuildingFocused();
        // Activating a level reaches both the client listener and the floor control, logged in
        // that order as level B1 and then floors of B1.
        indoor.onIndoorLevelActivated(new IndoorBuilding("B1"));
        indoor.onIndoorBuildingDeactivated();
        assertEquals("[change 16.0, finished 16.0, focused, level B1, floors of B1, left]", log.toString());

        // Turning zoom off disables both double-tap and two-finger zoom, but scrolling stays
        // enabled.
        delegate.zoomEnabled = false;
        MapUiSettings settings = new MapUiSettings(delegate);
        assertFalse(settings.isDoubleTapZoomEnabled() || settings.isTwoFingerZoomEnabled());
        assertTrue(settings.isScrollEnabled());
    }

    @Test
    public void gesturesReachTheMapAndTheClientListenerAndFingersAreCounted() {
        delegate.gestureListener = new GestureHandler(null) {
            @Override
            public boolean onSingleTap(float x, float y) {
                return log.add("client tap");
            }
        };
        // A tap on empty map goes to the overlay manager's blank-tap listener first, then to the
        // client listener. The tap counts as handled.
        delegate.getOverlayManager().setBlankTapListener(() -> log.add("blank map"));
        GestureHandler gestures = new GestureHandler(delegate);
        assertTrue(gestures.onSingleTap(5, 5));
        assertEquals("[blank map, client tap]", log.toString());

        gestures.onDown(1, 1);
        assertEquals(1, delegate.touchCount);
        delegate.gesturesEnabled = false;
        // The finger count drops on lift even while gestures are disabled, so the count cannot
        // stay stuck above zero.
        gestures.onUp(1, 1);
        assertEquals(0, delegate.touchCount);

        // the camera stops under a finger: finished comes once, when it lifts, and not on later taps
        delegate.cameraChangeListener = new TencentMap.OnCameraChangeListener() {
            public void onCameraChange(CameraPosition position) { log.add("change"); }
            public void onCameraChangeFinished(CameraPosition position) { log.add("finished"); }
        };
        delegate.gesturesEnabled = true;
        gestures.onDown(1, 1);
        delegate.cameraHandler.sendEmptyMessage(0);
        delegate.cameraHandler.sendEmptyMessage(1);
        // The two queued messages run here while a finger is still down. The later down and up at
        // (2, 2) must add nothing further to the log.
        shadowOf(Looper.getMainLooper()).idle();
        gestures.onUp(1, 1);
        gestures.onDown(2, 2);
        gestures.onUp(2, 2);
        assertEquals("[blank map, client tap, change, finished]", log.toString());
    }
}
