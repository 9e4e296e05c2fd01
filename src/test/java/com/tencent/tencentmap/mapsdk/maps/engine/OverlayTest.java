/*
 * Tests the map engine's overlays against the renderer's own polygon and mask tables. It covers
 * polygon add, update and remove, and tap routing across overlays and engine element types. It
 * also covers mask fade timing on the Robolectric main looper and how the heat source sums nodes
 * into buckets. Each test reads results from the renderer's maps rather than from pixels, so an
 * overlay only counts as drawn once it shows up in renderer.polygons or renderer.masks.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.element.TapListener;
import com.tencent.map.lib.mapstructure.Polygon2D;
import com.tencent.map.lib.mapstructure.TappedElement;
import com.tencent.tencentmap.mapsdk.maps.model.HeatDataNode;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MaskLayerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private final VectorMapDelegate delegate = new VectorMapDelegate(RuntimeEnvironment.getApplication(), null);
    /**
     * The delegate and renderer are made anew for each test method, because JUnit creates a new
     * instance per test, so tables emptied or filled in one test start fresh in the next.
     */
    private final NativeRenderer renderer = delegate.getMapContext().getEngine();

    @Test
    public void polygonIsAddedUpdatedAndRemovedWithItsColoursAndBounds() {
        // Four corners are given but the last two are equal; the assertion below expects three
        // drawn points, so a repeated consecutive vertex is expected to be dropped.
        PolygonOptions options = new PolygonOptions().add(new LatLng(1, 2), new LatLng(3, 2), new LatLng(3, 4),
                new LatLng(3, 4)).fillColor(0x80FF0000).strokeColor(Color.BLUE).strokeWidth(2);
        PolygonOverlay polygon = new PolygonOverlay(delegate, options);
        polygon.applyOptions(options);
        polygon.draw(null);
        Polygon2D drawn = renderer.polygons.get(polygon.getPolygonId());
        // The ARGB fill 0x80FF0000 is expected in red, green, blue, alpha order: {255, 0, 0, 128}.
        assertArrayEquals(new int[]{255, 0, 0, 128}, drawn.color);
        assertArrayEquals(new int[]{0, 0, 255, 255}, drawn.borderColor);
        assertEquals(3, drawn.points.length);
        // Points are in millionths of a degree with x as longitude and y as latitude, so the third
        // vertex (3, 4) becomes (4000000, 3000000).
        assertEquals(new Point(4000000, 3000000), drawn.points[2]);
        // The bounds keep the larger latitude as top: left 2 and right 4 in longitude, top 3 and
        // bottom 1 in latitude, each times 1000000.
        assertEquals(new Rect(2000000, 3000000, 4000000, 1000000), polygon.getBounds());

        polygon.applyOptions(new PolygonOptions().add(new LatLng(5, 6), new LatLng(7, 6), new LatLng(7, 8))
                .fillColor(Color.GREEN));
        polygon.update();
        // Color.GREEN is 0xFF00FF00, so after update() the redrawn fill is expected to be {0, 255,
        // 0, 255}.
        assertArrayEquals(new int[]{0, 255, 0, 255}, renderer.polygons.get(polygon.getPolygonId()).color);
        assertEquals(new Rect(6000000, 7000000, 8000000, 5000000), polygon.getBounds());

        polygon.destroy();
        assertTrue(renderer.polygons.isEmpty());

        // These options carry a label but no points; drawing them is expected to add nothing to
        // the renderer.
        PolygonOptions labelled = new PolygonOptions() {
            @Override
            public String getText() {
                return "park";
            }
        };
        PolygonOverlay empty = new PolygonOverlay(delegate, labelled);
        empty.applyOptions(labelled);
        empty.draw(null, delegate.getMapContext().getProjection(), null);
        assertTrue(renderer.polygons.isEmpty());
    }

    @Test
    public void tapGoesToTheNewestOverlayThatTakesIt() {
        final List<String> taps = new java.util.ArrayList<>();
        for (final String name : new String[]{"lower", "upper"}) {
            delegate.getOverlayManager().addElement(new PolygonOverlay(delegate, null) {
                @Override
                public boolean onTap(MapProjection projection, float x, float y) {
                    taps.add(name + " " + x + "," + y);
                    return true;
                }
            });
        }
        // Both overlays accept the tap, yet only the one added last records it, so the search is
        // expected to stop at the first taker, newest first. The coordinates arrive unchanged as
        // floats.
        assertTrue(delegate.handleOverlayTap(10, 20));
        assertEquals(Arrays.asList("upper 10.0,20.0"), taps);
    }

    @Test
    public void engineTapsGoToTheListenerOfTheirElementType() {
        final List<String> taps = new java.util.ArrayList<>();
        final TappedElement tapped = new TappedElement();
        final MapEngineController map = delegate.getMapContext();
        // The engine is swapped for one that always returns the same TappedElement, so the loop
        // below can change its type between taps.
        map.engine = new NativeRenderer(RuntimeEnvironment.getApplication(), map) {
            @Override
            public TappedElement queryTappedElement(float x, float y) {
                return tapped;
            }
        };
        OverlayManager overlays = delegate.getOverlayManager();
        overlays.setElementClickListener(poi -> taps.add("poi " + poi.name));
        overlays.setTapListeners(Arrays.<TapListener>asList(() -> taps.add("element")));
        overlays.setSubItemListener((type, index) -> taps.add("item " + type + "," + index));
        overlays.setMapTapListener(() -> taps.add("map"));
        tapped.name = "gym";
        tapped.itemType = 2;
        tapped.nameLen = 5;
        // Types 1, 6 and 7 reach the element click, tap and sub-item listeners and report the tap
        // as handled. Type 3 reaches the map tap listener and reports false. The sub-item listener
        // gets itemType 2 and nameLen 5.
        for (int type : new int[]{1, 6, 7, 3}) {
            tapped.type = type;
            taps.add("" + delegate.handleOverlayTap(1, 1));
        }
        assertEquals(Arrays.asList("poi gym", "true", "element", "true", "item 2,5", "true", "map", "false"), taps);
    }

    @Test
    public void maskFadesInAndOut() {
        MaskLayerOverlay mask = new MaskLayerOverlay(delegate, new MaskLayerOptions().color(0x80000000).animationDuration(500));
        mask.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Opacity is taken as 255 minus the fourth colour component. After 100 ms of a 500 ms fade
        // toward the colour's alpha 128, it must lie strictly between 0 and 128.
        int opacity = 255 - renderer.masks.values().iterator().next().color[3];
        assertTrue("fading in: " + opacity, opacity > 0 && opacity < 128);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(128, 255 - renderer.masks.values().iterator().next().color[3]);

        // Fading out over 300 ms is expected to remove the mask from the renderer once the looper
        // has run past that time.
        mask.animate(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(renderer.masks.isEmpty());
        // hidden while it still fades in, it stays hidden
        mask = new MaskLayerOverlay(delegate, new MaskLayerOptions().color(0x80000000).animationDuration(500));
        mask.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        mask.setVisible(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(renderer.masks.isEmpty());
    }

    @Test
    public void heatNodesAreSummedIntoBucketsByZoom() {
        // This MapParam at scale 1 only supplies the world's pixel size, so the query below spans
        // the whole world whatever the map's own scale.
        final MapParam world = new MapParam(null);
        world.setScale(1);
        MapEngineController map = delegate.getMapContext();
        map.onSizeChanged(1080, 1920);
        map.getMapParam().setScale(1 / 32f);
        map.getMapParam().setCenter(new GeoPoint(-22906847, -43172896));
        HeatDataSourceImpl heat = new HeatDataSourceImpl(new MapOverlay() {
            @Override
            public MapProjection getProjection() {
                return map.getProjection();
            }
        });
        LatLng near = new LatLng(39.9, 116.4);
        heat.loadNodes(Arrays.asList(new HeatDataNode(near, 1), new HeatDataNode(near, 2),
                new HeatDataNode(near, 3), new HeatDataNode(new LatLng(-22.9, -43.2), 4)));
        // The top-left corner takes the larger y, so in these world pixels y grows upward.
        DoublePoint leftTop = new DoublePoint(0, world.getWorldPixels());
        DoublePoint rightBottom = new DoublePoint(world.getWorldPixels(), 0);
        for (double zoom : new double[]{0.5, 20}) {
            List<BucketNode> buckets = heat.queryNodes(leftTop, rightBottom, zoom);
            double[] values = {buckets.get(0).getValue(), buckets.get(1).getValue()};
            Arrays.sort(values);
            // The weights 1, 2 and 3 at one spot sum to 6 and the lone node holds 4. The test
            // expects 6/4 and 1 at both zoom levels, so each bucket's sum is expected to be
            // divided by 4.
            assertArrayEquals(new double[]{1, 6 / 4.0}, values, 1E-9);
        }
        // The bucket's x is expected to fall 10 past a multiple of 20, halfway between multiples
        // of 20.
        assertEquals(10, heat.queryNodes(leftTop, rightBottom, 0.5).get(0).getPoint().x % 20);
    }
}
