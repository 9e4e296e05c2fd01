/*
 * Drives CameraAnimation and AnimationSet with a clock held in the time field. Anonymous
 * subclasses override now() to return that field, so the test sets the time to 0, 500 and 1000 ms
 * and reads the values at each moment. The camera callback fixes the starting state, and
 * animation() gives each camera animation a duration of 1000 ms. The set test logs every listener
 * call as a string and compares the whole sequence in order.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.animation.LinearInterpolator;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CameraAnimationTest {
    /**
     * Milliseconds returned by the overridden now() methods; each assignment moves the animations
     * to that instant.
     */
    private long time;

    /** A camera at level 10, centre (10°, 20°), rotated to 350° and flat. */
    private final CameraAnimation.Callback camera = new CameraAnimation.Callback() {
        // Runs posted work at once on the caller's thread, so the effects appear without a looper.
        public void post(Runnable runnable) { runnable.run(); }
        public float getScaleLevel() { return 10; }
        public boolean supportsExtendedLevels() { return false; }
        public GeoPoint getCenter() { return new GeoPoint(10000000, 20000000); }
        public int getMaxScaleLevel() { return 20; }
        public float getRotate() { return 350; }
        public float getSkew() { return 0; }
        public GeoPoint getNaviCenter() { return null; }
    };

    private CameraAnimation animation() {
        CameraAnimation animation = new CameraAnimation(0) {
            @Override
            protected long now() {
                return time;
            }
        };
        animation.setCallback(camera);
        animation.setDuration(1000);
        return animation;
    }

    @Test
    public void cameraMovesFromItsStateToTheTargetOverTheDuration() {
        CameraAnimation move = animation();
        move.setZoomTo(11);
        move.setCenter(12000000, 24000000);
        move.setRotate(10);
        move.setSkew(60);
        move.setDelta(100, -50);
        time = 0;
        // The animation is not removable at the start or halfway; it only becomes removable once
        // the time reaches the 1000 ms duration.
        assertFalse(move.isRemovable());
        time = 500;
        assertFalse(move.isRemovable());
        // Level 10 corresponds to a scale of 1/1024 and level 11 to 1/512. Halfway is their plain
        // average, (1/1024 + 1/512) / 2 = 0.00146484375.
        assertEquals((1 / 1024.0 + 1 / 512.0) / 2, move.getCurrentScale(), 1E-9);
        // Latitude moves linearly from 10000000 to 12000000, so it reads 11000000 at 500 ms.
        assertEquals(11000000, move.getCurLat());
        assertEquals(22000000, move.getCurLng());
        // Rotation goes from 350 to 10 the short way, +20 through 360 rather than -340. It reads
        // 360 halfway and 370 at the end.
        assertEquals(360, move.getCurRotate(), 0.01);
        // The skew ends at 45 even though 60 was requested, and halfway reads 22.5, half of that
        // end value.
        assertEquals(22.5, move.getCurSkew(), 0.01);
        // The move values count from the previous reading. The delta of (100, -50) gives +50 x by
        // 500 ms, then another 50 x and -25 y from 500 to 1000 ms.
        assertEquals(50, move.getMoveX());
        time = 1000;
        assertTrue(move.isRemovable());
        assertEquals(1 / 512.0, move.getCurrentScale(), 1E-9);
        assertEquals(12000000, move.getCurLat());
        assertEquals(370, move.getCurRotate(), 0.01);
        assertEquals(45, move.getCurSkew(), 0.01);
        assertEquals(50, move.getMoveX());
        assertEquals(-25, move.getMoveY());
    }

    @Test
    public void noDragIsSetForAZeroDelta() {
        CameraAnimation move = animation();
        // A zero delta in both directions must leave the animation without a drag.
        move.setDelta(0, 0);
        assertFalse(move.isDeltaSet());
    }

    @Test
    public void animationsOfASetReportTheirValuesAlongTheWayAndAtTheEnd() {
        final List<String> values = new ArrayList<>();
        AnimationSet set = new AnimationSet(true) {
            @Override
            protected long now() {
                return time;
            }
        };
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            public void onProgress(float f) { values.add("progress " + f); }
            public void onGeoTranslate(int lat, int lng) { values.add("geo " + lat + "," + lng); }
            public void onRotate(float a, float x, float y, float z) { values.add("rotate " + a); }
            public void onTranslate(float x, float y) { values.add("translate " + x + "," + y); }
        };
        // One child moves the centre, one moves to a geo point, one rotates from 0 to 90 degrees,
        // and one translates to (100, 50). All four share the listener, so the log interleaves
        // them per update.
        Animation[] children = {new CenterAnimation(new LatLng(1, 2)), new GeoPointAnimation(new GeoPoint(1000, 2000)),
                new RotateAnimation(0, 90, 0, 0, 0), new TranslateAnimation(0, 100, 0, 50)};
        for (Animation child : children) {
            child.setAnimationListener(listener);
            set.addAnimation(child);
        }
        // A 1000 ms linear property is set on the set as a whole, so each child's value is
        // proportional to the elapsed time.
        set.setAnimationProperty(new Animation.Property(1000, new LinearInterpolator()));
        // The geo point child starts from (0, 0). Halfway it logs 500,1000, which is half of its
        // target of 1000,2000.
        assertTrue(set.startAnimation(new GeoPoint(0, 0), null));
        time = 0;
        assertTrue(set.update());
        time = 500;
        assertTrue(set.update());
        time = 1000;
        // At the duration, update returns false while still reporting the final values, which are
        // the last four entries in the log.
        assertFalse(set.update());
        assertEquals("[progress 0.0, geo 0,0, rotate 0.0, translate 0.0,0.0, progress 0.5, geo 500,1000, rotate 45.0, translate 50.0,25.0, "
                + "progress 1.0, geo 1000,2000, rotate 90.0, translate 100.0,50.0]", values.toString());
    }
}
