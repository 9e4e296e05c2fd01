/*
 * Drives a route tap end to end. A fresh user is signed in, the tab screen is placed near a point,
 * the route row is tapped, and the map screen is built from the intent that the tap started. The
 * test then checks the route summary texts and the participant picture. By reading the screen's
 * private map object, it also checks the start marker, the camera and the drawn line.
 */
package com.dortetra.test.controller.activity;

import android.view.View;
import android.view.ViewGroup;

import com.bailingkeji.caiduoduo.R;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.SportsTests;
import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RouteMapTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void aNearbyRouteShowsItsLineStartAndPeopleOnTheMap() {
        Ui.signIn(Integer.parseInt(TestServer.newUser("线路")), "13900000305");
        MyFragmentActivity tabs = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        // Takes started intents until none is pending, so the next Ui.started(tabs) answers the
        // screen the route tap opens, not one opened while the tabs set up.
        while (Ui.started(tabs) != null) {
        }
        SportsTests.locate(tabs, 40.0, 116.39);
        SportsTests.tap((ViewGroup) tabs.findViewById(R.id.tjjhs), "奥森南园5公里");
        TjjhMapActivity route = Robolectric.buildActivity(TjjhMapActivity.class, Ui.started(tabs)).setup().get();
        Ui.until(() -> Ui.texts(route).contains("全长：5.00km  共有3人参与"));
        assertTrue(Ui.texts(route).contains("奥森南园5公里\n"));
        assertTrue(Ui.texts(route).contains("线路完成128次"));
        assertEquals(View.VISIBLE, route.findViewById(R.id.tj_viewimg).getVisibility());
        // Reads the image view's private url field; only the suffix is checked, since the host
        // part comes from the test server.
        String head = ReflectionHelpers.getField(route.findViewById(R.id.tj_head1), "url");
        assertTrue(head.endsWith("/files/u302.jpg"));

        TencentMap map = ReflectionHelpers.getField(route, "tencentMap");
        LatLng start = map.getMarkers().get(0).getPosition();
        assertEquals(40.0106, start.latitude, 1e-9);
        assertEquals(116.3912, start.longitude, 1e-9);
        // The camera is centred on the start marker's latitude at exactly zoom 15, checked with
        // zero tolerance.
        assertEquals(start.latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        // The first polyline is the route; its length and its third point are checked.
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(4, line.size());
        assertEquals(116.3990, line.get(2).longitude, 1e-9);
        assertEquals(40.0121, line.get(2).latitude, 1e-9);
    }
}
