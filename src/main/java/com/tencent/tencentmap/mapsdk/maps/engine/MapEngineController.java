/*
 * Wraps a native map renderer and coordinates everything around it. initEngine connects storage
 * paths, downloaders, traffic and GL resources to the renderer, and resume, pause and destroy pass
 * lifecycle changes on to the scene controller, renderer, traffic manager and data fetcher. Each
 * frame, drawFrame updates the scene, drains GlTask objects queued by postTask, decides whether a
 * redraw is needed, draws overlays or a pending snapshot element, renders, and reads back a
 * snapshot once the camera has settled. Screen size, margins and the center offset are kept here
 * so the viewport and focal point can be recomputed when any of them changes. Polygons, circles
 * and masks are forwarded after density scaling or colour clamping, and a language provider
 * re-sends or clears route sections when the map language changes.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.map.lib.EngineAdapter;
import com.tencent.map.lib.EngineLog;
import com.tencent.map.lib.GeoNameProvider;
import com.tencent.map.lib.MapLanguage;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.element.MapElement;
import com.tencent.map.lib.element.MapPoi;
import com.tencent.map.lib.element.PreDrawElement;
import com.tencent.map.lib.gl.GlResourceManager;
import com.tencent.map.lib.gl.JNICallback;
import com.tencent.map.lib.listener.MapLanguageChangeListener;
import com.tencent.map.lib.mapstructure.BlockRouteCityData;
import com.tencent.map.lib.mapstructure.CircleInfo;
import com.tencent.map.lib.mapstructure.MapRouteSectionWithName;
import com.tencent.map.lib.mapstructure.MaskLayer;
import com.tencent.map.lib.mapstructure.Polygon2D;
import com.tencent.map.lib.mapstructure.TappedElement;
import com.tencent.map.lib.util.KeyValueMap;
import com.tencent.map.lib.util.SystemUtil;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

public class MapEngineController implements MapContext, MapStateHost {
   /**
    * Created in the constructor and used as the lock around scene updates, queued GL tasks and
    * frame rendering in drawFrame.
    */
   NativeRenderer engine;
   /**
    * Created by initEngine, so onSurfaceCreated does nothing until initEngine has run.
    */
   GlResourceManager glResources;
   private Context context;
   private EngineAdapter adapter;
   private MapParam mapParam;
   private PixelProjection projection;
   private GeoNameProvider nameProvider;
   private MapDataManager dataManager;
   /**
    * Volatile so that a set from another thread is seen by the next drawFrame; drawFrame clears it
    * after rendering, and pause clears it too.
    */
   private volatile boolean needRedraw = false;
   private FetchController fetchController;
   private StorageConfig storage;
   private Rect screenRect;
   private OverlayManager overlayManager;
   /**
    * Held weakly so this controller does not keep the host view alive; every use checks that it is
    * still there.
    */
   private WeakReference<MapViewHost> mapViewRef;
   private TrafficManager trafficManager;
   private LanguageProvider languageProvider;
   private MapCanvas mapCanvas;
   /**
    * Maps each polygon id returned by addPolygon to its borldLineId, which removePolygon must pass
    * back to the renderer.
    */
   private KeyValueMap<Integer, Integer> polygonBorderLines;
   private SnapshotManager snapshotManager;
   private boolean resumed = true;
   /**
    * True until the first resume starts the scene controller; destroy sets it back so that the
    * next resume starts it again instead of resuming it.
    */
   private boolean firstResume = true;
   private boolean enable3D = true;
   private boolean styleEnabled = false;
   /**
    * Size of the viewport last applied. It stays zero until onSizeChanged or setMapMargin runs,
    * and while it is zero setMapCenter uses the offsets unchanged.
    */
   private int visibleWidth = 0;
   private int visibleHeight = 0;
   /**
    * Focal point as fractions of the visible area, where 0.5 is its middle; stored so that
    * setMapMargin can re-apply it to a new viewport.
    */
   private float centerOffsetX = 0.5F;
   private float centerOffsetY = 0.5F;
   private Rect mapMargin;
   private RouteSectionListener routeSectionListener;
   private boolean moveMapOnCenter = true;
   private int maxScaleLevel = 18;
   private int minScaleLevel = 14;
   /**
    * Unbounded queue of work for the GL thread; postTask fills it from any thread and every
    * drawFrame drains it.
    */
   private LinkedBlockingQueue<MapEngineController.GlTask> pendingTasks;
   private boolean trafficOpen = false;
   /**
    * Set by pause so that resume restarts renderer rendering only after a pause, and not on the
    * first resume.
    */
   private boolean restoreOnResume;
   /**
    * Selects how the 3D effect combines enable3D with tilt: both are needed while navigating, and
    * either one is enough otherwise.
    */
   private boolean navigating = false;
   private SceneController sceneController;
   private String blockRoute;

   /**
    * Builds the renderer and the objects that depend on it: the projection needs mapParam, and the
    * scene controller is handed to the renderer before anything draws. Storage, downloads, traffic
    * and the canvas are set up later by initEngine.
    */
   public MapEngineController(Context context, MapViewHost mapView) {
      super();
      this.context = context;
      this.mapViewRef = new WeakReference<MapViewHost>(mapView);
      this.engine = new NativeRenderer(context, this);
      this.mapParam = new MapParam(this);
      this.screenRect = new Rect();
      this.overlayManager = new OverlayManager(this);
      this.projection = new PixelProjection(this.mapParam, this);
      this.sceneController = new SceneController(this);
      this.engine.setSceneController(this.sceneController);
      this.snapshotManager = new SnapshotManager();
      this.pendingTasks = new LinkedBlockingQueue<MapEngineController.GlTask>();
   }

   public NativeRenderer getEngine() {
      return this.engine;
   }

   /**
    * Must run before drawing and before calls that need trafficManager, fetchController or
    * mapCanvas. Returns the renderer's init result, and the rest of the setup still runs when that
    * result is false.
    */
   public boolean initEngine(Context context, EngineAdapter adapter, DownloadExecutor trafficDownloader) {
      this.adapter = adapter;
      // Installs the adapter's logger globally before the first log call, so initEngine's own
      // messages already go to it.
      if(adapter.getLogConfig() != null) {
         EngineLog.logger = this.adapter.getLogConfig().getLogger();
      }

      EngineLog.log("initEngine");
      StorageConfig storageConfig = adapter.getStorageConfig();
      this.storage = storageConfig;
      this.engine.setDownloader(adapter.getDownloader());
      this.glResources = new GlResourceManager(100);
      this.nameProvider = adapter.getNameProvider();
      this.dataManager = new MapDataManager(context, this, storageConfig, this.nameProvider);
      String mapCfgPath = storageConfig.getConfigPath();
      String mapDataPath = storageConfig.getDataPath();
      String satPath = storageConfig.getSatellitePath();
      boolean result = false;

      // begin and end bracket the renderer init. The finally block runs end even if init throws;
      // the exception still propagates and the remaining setup is skipped.
      try {
         this.dataManager.begin();
         result = this.engine.init(context, this.dataManager, mapCfgPath, mapDataPath, satPath, 2.0F);
      } finally {
         this.dataManager.end();
      }

      this.mapCanvas = new MapCanvas(this, this.glResources, this.engine);
      // Created only when absent, so a repeated initEngine keeps the existing traffic manager with
      // its first downloader; the fetch controller below is handled the same way.
      if(this.trafficManager == null) {
         this.trafficManager = new TrafficManager(this, trafficDownloader);
      }

      if(this.fetchController == null) {
         this.fetchController = new DownloadProxy(this, this.adapter.getDownloader());
      }

      // Puts the renderer into its drawing state with a fixed frame rate, starts with the 3D
      // effect off, and registers this object for angle changes, which onAngleChanged handles.
      this.engine.refreshState();
      this.engine.setDrawEnabled(true);
      this.engine.setFrameRate(20);
      this.engine.setRenderMode(3);
      this.set3DEffect(false);
      this.sceneController.addListener(this);
      return result;
   }

   public boolean isEngineReady() {
      return this.engine == null?false:this.engine.isReady();
   }

   public Context getContext() {
      return this.context;
   }

   /**
    * Forces a redraw on the next frame. The scene controller is started on the first resume after
    * construction or destroy, and resumed on later calls.
    */
   public void resume() {
      if(this.engine != null) {
         this.needRedraw = true;
         this.resumed = true;
         if(this.firstResume) {
            this.sceneController.start();
            this.firstResume = false;
         } else {
            this.sceneController.resume();
         }

         if(this.mapViewRef != null && this.mapViewRef.get() != null) {
            this.mapViewRef.get().onMapResumed();
         }

         if(this.restoreOnResume) {
            this.engine.resumeRendering();
         }

         // Traffic polling resumes only if traffic was switched on through setTrafficEnabled.
         if(this.trafficOpen && this.trafficManager != null) {
            this.trafficManager.resume();
         }

         if(this.fetchController != null) {
            this.fetchController.resume();
         }
      }

   }

   /**
    * Stops fetching and scene updates before pausing rendering, and sets restoreOnResume so that
    * the matching resume restarts rendering.
    */
   public void pause() {
      if(this.engine != null) {
         this.needRedraw = false;
         this.resumed = false;
         if(this.fetchController != null) {
            this.fetchController.pause();
         }

         this.sceneController.pause();
         this.engine.pauseRendering();
         this.restoreOnResume = true;
         if(this.trafficOpen && this.trafficManager != null) {
            this.trafficManager.pause();
         }
      }

   }

   /**
    * Tears down in order: listeners first, then the scene, fetching, traffic and finally the
    * renderer. Once context is cleared, getDensity falls back to 1.0.
    */
   public void destroy() {
      this.sceneController.removeListener(this);
      // Removing the route listener from the language provider stops later language changes from
      // pushing route sections to the destroyed renderer.
      if(this.routeSectionListener != null) {
         this.routeSectionListener.unregister();
      }

      this.sceneController.destroy();
      this.firstResume = true;
      if(this.fetchController != null) {
         this.fetchController.destroy();
      }

      if(this.trafficManager != null) {
         this.trafficManager.destroy();
      }

      if(this.engine != null) {
         this.engine.destroy();
      }

      this.context = null;
   }

   /**
    * The queue is unbounded, so put does not wait for space; the task runs on the GL thread during
    * the next drawFrame. If the calling thread is interrupted, the stack trace is printed and the
    * task is not queued.
    */
   public void postTask(MapEngineController.GlTask task) {
      try {
         this.pendingTasks.put(task);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

   }

   @Override
   public SceneController getSceneController() {
      return this.sceneController;
   }

   @Override
   public WeakReference<MapViewHost> getMapViewRef() {
      return this.mapViewRef;
   }

   @Override
   public MapParam getMapParam() {
      return this.mapParam;
   }

   @Override
   public OverlayManager getOverlayManager() {
      return this.overlayManager;
   }

   @Override
   public NativeRenderer getCoordinateConverter() {
      return this.engine;
   }

   @Override
   public MapProjection getProjection() {
      return this.projection;
   }

   @Override
   public Rect getScreenRect() {
      return this.screenRect;
   }

   /**
    * Returns 1.0 once destroy has cleared the context.
    */
   @Override
   public float getDensity() {
      return this.context == null?1.0F:SystemUtil.getDensity(this.context);
   }

   public MapDataManager getDataManager() {
      return this.dataManager;
   }

   public void onSurfaceCreated(GL10 gl) {
      if(this.engine != null && this.glResources != null) {
         this.glResources.onSurfaceCreated();
      }

   }

   /**
    * Resets the viewport to the full screen without re-applying margins or the center offset, so
    * setMapMargin has to be called again afterwards to bring a margin back.
    */
   public void onSizeChanged(int screenWidth, int screenHeight) {
      if(this.engine != null) {
         this.needRedraw = true;
         this.screenRect.set(0, 0, screenWidth, screenHeight);
         this.applyViewport(0, 0, screenWidth, screenHeight, false);
         this.sceneController.onSizeChanged();
      }

   }

   /**
    * Reads the current screenRect, so it should follow onSizeChanged; a null margin is ignored.
    * The viewport origin sits at the left and bottom margins. For example, a 1080x1920 screen with
    * margins of left 100, right 100, top 200 and bottom 300 gives origin (100, 300) and size
    * 880x1420, and then the stored center offset is re-applied.
    */
   public void setMapMargin(Rect margin) {
      if(this.screenRect != null && margin != null) {
         this.mapMargin = margin;
         int screenWidth = this.screenRect.width();
         int screenHeight = this.screenRect.height();
         int leftBottomX = margin.left;
         int leftBottomY = margin.bottom;
         int visibleWidth = screenWidth - margin.right - margin.left;
         int visibleHeight = screenHeight - margin.bottom - margin.top;
         this.applyViewport(leftBottomX, leftBottomY, visibleWidth, visibleHeight, true);
      }

   }

   /**
    * Records the visible size that setMapCenter scales by; correctMapCenter re-applies the stored
    * offsets together with the stored moveMapOnCenter flag.
    */
   private void applyViewport(int leftBottomX, int leftBottomY, int visibleWidth, int visibleHeight, boolean correctMapCenter) {
      this.engine.setViewport(leftBottomX, leftBottomY, visibleWidth, visibleHeight);
      this.visibleWidth = visibleWidth;
      this.visibleHeight = visibleHeight;
      if(correctMapCenter) {
         this.setMapCenter(this.centerOffsetX, this.centerOffsetY, this.moveMapOnCenter);
      }

   }

   public Rect getMapMargin() {
      return this.mapMargin;
   }

   /**
    * Offsets are fractions of the visible area and are stored before conversion so that
    * applyViewport can re-apply them. Example: with screen height 1920, visible height 1420 and
    * offsetY 0.25, y = 0.5 - 0.25 * 1920 / 1420 ≈ 0.162. An offset of 0.5 always stays 0.5.
    */
   public void setMapCenter(float offsetX, float offsetY, boolean moveMap) {
      this.centerOffsetX = offsetX;
      this.centerOffsetY = offsetY;
      double x = offsetX;
      double y = offsetY;
      // Convert the offset within the visible area into an offset of the whole screen
      if(this.screenRect != null) {
         if(this.visibleHeight > 0) {
            y = 0.5D - (0.5D - offsetY) * this.screenRect.height() / this.visibleHeight;
         }

         if(this.visibleWidth > 0) {
            x = 0.5D - (0.5D - offsetX) * this.screenRect.width() / this.visibleWidth;
         }
      }

      this.engine.setCenterOffset((float)x, (float)y, moveMap);
   }

   /**
    * Only records the size; unlike onSizeChanged, it does not reset the viewport or notify the
    * scene controller.
    */
   public void updateScreenSize(int screenWidth, int screenHeight) {
      if(this.screenRect != null) {
         this.screenRect.set(0, 0, screenWidth, screenHeight);
      }

   }

   /**
    * Polls until the queue is empty, so tasks posted while it drains also run this frame. An
    * exception from one task is printed and the remaining tasks still run.
    */
   private void runPendingTasks(GL10 gl) {
      int size = this.pendingTasks.size();
      if(size != 0) {
         boolean hasNext = true;

         while(hasNext) {
            MapEngineController.GlTask task = this.pendingTasks.poll();
            if(task != null) {
               try {
                  task.runOnGlThread(gl);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } else {
               hasNext = false;
            }
         }

      }
   }

   /**
    * Runs on the GL thread once per frame and returns whether a frame was rendered. The scene
    * update and queued tasks run under the renderer lock, so they do not interleave with other
    * code holding that lock.
    */
   public boolean drawFrame(GL10 gl) {
      if(this.engine == null) {
         return false;
      } else {
         synchronized(this.engine) {
            this.sceneController.update();
            this.runPendingTasks(gl);
         }

         this.engine.updateFrame();
         boolean needDisplay = false;
         // A frame is rendered when the renderer reports pending changes or when needRedraw was
         // set by markDirty, a resize, resume or a similar call.
         if(!this.engine.needsRedraw() && !this.needRedraw) {
            needDisplay = false;
         } else {
            needDisplay = true;
         }

         if(needDisplay) {
            // With no snapshot queued, the normal overlays are drawn. While a snapshot is in
            // progress, only its element is drawn, and only once the camera has stopped animating.
            SnapshotRequest request = this.snapshotManager.prepareSnapshot(gl);
            if(request == null) {
               this.overlayManager.draw(this.mapCanvas, this.projection);
            } else if(this.snapshotManager != null && !this.engine.isAnimating()) {
               this.snapshotManager.drawOverlay(gl, this.mapCanvas, this.projection);
            }

            synchronized(this.engine) {
               this.engine.renderFrame();
               this.needRedraw = false;
            }

            // Capture once the map has settled, or after 100 frames at the latest
            if(!this.snapshotManager.isQueueEmpty() && request != null) {
               // Example: if the camera keeps animating, attempts grows by one each frame; after
               // 100 frames it reaches 100, and the following frame captures anyway. A pending
               // request resets the count instead.
               if(!request.isPending()) {
                  if(!this.engine.isAnimating() || request.attempts >= 100) {
                     request.attempts = 0;
                     this.snapshotManager.captureSnapshot(gl, this.mapCanvas, this.projection);
                  } else {
                     ++request.attempts;
                  }
               } else {
                  request.attempts = 0;
               }
            }

            // onFrameDrawn is called only after a rendered frame, whereas the canvas draw below
            // runs on every call.
            if(this.mapCanvas != null) {
               this.mapCanvas.onFrameDrawn();
            }
         }

         if(this.mapCanvas != null) {
            this.mapCanvas.draw();
         }

         return needDisplay;
      }
   }

   /**
    * Requests a render on the next drawFrame even if the renderer reports no changes.
    */
   public void markDirty() {
      this.needRedraw = true;
   }

   public int getCurrentLevel() {
      // Returns -1 when there is no renderer.
      return this.engine != null?this.engine.getCurrentLevel():-1;
   }

   public void lockRender() {
      if(this.engine != null) {
         this.engine.lock();
      }

   }

   public void unlockRender() {
      if(this.engine != null) {
         this.engine.unlock();
      }

   }

   public boolean isTrafficOpen() {
      return this.trafficOpen;
   }

   /**
    * Ignored, leaving trafficOpen unchanged, until initEngine has created the traffic manager.
    * trafficOpen also decides whether resume and pause act on the traffic manager.
    */
   public void setTrafficEnabled(boolean isOpen) {
      if(this.trafficManager != null) {
         this.trafficOpen = isOpen;
         if(isOpen) {
            this.startTraffic();
            this.trafficManager.start();
         } else {
            this.stopTraffic();
            this.trafficManager.stop();
         }
      }

   }

   /**
    * Border width is multiplied by the screen density for the renderer call and then restored, so
    * the caller's object ends unchanged; for example, width 2 at density 3 reaches the renderer as
    * 6. The returned id is mapped to the polygon's borldLineId for removePolygon. Returns -1
    * without a renderer or polygon.
    */
   public int addPolygon(Polygon2D polygon) {
      if(this.engine != null && polygon != null) {
         float borderWidth = polygon.borderWidth;
         polygon.borderWidth *= SystemUtil.getDensity(this.context);
         int polygonAreaId = this.engine.addPolygon(polygon);
         polygon.borderWidth = borderWidth;
         if(this.polygonBorderLines == null) {
            this.polygonBorderLines = new KeyValueMap<Integer, Integer>();
         }

         this.polygonBorderLines.put(polygonAreaId, polygon.borldLineId);
         return polygonAreaId;
      } else {
         return -1;
      }
   }

   /**
    * Applies the same temporary density scaling of borderWidth as addPolygon.
    */
   public void updatePolygon(Polygon2D polygon) {
      if(this.engine != null && polygon != null) {
         float borderWidth = polygon.borderWidth;
         polygon.borderWidth *= SystemUtil.getDensity(this.context);
         this.engine.updatePolygon(polygon);
         polygon.borderWidth = borderWidth;
      }

   }

   public int addCircle(CircleInfo circleInfo) {
      return this.engine != null && circleInfo != null?this.engine.addCircle(circleInfo):-1;
   }

   public void updateCircle(int circleId, CircleInfo circleInfo) {
      if(this.engine != null && circleInfo != null) {
         this.engine.updateCircle(circleId, circleInfo);
      }

   }

   /**
    * An id of -1 is skipped, the same value addCircle returns on failure.
    */
   public void removeCircle(int circleId) {
      if(this.engine != null && circleId != -1) {
         this.engine.removeCircle(circleId);
      }

   }

   /**
    * Clamps each channel to 0..255 and stores alpha inverted as 255 minus alpha; for example,
    * alpha 300 clamps to 255 and is sent as 0, and alpha 0 is sent as 255. The mask is sized to
    * the current screen, and its id is registered with the overlay manager under the given layer.
    * Returns -1 without a renderer.
    */
   public int addMask(int red, int green, int blue, int alpha, int layer, float zIndex) {
      int id;
      if(this.engine == null) {
         id = -1;
      } else {
         if(red < 0) {
            red = 0;
         }

         if(red > 255) {
            red = 255;
         }

         if(green < 0) {
            green = 0;
         }

         if(green > 255) {
            green = 255;
         }

         if(blue < 0) {
            blue = 0;
         }

         if(blue > 255) {
            blue = 255;
         }

         if(alpha < 0) {
            alpha = 0;
         }

         int clampedAlpha;
         if(alpha <= 255) {
            clampedAlpha = alpha;
         } else {
            clampedAlpha = 255;
         }

         MaskLayer maskLayer = new MaskLayer();
         int[] color = new int[]{red, green, blue, 255 - clampedAlpha};
         maskLayer.color = color;
         if(this.screenRect != null) {
            maskLayer.width = this.screenRect.width();
            maskLayer.height = this.screenRect.height();
         }

         maskLayer.zIndex = zIndex;
         maskLayer.layer = layer;
         id = this.engine.addMask(maskLayer);
         this.overlayManager.registerMask(id, layer);
      }

      return id;
   }

   /**
    * Uses the same inversion as addMask, except that a result of 0 is raised to 1: alpha 255 sends
    * 1 here while addMask would send 0, and alpha 100 sends 155.
    */
   public void setMaskAlpha(int id, int alpha) {
      if(this.engine != null) {
         if(alpha < 0) {
            alpha = 0;
         }

         int clampedAlpha = 255;
         if(alpha <= 255) {
            clampedAlpha = alpha;
         }

         int engineAlpha = 255 - clampedAlpha;
         if(engineAlpha == 0) {
            engineAlpha = 1;
         }

         this.engine.setMaskAlpha(id, engineAlpha);
      }

   }

   public void removeMask(int id) {
      if(this.engine != null) {
         this.engine.removeMask(id);
      }

   }

   /**
    * Looks up the borldLineId recorded by addPolygon and passes 0 when none was recorded. Does
    * nothing until addPolygon has created the map.
    */
   public void removePolygon(int polygonId) {
      if(this.engine != null && this.polygonBorderLines != null) {
         int borderLineId = 0;
         Integer borderLineIdInteger = this.polygonBorderLines.get(polygonId);
         if(borderLineIdInteger != null) {
            borderLineId = this.polygonBorderLines.get(polygonId);
         }

         this.engine.removePolygon(polygonId, borderLineId);
      }

   }

   /**
    * The listener is created on first use and registers itself for language changes in its
    * constructor. It keeps the lists so it can re-send them when the language changes.
    */
   public void setRouteSections(List<MapRouteSectionWithName> sections, List<GeoPoint> points) {
      if(this.routeSectionListener == null) {
         this.routeSectionListener = new RouteSectionListener();
      }

      this.routeSectionListener.update(sections, points);
   }

   /**
    * Creates the listener if needed, so that the cleared state is also what later language changes
    * start from.
    */
   public void clearRouteSections() {
      if(this.routeSectionListener == null) {
         this.routeSectionListener = new RouteSectionListener();
      }

      this.routeSectionListener.clear();
   }

   public List<Integer> queryIdsInRect(Rect geoRect, int scaleLevel) {
      return this.engine.queryIdsInRect(geoRect, scaleLevel);
   }

   public void setBlockRouteCities(List<BlockRouteCityData> cityList) {
      this.engine.setBlockRouteCities(cityList);
   }

   public void setVisible(boolean visible) {
      this.engine.setVisible(visible);
   }

   /**
    * Prefers the adapter's name provider. The renderer is asked only when there is no adapter or
    * provider or the provider returns null, and an empty string is returned when there is also no
    * renderer.
    */
   public String getNameAt(GeoPoint geo) {
      String name = "";
      if(this.adapter == null || this.nameProvider == null || (name = this.nameProvider.getName(geo)) == null) {
         if(this.engine == null) {
            name = "";
         } else {
            name = this.engine.getNameAt(geo);
         }
      }

      return name;
   }

   public void setHost(String host) {
      if(this.engine != null) {
         this.engine.setHost(host);
      }

   }

   /**
    * Forwarded to the renderer only when the value actually changes.
    */
   public void setStyleEnabled(boolean enabled) {
      if(this.styleEnabled != enabled) {
         this.styleEnabled = enabled;
         if(this.engine != null) {
            this.engine.setStyleEnabled(enabled);
         }
      }

   }

   private void startTraffic() {
      if(this.engine != null) {
         this.engine.startTraffic();
      }

   }

   private void stopTraffic() {
      if(this.engine != null) {
         this.engine.stopTraffic();
      }

   }

   /**
    * Marks the frame dirty so that the refreshed scene is rendered on the next drawFrame.
    */
   public void refreshScene() {
      this.sceneController.refresh();
      this.needRedraw = true;
   }

   /**
    * While navigating, the 3D effect needs both this flag and the scene's 3D mode; otherwise
    * either one turns it on. onAngleChanged applies the same rule using skew.
    */
   public void setEnable3D(boolean enabled) {
      this.enable3D = enabled;
      if(this.navigating) {
         this.set3DEffect(enabled && this.sceneController.is3DMode());
      } else {
         this.set3DEffect(enabled || this.sceneController.is3DMode());
      }

   }

   public void setNavigating(boolean isNavi) {
      this.navigating = isNavi;
   }

   /**
    * A skew above 1e-10 counts as tilted, so zero and near-zero values do not.
    */
   @Override
   public void onAngleChanged(double angle) {
      boolean isSkew = false;
      if(this.sceneController.getSkew() > 1.0E-10D) {
         isSkew = true;
      }

      if(this.navigating) {
         this.set3DEffect(this.enable3D && isSkew);
      } else {
         this.set3DEffect(this.enable3D || isSkew);
      }

      // The renderer state is refreshed only in 3D mode, and only when the device model is not in
      // DeviceBlacklist's list.
      if(!DeviceBlacklist.isBlacklistedDevice() && this.sceneController.is3DMode()) {
         this.engine.refreshState();
      }

   }

   private void set3DEffect(boolean use3DEffect) {
      if(this.engine != null) {
         this.engine.set3DEffect(use3DEffect);
      }

   }

   public void setBuildingEnabled(boolean isEnable) {
      if(this.engine != null) {
         this.engine.setBuildingEnabled(isEnable);
      }

   }

   public void setFloor(int floorId) {
      if(this.engine != null) {
         this.engine.setFloor(floorId);
      }

   }

   public String[] getBuildingIds() {
      return this.engine != null?this.engine.getBuildingIds():null;
   }

   public String getBuildingAt(GeoPoint outPosition) {
      return this.engine != null?this.engine.getBuildingAt(outPosition):null;
   }

   public void setBuildingIds(String[] buildingIdList) {
      if(this.engine != null) {
         this.engine.setBuildingIds(buildingIdList);
      }

   }

   public void setIndoorBuildingListener(JNICallback.IndoorBuildingListener listener) {
      if(this.engine != null) {
         this.engine.setIndoorBuildingListener(listener);
      }

   }

   public int requestDataPriority(int priority, boolean betterQuality) {
      return this.engine != null?this.engine.requestDataPriority(priority, betterQuality):-1;
   }

   public void setTileOverlayLevels(int tileOverlayId, int minDataLevel, int maxDataLevel) {
      if(this.engine != null) {
         this.engine.setTileOverlayLevels(tileOverlayId, minDataLevel, maxDataLevel);
      }

   }

   /**
    * Hiding also marks the frame dirty so that the overlay disappears on the next frame; showing
    * does not.
    */
   public void hideTileOverlay(int tileOverlayId) {
      if(this.engine != null) {
         this.engine.hideTileOverlay(tileOverlayId);
         this.needRedraw = true;
      }

   }

   public void showTileOverlay(int tileOverlayId) {
      if(this.engine != null) {
         this.engine.showTileOverlay(tileOverlayId);
      }

   }

   public void setTileLoadCallback(JNICallback.TileLoadCallback callback) {
      if(this.engine != null) {
         this.engine.setTileLoadCallback(callback);
      }

   }

   public void setMapEventCallback(JNICallback.MapEventCallback callback) {
      if(this.engine != null) {
         this.engine.setMapEventCallback(callback);
      }

   }

   public void setRenderCallback(JNICallback.RenderCallback callback) {
      if(this.engine != null) {
         this.engine.setRenderCallback(callback);
      }

   }

   public void setDataCallback(JNICallback.DataCallback callback) {
      if(this.engine != null) {
         this.engine.setDataCallback(callback);
      }

   }

   public void setElementCallback(JNICallback.ElementCallback callback) {
      if(this.engine != null) {
         this.engine.setElementCallback(callback);
      }

   }

   public void moveElementBefore(int srcElementId, int dstElementId) {
      if(this.engine != null) {
         this.engine.moveElementBefore(srcElementId, dstElementId);
      }

   }

   public void setInteractionEnabled(boolean enable) {
      this.sceneController.setInteractionEnabled(enable);
   }

   public void setFocusPoint(int x, int y) {
      if(this.engine != null) {
         this.engine.setFocusPoint(x, y);
      }

   }

   public void loadStyleFile(String filePath) {
      if(this.engine != null) {
         this.engine.loadStyleFile(filePath);
      }

   }

   /**
    * The provider is created lazily here and in the listener methods, so all of them share one
    * instance.
    */
   public MapLanguage getMapLanguage() {
      if(this.languageProvider == null) {
         this.languageProvider = new LanguageProvider();
      }

      return this.languageProvider.getLanguage();
   }

   public void addLanguageListener(MapLanguageChangeListener listener) {
      if(this.languageProvider == null) {
         this.languageProvider = new LanguageProvider();
      }

      this.languageProvider.addListener(listener);
   }

   public void removeLanguageListener(MapLanguageChangeListener listener) {
      if(this.languageProvider == null) {
         this.languageProvider = new LanguageProvider();
      }

      this.languageProvider.removeListener(listener);
   }

   public TappedElement getTappedElement(float x, float y) {
      return this.engine != null?this.engine.getTappedElement(x, y):null;
   }

   @Override
   public String toString() {
      return this.mapParam != null?this.mapParam.toString():"";
   }

   public MapCanvas getDrawer() {
      return this.mapCanvas;
   }

   public void setBlockRoute(String blockRoute) {
      this.blockRoute = blockRoute;
   }

   public String getBlockRoute() {
      return this.blockRoute;
   }

   /**
    * Does nothing until initEngine has set the adapter, and creates the fetch controller if it
    * does not exist yet.
    */
   public void setMapLayerEnabled(boolean enable) {
      if(this.adapter != null) {
         if(this.fetchController == null) {
            this.fetchController = new DownloadProxy(this, this.adapter.getDownloader());
         }

         this.fetchController.setEnabled(enable);
      }

   }

   public boolean isDataFetching() {
      return this.fetchController == null?false:this.fetchController.isFetching();
   }

   /**
    * Flushes only while a fetch is in progress.
    */
   public void flushDataFetch() {
      if(this.fetchController != null && this.fetchController.isFetching()) {
         this.fetchController.flush();
      }

   }

   public StorageConfig getStorage() {
      return this.storage;
   }

   public void setLabelVisible(boolean isEnable) {
      if(this.engine != null) {
         this.engine.setLabelVisible(isEnable);
      }

   }

   public void setTrafficVisible(boolean isEnable) {
      if(this.engine != null) {
         this.engine.setTrafficVisible(isEnable);
      }

   }

   public void setScaleAtCenter(boolean scaleByMapCenter) {
      if(this.sceneController != null) {
         this.sceneController.setScaleAtCenter(scaleByMapCenter);
      }

   }

   public String getVersion() {
      return this.engine != null?this.engine.getVersion():null;
   }

   protected boolean isAnimating() {
      return this.engine != null?this.engine.isAnimating():false;
   }

   public void setIndoorFloor(String buildingId, String floorName) {
      if(this.engine != null) {
         this.engine.setIndoorFloor(buildingId, floorName);
      }

   }

   public ArrayList<MapPoi> getPois() {
      return this.engine == null?null:this.engine.getPois();
   }

   public String getIndoorBuildingId() {
      return this.engine == null?null:this.engine.getIndoorBuildingId();
   }

   public String getIndoorFloorId() {
      return this.engine == null?null:this.engine.getIndoorFloorId();
   }

   /**
    * Holds the last route sections and points so that a switch back to Chinese can restore them.
    * It stays registered with the language provider until destroy calls unregister.
    */
   private class RouteSectionListener implements MapLanguageChangeListener {
      private List<MapRouteSectionWithName> sections;
      private List<GeoPoint> points;

      public RouteSectionListener() {
         super();
         MapEngineController.this.addLanguageListener(this);
      }

      public void unregister() {
         MapEngineController.this.removeLanguageListener(this);
      }

      /**
       * Keeps the caller's list objects themselves, not copies, for later re-sending.
       */
      public void update(List<MapRouteSectionWithName> sections, List<GeoPoint> points) {
         this.sections = sections;
         this.points = points;
         MapEngineController.this.engine.setRouteSections(sections, points);
      }

      /**
       * Dropping the lists means that a later switch to Chinese does not bring the route back.
       */
      public void clear() {
         MapEngineController.this.engine.clearRouteSections();
         this.sections = null;
         this.points = null;
      }

      @Override
      public void onLanguageChange(MapLanguage newLanguage) {
         // Route section names are only shown for the Chinese map
         if(newLanguage == MapLanguage.LAN_CHINESE) {
            if(this.sections != null && this.points != null) {
               MapEngineController.this.engine.setRouteSections(this.sections, this.points);
            }
         } else {
            MapEngineController.this.engine.clearRouteSections();
         }

      }
   }

   /**
    * Processes snapshot requests one at a time from the head of a list that is guarded by its own
    * lock, while the per-frame steps are synchronized on the manager. prepareSnapshot chooses
    * current, and drawOverlay and captureSnapshot both work on it.
    */
   private class SnapshotManager {
      private final ArrayList<SnapshotRequest> requests;
      private SnapshotRequest current;

      private SnapshotManager() {
         this.requests = new ArrayList<SnapshotRequest>();
      }

      private SnapshotRequest firstRequest() {
         synchronized(this.requests) {
            return this.requests.size() > 0?this.requests.get(0):null;
         }
      }

      public boolean isQueueEmpty() {
         synchronized(this.requests) {
            return this.requests == null || this.requests.isEmpty();
         }
      }

      /**
       * A pending head request is finished and removed without a capture, and null is returned.
       * Otherwise the scene enters snapshot mode and the camera fits the request's bounds into a
       * centred area of snapshot size plus 20 dp of padding; for example, a 1080-wide screen, a
       * 600-wide snapshot and density 3 give left and right padding of (1080 - 600) / 2 + 60 =
       * 300.
       */
      public synchronized SnapshotRequest prepareSnapshot(GL10 gl) {
         this.current = this.firstRequest();
         SnapshotRequest request = null;
         if(this.current != null) {
            if(this.current.isPending()) {
               this.finish(this.current);
            } else {
               MapEngineController.this.sceneController.beginSnapshot();
               Rect bounds = this.current.bounds;
               int snapshotWidth = this.current.width;
               int snapshotHeight = this.current.height;
               Rect paddingRect = new Rect();
               int padding = (int)(SystemUtil.getDensity(MapEngineController.this.context) * 20.0F);
               paddingRect.left = paddingRect.right = (MapEngineController.this.screenRect.width() - snapshotWidth) / 2 + padding;
               paddingRect.top = paddingRect.bottom = (MapEngineController.this.screenRect.height() - snapshotHeight) / 2 + padding;
               MapEngineController.this.sceneController.fitBounds(bounds, paddingRect);
               request = this.current;
            }
         }

         return request;
      }

      /**
       * Draws only the current request's element, giving a PreDrawElement its preDraw pass first,
       * and then flushes the canvas. Relies on prepareSnapshot having set current to a request.
       */
      public synchronized void drawOverlay(GL10 gl, MapCanvas canvas, MapProjection projection) {
         if(MapEngineController.this.engine != null) {
            MapElement snapshotElement = this.current.element;
            if(snapshotElement != null) {
               if(snapshotElement instanceof PreDrawElement) {
                  ((PreDrawElement)snapshotElement).preDraw(canvas, projection);
               }

               snapshotElement.draw(canvas, projection);
            }

            canvas.draw();
         }

      }

      /**
       * Reads the pixels and passes the bitmap to the callback unless the request is already done,
       * then finishes the request so that the next one can start.
       */
      public synchronized void captureSnapshot(GL10 gl, MapCanvas canvas, MapProjection projection) {
         if(this.current != null && !this.current.isPending()) {
            int snapshotWidth = this.current.width;
            int snapshotHeight = this.current.height;
            SnapshotCallback callback = this.current.callback;
            MapElement snapshotElement = this.current.element;
            Bitmap bitmap = this.readPixels(gl, snapshotWidth, snapshotHeight);
            if(callback != null && !this.current.isDone()) {
               callback.onSnapshot(bitmap, snapshotElement);
            }

            this.finish(this.current);
         }

      }

      /**
       * The isDone check means a request is removed, and endSnapshot called for it, at most once.
       */
      private void finish(SnapshotRequest request) {
         if(request != null && !request.isDone()) {
            request.markCompleted();
            synchronized(this.requests) {
               this.requests.remove(request);
            }

            MapEngineController.this.sceneController.endSnapshot();
         }

      }

      /**
       * Reads a snapshot-sized block centred on the screen; because the block is centred, the
       * top-based padding differs from GL's bottom-based y by at most one pixel of rounding. Both
       * buffers hold width times height ints.
       */
      private Bitmap readPixels(GL10 gl, int snapshotWidth, int snapshotHeight) {
         int bufSize = snapshotWidth * snapshotHeight;
         int[] glBuf = new int[bufSize];
         int[] dstBuf = new int[bufSize];
         IntBuffer buf = IntBuffer.wrap(glBuf);
         ((Buffer)buf).position(0);
         int paddingLeft = (MapEngineController.this.screenRect.width() - snapshotWidth) / 2;
         int paddingTop = (MapEngineController.this.screenRect.height() - snapshotHeight) / 2;
         gl.glReadPixels(paddingLeft, paddingTop, snapshotWidth, snapshotHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buf);

         // GL rows start at the bottom and hold RGBA; flip vertically and swap red and blue
         for(int row = 0; row < snapshotHeight; ++row) {
            for(int col = 0; col < snapshotWidth; ++col) {
               int color = glBuf[row * snapshotWidth + col];
               // Swaps the lowest byte with the third byte and keeps the other two; for example,
               // 0x11223344 becomes 0x11443322.
               color = color >> 16 & 255 | color << 16 & 16711680 | color & -16711936;
               // Row 0 of the GL data becomes the last bitmap row.
               dstBuf[(snapshotHeight - row - 1) * snapshotWidth + col] = color;
            }
         }

         Bitmap bitmap;
         try {
            // Packing into RGB_565 drops the alpha channel.
            bitmap = Bitmap.createBitmap(dstBuf, snapshotWidth, snapshotHeight, Bitmap.Config.RGB_565);
         } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(dstBuf, snapshotWidth, snapshotHeight, Bitmap.Config.RGB_565);
         }

         return bitmap;
      }
   }

   /**
    * isPending reports state 1 and isDone reports state 2; any other state, including the default
    * 0, lets the request be fitted and captured. attempts counts the frames spent waiting for the
    * camera to stop.
    */
   private class SnapshotRequest {
      private int attempts;
      private SnapshotCallback callback;
      private MapElement element;
      private int width;
      private int height;
      private Rect bounds;
      private int state;

      public synchronized boolean isDone() {
         return this.state == 2;
      }

      /**
       * Also resets attempts, so the count does not carry into later checks.
       */
      public synchronized void markCompleted() {
         this.state = 2;
         this.attempts = 0;
      }

      public boolean isPending() {
         return this.state == 1;
      }
   }

   /**
    * Reads the language from the renderer on each call: code 1 means English, and any other code,
    * or no renderer, means Chinese. Listeners are stored without duplicates, and null is ignored.
    */
   private class LanguageProvider {
      /**
       * A copy-on-write list lets listeners be added or removed while another thread is iterating
       * over it.
       */
      private List<MapLanguageChangeListener> listeners = new CopyOnWriteArrayList<MapLanguageChangeListener>();

      public LanguageProvider() {
         super();
      }

      public MapLanguage getLanguage() {
         return MapEngineController.this.engine == null?MapLanguage.LAN_CHINESE:(MapEngineController.this.engine.getLanguageCode() == 1?MapLanguage.LAN_ENGLISH:MapLanguage.LAN_CHINESE);
      }

      public void addListener(MapLanguageChangeListener listener) {
         if(listener != null) {
            synchronized(this.listeners) {
               if(!this.listeners.contains(listener)) {
                  this.listeners.add(listener);
               }

            }
         }
      }

      public void removeListener(MapLanguageChangeListener listener) {
         if(listener != null) {
            synchronized(this.listeners) {
               if(this.listeners.contains(listener)) {
                  this.listeners.remove(listener);
               }

            }
         }
      }
   }

   /**
    * A unit of work that drawFrame runs on the GL thread with that frame's GL10 handle, while
    * holding the renderer lock.
    */
   public interface GlTask {
      void runOnGlThread(GL10 gl);
   }
}
