/*
 * Robolectric tests for the sports tab of MyFragmentActivity. The tab loads recommendations from
 * the test server once a location is set with SportsTests.locate, and it takes band steps from
 * RxBus. The helper steps posts the same BleData that MyFragmentActivity passes on from a band.
 * The helper loaded reports when every recommended section and a banner of more than one image
 * have shown. The tests also check that the fragment stops taking steps once its activity is
 * destroyed, and that replaceFragment puts fragments into the tab's own child fragment manager.
 */
package com.dortetra.test.controller.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.MyFragmentActivity;
import com.dortetra.test.controller.activity.SportsRunjcActivity;
import com.dortetra.test.controller.activity.SportsTjjhListActivity;
import com.dortetra.test.controller.activity.SportsTjspListActivity;
import com.dortetra.test.controller.activity.VideoPlayActivity;
import com.dortetra.test.controller.activity.WebViewActivity;
import com.dortetra.test.controller.activity.run.FetchPacketActivity;
import com.dortetra.test.controller.activity.run.FriendsHelpActivity;
import com.dortetra.test.controller.activity.run.FriendsRankingActivity;
import com.dortetra.test.controller.activity.run.RuningRecordActivity;
import com.dortetra.test.controller.app.ble.util.BleData;
import com.dortetra.test.controller.app.ble.util.RxBus;
import com.dortetra.test.controller.base.BaseFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.SportsTests;
import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SportsFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void theTabShowsWhatTheServerRecommendsTheBandsStepsAndOpensItsEntries() {
        // A fresh user, so no band and no earlier steps affect the first checks.
        Ui.signIn(Integer.parseInt(TestServer.newUser("运动页")), "13900000302");
        MyFragmentActivity tabs = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        // Without a connected band the tab asks for one and shows "--" for the steps.
        Ui.toast("链接蓝牙才有步数");
        assertEquals("--", ((TextView) tabs.findViewById(R.id.text_step)).getText().toString());
        // The location makes the tab request nearby recommendations; the route list must begin
        // with the nearby route.
        SportsTests.locate(tabs, 39.94, 116.48);
        Ui.until(() -> loaded(tabs));
        assertTrue(Ui.texts(tabs.findViewById(R.id.tjjhs)).startsWith("朝阳公园环湖"));

        // 12345 steps give progress 12345 / 100 = 123 in integer division, past the full ring at
        // 10000.
        steps("12345", "493.80");
        Ui.until(() -> "12345".equals(((TextView) tabs.findViewById(R.id.text_step)).getText().toString()));
        assertEquals("493.80 大卡", ((TextView) tabs.findViewById(R.id.daktext)).getText().toString());
        assertEquals(123, (int) ReflectionHelpers.getField(tabs.findViewById(R.id.custom_progress_ba), "progress"));

        // Empties the queue of started intents so the next null check refers only to the first
        // banner click.
        while (Ui.started(tabs) != null) {
        }
        List<ImageView> banner = ReflectionHelpers.getField(tabs.findViewById(R.id.mypage_adlist), "imageViews");
        banner.get(0).performClick();
        // The first banner image starts nothing.
        assertNull(Ui.started(tabs));
        banner.get(1).performClick();
        Intent web = Ui.started(tabs);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("城市跑步节", web.getStringExtra("name"));
        // Building the web screen from the intent the banner started checks that the page's
        // address arrived through it.
        WebView page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/files/festival.html"));

        tabs.findViewById(R.id.iv_imgplay).performClick();
        assertTrue(Ui.started(tabs).getStringExtra("videoUrl").endsWith("/files/video1.mp4"));
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i].
        int[] entries = {R.id.Review_ti, R.id.ll_friends_ranking, R.id.ll_sports_gj, R.id.ll_friends_help,
                R.id.tv_more_tjjh, R.id.tv_run_jcmore, R.id.tv_more_tjsp};
        Class<?>[] screens = {FetchPacketActivity.class, FriendsRankingActivity.class, RuningRecordActivity.class,
                FriendsHelpActivity.class, SportsTjjhListActivity.class, SportsRunjcActivity.class, SportsTjspListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tabs.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), Ui.started(tabs).getComponent().getClassName());
        }
    }

    @Test
    public void theTabStopsListeningToTheBandWhenItGoesAway() {
        Ui.signIn(Integer.parseInt(TestServer.newUser("离开")), "13900000303");
        // Keeps the controller so the activity can be moved through its lifecycle later.
        ActivityController<MyFragmentActivity> tabs = Robolectric.buildActivity(MyFragmentActivity.class).setup();
        SportsFragment sports = (SportsFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("运动");
        // A pause and resume happen before any steps, so listening must still work after the
        // fragment comes back.
        tabs.pause().resume();
        SportsTests.locate(tabs.get(), 39.94, 116.48);
        // The steps are posted again on every poll, because a post sent before the fragment
        // subscribes is not received.
        Ui.until(() -> {
            steps("100", "4.00");
            return "100".equals(sports.step) && loaded(tabs.get());
        });
        tabs.pause().stop().destroy();
        steps("200", "8.00");
        // Gives pending work one chance to run, so a listener still subscribed would have taken
        // the 200 steps.
        Ui.until(() -> true);
        assertEquals("100", sports.step);
    }

    @Test
    public void aFragmentReplacedInTheTabGoesToTheTabsOwnChildren() {
        Ui.signIn(Integer.parseInt(TestServer.newUser("子页")), "13900000304");
        MyFragmentActivity tabs = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        SportsTests.locate(tabs, 39.94, 116.48);
        Ui.until(() -> loaded(tabs));
        SportsFragment sports = (SportsFragment) tabs.getSupportFragmentManager().findFragmentByTag("运动");
        FragmentTabHost host = tabs.findViewById(android.R.id.tabhost);
        // Switches to the tab that shows the user's name, then back to the sports tab.
        host.setCurrentTab(3);
        Ui.until(() -> Ui.texts(tabs).contains("子页"));
        host.setCurrentTab(0);
        // Runs the tab switch's fragment transactions now, so the sports fragment is attached
        // again before its child manager is used.
        tabs.getSupportFragmentManager().executePendingTransactions();
        Fragment child = new Fragment();
        // replaceFragment is declared on BaseFragment, so the reflective call names that class
        // rather than SportsFragment.
        ReflectionHelpers.callInstanceMethod(BaseFragment.class, sports, "replaceFragment",
                ClassParameter.from(int.class, R.id.facility), ClassParameter.from(Fragment.class, child));
        sports.getChildFragmentManager().executePendingTransactions();
        // The replaced fragment must be in the sports fragment's child manager, not the
        // activity's.
        assertTrue(sports.getChildFragmentManager().getFragments().contains(child));
    }

    /** Whether what the tab asks the server for shows: routes, plans, videos, the running video and the banner. */
    private static boolean loaded(MyFragmentActivity tabs) {
        String shown = Ui.texts(tabs);
        List<ImageView> banner = ReflectionHelpers.getField(tabs.findViewById(R.id.mypage_adlist), "imageViews");
        return shown.contains("秋日登高") && shown.contains("减脂套餐") && shown.contains("跑前热身") && shown.contains("奥森南园5公里")
                && banner.size() > 1;
    }

    /** The band's real-time steps as MyFragmentActivity passes them on. */
    private static void steps(String total, String calories) {
        Map<String, String> map = new HashMap<>();
        map.put("totalSteps", total);
        map.put("calories", calories);
        BleData data = new BleData();
        data.setAction("com.bailingkeji.caiduoduo.ble.action_module_realtimestep");
        data.setMap(map);
        RxBus.getInstance().post(data);
    }
}
