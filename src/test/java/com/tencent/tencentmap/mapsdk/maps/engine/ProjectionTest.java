/*
 * Checks the map projection around a fixed centre on a sized screen. It covers screen-to-geo round
 * trips, metres per pixel, margin handling, world pixel coordinates, and fitting polygons into
 * view through MapProjector callbacks. Each test sets the screen size and camera first, because
 * every projection result depends on both.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.element.MapElement;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectionTest {
    private final VectorMapDelegate delegate = new VectorMapDelegate(RuntimeEnvironment.getApplication(), null);
    private final MapEngineController controller = delegate.getMapContext();
    private final MapParam param = controller.getMapParam();
    private final GeoPoint center = new GeoPoint(39908823, 116397470);

    /**
     * Scale is 2 to the power of level minus 20, so level 20 gives scale 1 and level 16 gives
     * 1/16.
     */
    private void at(GeoPoint target, float level) {
        param.setCenter(target);
        param.setScale((float) Math.pow(2, level - 20));
    }

    @Test
    public void screenToMapAndBackWorldPixelsAndMetresPerPixel() {
        controller.onSizeChanged(1000, 800);
        at(center, 16);
        MapProjection projection = controller.getProjection();
        DoublePoint middle = projection.toScreenPoint(center);
        assertEquals(500, middle.x, 0.5);
        assertEquals(400, middle.y, 0.5);
        // A point right of and above the middle is expected to have larger latitude and longitude,
        // and to map back within half a pixel.
        GeoPoint upperRight = projection.toGeoPoint(new DoublePoint(700, 100));
        assertTrue(upperRight.getLatitudeE6() > center.getLatitudeE6());
        assertTrue(upperRight.getLongitudeE6() > center.getLongitudeE6());
        DoublePoint back = projection.toScreenPoint(upperRight);
        assertEquals(700, back.x, 0.5);
        assertEquals(100, back.y, 0.5);

        // At scale 1/16 the world is 2^28 / 16 = 2^24 pixels wide, so one pixel at the equator
        // covers about 40076000 / 2^24 metres.
        assertEquals(40076000 / Math.pow(2, 24), projection.metersPerPixelAt(0), 1E-6);
        double metersPerPixel = projection.metersPerPixelAt(39.908823);
        assertEquals(metersPerPixel, projection.metersBetween(new Point(400, 400), new Point(600, 400)),
                metersPerPixel * 0.01);

        controller.setMapMargin(new Rect(100, 0, 0, 0));
        // With a left margin of 100, the controller's projection puts the centre at 550, while a
        // new MapProjector is expected to put it at 450.
        assertEquals(550, projection.toScreenPoint(center).x, 0.5);
        assertEquals(450, new MapProjector(controller).toScreenPoint(center).x, 0.5);

        param.setScale(1);
        // At scale 1, latitude 0 and longitude 0 map to 2^27 on both axes, the middle of a
        // 2^28-pixel world.
        DoublePoint world = PixelProjection.toWorldPixels(param, new GeoPoint(0, 0));
        assertEquals(Math.pow(2, 27), world.x, 0);
        assertEquals(Math.pow(2, 27), world.y, 0);
    }

    @Test
    public void polygonsAreFittedIntoTheScreen() {
        controller.onSizeChanged(1000, 800);
        at(center, 16);
        List<MapElement> polygons = Arrays.asList(polygon(39.90, 39.91), polygon(39.92, 39.93));
        final Object[] fit = new Object[3];
        new MapProjector(controller).fitElements(polygons, new Rect(), new MapProjector.FitCallback() {
            @Override
            public void onFinished(float zoom, GeoPoint target, double level) {
                fit[0] = zoom;
                fit[1] = target;
            }
        });
        new MapProjector(controller).fitElements(polygons, null, (zoom, target, level) -> fit[2] = target);
        controller.drawFrame(null);
        // Fitting only reports through the callback; after a frame the camera centre is still
        // unchanged.
        assertEquals(center, param.getCenter());
        // The expected target is the middle of the joint bounds: latitude 39.90 to 39.93 and
        // longitude 116.30 to 116.31 give (39.915, 116.305).
        assertEquals(new GeoPoint(39915000, 116305000), fit[2]);

        param.setScale((Float) fit[0]);
        param.setCenter((GeoPoint) fit[1]);
        DoublePoint north = controller.getProjection().toScreenPoint(new GeoPoint(39930000, 116300000));
        DoublePoint south = controller.getProjection().toScreenPoint(new GeoPoint(39900000, 116310000));
        assertTrue(north.y >= 0 && south.y <= 800 && north.x >= 0 && south.x <= 1000);
        // The bounds span 0.03 degrees of latitude but only 0.01 of longitude, so height decides
        // the fit and they are expected to fill over 780 of the 800 rows.
        assertTrue(south.y - north.y > 780);
    }

    private PolygonOverlay polygon(double south, double north) {
        PolygonOptions options = new PolygonOptions().add(new LatLng(south, 116.30), new LatLng(north, 116.30),
                new LatLng(north, 116.31), new LatLng(south, 116.31));
        PolygonOverlay polygon = new PolygonOverlay(delegate, options);
        polygon.applyOptions(options);
        return polygon;
    }
}
