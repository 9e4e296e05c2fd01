/*
 * Converts between geographic and screen coordinates by passing the serialized map parameters to
 * the native converter. It also finds the scale and center that fit a set of map elements,
 * optionally with extra points, inside the screen minus a padding. The fit runs as a task on the
 * GL thread and overwrites the shared map parameters' scale and center while it searches,
 * projecting the bounds under each trial scale. It then restores the original values before
 * reporting through the callback, so results arrive only through that callback.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.element.MapElement;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MapProjector implements MapProjection {
    private MapEngineController engine;
    /**
     * Shared with the engine; the fit search writes scale and center into it and toScreenPoint
     * reads them back.
     */
    private MapParam mapParam;
    private NativeRenderer converter;

    public interface FitCallback {
        /**
         * targetZoom is the scale found, never below the minimum; targetZoomLevel is -1 from both
         * fit methods.
         */
        void onFinished(float targetZoom, GeoPoint targetCenter, double targetZoomLevel);
    }

    public MapProjector(MapContext mapContext) {
        this.engine = (MapEngineController) mapContext;
        this.mapParam = mapContext.getMapParam();
        this.converter = mapContext.getCoordinateConverter();
    }

    public void setScale(float scale) {
        mapParam.setScale(scale);
    }

    public void setCenter(GeoPoint center) {
        mapParam.setCenter(center);
    }

    public void fitElements(final List<MapElement> elements, final Rect screenPadding, final FitCallback callback) {
        // Null or empty input returns at once and the callback is never called.
        if (elements == null || elements.isEmpty()) {
            return;
        }
        // The rectangle is copied so the padding does not alter the engine's own; e.g. a 1080 x
        // 1920 screen with padding of 100 left, 100 right, 200 top and 0 bottom leaves an 880 x
        // 1720 target.
        final Rect screenRect = new Rect(engine.getScreenRect());
        if (screenPadding != null) {
            screenRect.left += screenPadding.left;
            screenRect.right -= screenPadding.right;
            screenRect.top += screenPadding.top;
            screenRect.bottom -= screenPadding.bottom;
        }
        final int screenWidth = screenRect.width();
        final int screenHeight = screenRect.height();

        final ActionController actionController = engine.getSceneController().getActionController();
        // Read on the calling thread before posting so the task can restore this rate.
        final int rate = actionController.getFps();
        engine.postTask(new MapEngineController.GlTask() {
            @Override
            public void runOnGlThread(GL10 gl) {
                GeoPoint originCenter = mapParam.getCenter();
                float originZoom = mapParam.getScale();

                // The search starts at scale 4 and divides by 1.01 per miss, so reaching a minimum
                // of 1 takes about 140 steps (ln 4 / ln 1.01 ≈ 139.3).
                float targetZoom = 4f;
                float targetZoomLevel = -1;
                GeoPoint targetCenter = null;
                float minZoom = mapParam.getMinScale();
                // 逐步缩小比例，直到元素范围能完整放入屏幕区域。
                while (targetZoom >= minZoom) {
                    setScale(targetZoom);
                    // getBound receives this projector, so each pass measures the elements under
                    // the scale just set.
                    Rect elementsRect = computeBounds(elements, MapProjector.this);
                    // Bounds hold latitude E6 in top and bottom and longitude E6 in left and
                    // right, so centerY is the latitude and centerX the longitude.
                    targetCenter = new GeoPoint(elementsRect.centerY(), elementsRect.centerX());
                    // Centering on the bounds before projecting keeps both corners measured on the
                    // screen they would fill.
                    setCenter(targetCenter);

                    GeoPoint topEdgeGeo = new GeoPoint(elementsRect.top, elementsRect.left);
                    GeoPoint bottomEdgeGeo = new GeoPoint(elementsRect.bottom, elementsRect.right);
                    DoublePoint topEdgePoint = toScreenPoint(topEdgeGeo);
                    DoublePoint bottomEdgePoint = toScreenPoint(bottomEdgeGeo);
                    // Min and max put the corners in screen order whichever way latitude maps to
                    // screen y.
                    Rect distRect = new Rect();
                    distRect.left = (int) Math.min(topEdgePoint.x, bottomEdgePoint.x);
                    distRect.right = (int) Math.max(topEdgePoint.x, bottomEdgePoint.x);
                    distRect.top = (int) Math.min(topEdgePoint.y, bottomEdgePoint.y);
                    distRect.bottom = (int) Math.max(topEdgePoint.y, bottomEdgePoint.y);
                    if (screenWidth < distRect.width() || screenHeight < distRect.height()) {
                        targetZoom /= 1.01f;
                    } else {
                        // With no viewpoint offset the center is shifted by the padding, and with
                        // an offset of at most 0.25 on each axis it stays as is; only a larger
                        // offset moves it.
                        if (!isViewpointShifted()) {
                            targetCenter = shiftCenterByPadding(targetCenter, screenPadding);
                        } else if (isViewpointOffsetLarge()){
                            MapParam.ViewpointOffset viewpointOffset = mapParam.getViewpointOffset();
                            if (viewpointOffset != null) {
                                targetCenter = shiftCenterByOffset(targetCenter, viewpointOffset);
                            }
                        }
                        break;
                    }
                }
                // If no scale fit, the loop leaves targetZoom just under the minimum and this
                // raises it back; targetCenter is then the unshifted center of the last pass.
                targetZoom = Math.max(minZoom, targetZoom);

                // Reapplies the rate captured before posting; the calling thread resets the
                // controller to 60 right after posting.
                if (rate != 60) {
                    actionController.setFps(rate);
                }
                // 调用完后，将原先的经纬度和缩放级复位。
                setCenter(originCenter);
                setScale(originZoom);
                if (callback != null) {
                    try {
                        // Exceptions thrown by the callback are printed and swallowed so they do
                        // not escape the GL task.
                        callback.onFinished(targetZoom, targetCenter, targetZoomLevel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Runs on the calling thread right after posting, independent of when the task executes.
        if (rate != 60) {
            actionController.resetFps();
            actionController.ensureThread();
        }
    }

    public void fitElementsAndPoints(final List<MapElement> elements, final List<GeoPoint> points, final Rect screenPadding, final FitCallback callback) {
        // The nested conditions return only when both lists are null or empty; either one alone is
        // enough to fit.
        if (elements == null || elements.isEmpty())
            if (points == null || points.isEmpty())
                return;
        final Rect screenRect = new Rect(engine.getScreenRect());
        if (screenPadding != null) {
            screenRect.left += screenPadding.left;
            screenRect.right -= screenPadding.right;
            screenRect.top += screenPadding.top;
            screenRect.bottom -= screenPadding.bottom;
        }
        final int screenWidth = screenRect.width();
        final int screenHeight = screenRect.height();

        final ActionController actionController = engine.getSceneController().getActionController();
        final int rate = actionController.getFps();
        engine.postTask(new MapEngineController.GlTask() {
            @Override
            public void runOnGlThread(GL10 gl) {
                GeoPoint originCenter = mapParam.getCenter();
                float originZoom = mapParam.getScale();

                float targetZoom = 4f;
                GeoPoint targetCenter = null;
                float minZoom = mapParam.getMinScale();
                // 逐步缩小比例，直到元素和点的范围能完整放入屏幕区域。
                while (targetZoom >= minZoom) {
                    setScale(targetZoom);
                    // Null elements and null points are skipped inside the bounds computation.
                    Rect elementsRect = computeBoundsWithPoints(elements, points, MapProjector.this);
                    targetCenter = new GeoPoint(elementsRect.centerY(), elementsRect.centerX());
                    setCenter(targetCenter);

                    GeoPoint topEdgeGeo = new GeoPoint(elementsRect.top, elementsRect.left);
                    GeoPoint bottomEdgeGeo = new GeoPoint(elementsRect.bottom, elementsRect.right);
                    DoublePoint topEdgePoint = toScreenPoint(topEdgeGeo);
                    DoublePoint bottomEdgePoint = toScreenPoint(bottomEdgeGeo);
                    Rect distRect = new Rect();
                    distRect.left = (int) Math.min(topEdgePoint.x, bottomEdgePoint.x);
                    distRect.right = (int) Math.max(topEdgePoint.x, bottomEdgePoint.x);
                    distRect.top = (int) Math.min(topEdgePoint.y, bottomEdgePoint.y);
                    distRect.bottom = (int) Math.max(topEdgePoint.y, bottomEdgePoint.y);
                    if (screenWidth < distRect.width() || screenHeight < distRect.height()) {
                        targetZoom /= 1.01f;
                    } else {
                        if (!isViewpointShifted()) {
                            targetCenter = shiftCenterByPadding(targetCenter, screenPadding);
                        } else if (isViewpointOffsetLarge()){
                            MapParam.ViewpointOffset viewpointOffset = mapParam.getViewpointOffset();
                            if (viewpointOffset != null) {
                                targetCenter = shiftCenterByOffset(targetCenter, viewpointOffset);
                            }
                        }
                        break;
                    }
                }
                targetZoom = Math.max(minZoom, targetZoom);

                if (rate != 60) {
                    actionController.setFps(rate);
                }
                // 调用完后，将原先的经纬度和缩放级复位。
                setCenter(originCenter);
                setScale(originZoom);
                if (callback != null) {
                    try {
                        // No zoom level is computed here, so -1 is passed.
                        callback.onFinished(targetZoom, targetCenter, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        if (rate != 60) {
            actionController.resetFps();
            actionController.ensureThread();
        }
    }

    @Override
    public GeoPoint toGeoPoint(DoublePoint location) {
        byte[] mapData = mapParam.toByteArray();
        float screenX = (float) location.x;
        float screenY = (float) location.y;
        return converter.screenToGeo(mapData, screenX, screenY);
    }

    @Override
    public DoublePoint toScreenPoint(GeoPoint location) {
        // E6 integers become degrees, e.g. 39908000 / 1E6 = 39.908.
        double lat = location.getLatitudeE6() / 1E6;
        double lon = location.getLongitudeE6() / 1E6;
        byte[] mapData = mapParam.toByteArray();
        PointF screenPoint = converter.geoToScreen(mapData, lat, lon);
        return new DoublePoint(screenPoint.x, screenPoint.y);
    }

    @Override
    public double metersPerPixelAt(double lat) {
        float intZoom = mapParam.getScaleLevel();
        double dglZoom = mapParam.getDglScale();

        // This equals 256 × 2^intZoom × dglZoom, with the exponent rounded to float; e.g. zoom 10
        // and dglZoom 1 give 262144 pixels.
        double worldPixels = Math.pow(2, (float) (intZoom + Math.log(dglZoom) / Math.log(2))) * 256.0;
        // 4.0076E07 is the equator length in meters; the example gives about 152.9 m per pixel,
        // which the cosine halves to about 76.4 at latitude 60.
        double metersPerPixelOnEquator = 4.0076E07 / worldPixels;
        return metersPerPixelOnEquator * Math.cos(Math.PI * lat / 180);
    }

    @Override
    public double metersBetween(Point leftCenter, Point rightCenter) {
        return 0;
    }

    /**
     * Returns null only for a null or empty list; if every element yields null bounds the result
     * is an all-zero rectangle.
     */
    private Rect computeBounds(List<MapElement> overlays, MapProjection projection) {
        Rect result = null;
        if (overlays == null || overlays.isEmpty()) {
            return result;
        }
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        for (MapElement overlay : overlays) {
            Rect bounds = overlay.getBound(projection);
            if (bounds == null) {
                continue;
            }
            // Zero marks an edge as unset, so the first non-zero value seen for an edge seeds it
            // before the min and max tests.
            if (left == 0) {
                left = bounds.left;
            }
            if (right == 0) {
                right = bounds.right;
            }
            if (top == 0) {
                top = bounds.top;
            }
            if (bottom == 0) {
                bottom = bounds.bottom;
            }
            if (bounds.left < left) {
                left = bounds.left;
            }
            if (bounds.right > right) {
                right = bounds.right;
            }
            // Top keeps the largest latitude and bottom the smallest, so top holds the northern
            // edge and is numerically greater than bottom.
            if (bounds.top > top) {
                top = bounds.top;
            }
            if (bounds.bottom < bottom) {
                bottom = bounds.bottom;
            }
        }

        // Rect takes left, top, right, bottom in that order, and centerX and centerY average the
        // edges as stored.
        result = new Rect(left, top, right, bottom);

        return result;
    }

    /**
     * Applies the same zero-as-unset rule as computeBounds, merged over the elements and then the
     * points; with nothing usable it returns an all-zero rectangle rather than null.
     */
    private Rect computeBoundsWithPoints(List<MapElement> overlays, List<GeoPoint> points, MapProjection projection) {
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        if (overlays != null)
            for (MapElement overlay : overlays) {
                if (overlay == null) continue;
                Rect bounds = overlay.getBound(projection);
                if (bounds == null) {
                    continue;
                }
                if (left == 0) {
                    left = bounds.left;
                }
                if (right == 0) {
                    right = bounds.right;
                }
                if (top == 0) {
                    top = bounds.top;
                }
                if (bottom == 0) {
                    bottom = bounds.bottom;
                }
                if (bounds.left < left) {
                    left = bounds.left;
                }
                if (bounds.right > right) {
                    right = bounds.right;
                }
                if (bounds.top > top) {
                    top = bounds.top;
                }
                if (bounds.bottom < bottom) {
                    bottom = bounds.bottom;
                }
            }

        if (points != null)
            for (GeoPoint p : points) {
                if (p == null) continue;
                if (left == 0) {
                    // A point contributes its longitude to left and right and its latitude to top
                    // and bottom, matching the element bounds.
                    left = p.getLongitudeE6();
                }
                if (right == 0) {
                    right = p.getLongitudeE6();
                }
                if (top == 0) {
                    top = p.getLatitudeE6();
                }
                if (bottom == 0) {
                    bottom = p.getLatitudeE6();
                }
                if (p.getLongitudeE6() < left) {
                    left = p.getLongitudeE6();
                }
                if (p.getLongitudeE6() > right) {
                    right = p.getLongitudeE6();
                }
                if (p.getLatitudeE6() > top) {
                    top = p.getLatitudeE6();
                }
                if (p.getLatitudeE6() < bottom) {
                    bottom = p.getLatitudeE6();
                }
            }

        return new Rect(left, top, right, bottom);
    }

    private boolean isViewpointShifted() {
        MapParam.ViewpointOffset viewpointOffset = mapParam.getViewpointOffset();
        // True when either axis of the offset is non-zero.
        return (viewpointOffset != null)
                && (viewpointOffset.getX() != 0 || viewpointOffset.getY() != 0);
    }

    private boolean isViewpointOffsetLarge() {
        MapParam.ViewpointOffset viewpointOffset = mapParam.getViewpointOffset();
        // True when either axis is more than a quarter of the view away from center.
        return (viewpointOffset != null)
                && (Math.abs(viewpointOffset.getX()) > 0.25 || Math.abs(viewpointOffset.getY()) > 0.25);
    }

    /**
     * Moves the center by half the difference of opposite paddings in screen pixels; e.g. left 200
     * and right 0 put it 100 px left, so the content is centered in the area between the paddings.
     */
    private GeoPoint shiftCenterByPadding(GeoPoint input, Rect screenPadding) {
        if (input == null) {
            return null;
        }
        DoublePoint dp = toScreenPoint(input);
        if (dp == null) {
            return null;
        }
        if (screenPadding == null) {
            // Input passes through unchanged when there is no padding, though it is still
            // projected first.
            return input;
        }

        double x = dp.x - (screenPadding.left - screenPadding.right) * 0.5;
        double y = dp.y - (screenPadding.top - screenPadding.bottom) * 0.5;
        DoublePoint dpCenter = new DoublePoint(x, y);
        return toGeoPoint(dpCenter);
    }

    private GeoPoint shiftCenterByOffset(GeoPoint input, MapParam.ViewpointOffset viewpointOffset) {
        if (input == null) {
            return null;
        }
        DoublePoint dp = toScreenPoint(input);
        if (dp == null) {
            return null;
        }
        if (viewpointOffset == null) {
            return null;
        }

        double xCorrected = dp.x;
        double yCorrected = dp.y;

        // Uses the full screen size, not the padded one.
        Rect screenRect = new Rect(engine.getScreenRect());
        int mapViewWidth = screenRect.width();
        int mapViewHeight = screenRect.height();

        // Offsets are relative to the center, so adding 0.5 gives a fraction of the view; e.g. an
        // x offset of -0.4 gives 0.1, and on a 1080 px wide view x moves right by (0.25 - 0.1) ×
        // 1080 = 162 px.
        float xOffset = viewpointOffset.getX() + 0.5f;
        float yOffset = viewpointOffset.getY() + 0.5f;

        // 视点偏出屏幕中间区域（0.25~0.75）时，按超出部分修正中心点。
        if (xOffset < 0.25) {
            xCorrected += (0.25 - xOffset) * mapViewWidth;
        } else if (xOffset > 0.75) {
            xCorrected -= (xOffset - 0.75) * mapViewWidth;
        }

        if (yOffset < 0.25) {
            yCorrected += (0.25 - yOffset) * mapViewHeight;
        } else if (yOffset > 0.75) {
            yCorrected -= (yOffset - 0.75) * mapViewHeight;
        }

        DoublePoint centerCorrectedOnScreen = new DoublePoint(xCorrected,  yCorrected);
        return toGeoPoint(centerCorrectedOnScreen);
    }
}
