/*
 * Covers how the app is entered and left. The splash screen routes by stored sign-in, and the
 * login screen validates its fields before asking the server. The tab screen opens on a tab given
 * in its intent and reacts to connectivity broadcasts, and logging out from settings sends the
 * user back to login. Sign-in state is shared through Ui.signIn and the app's preferences, so each
 * test sets it up itself. User 1, with phone 13800000001 and password 123456, must exist on the
 * test server.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.me.MeSeetingActivity;
import com.telreza.store.sp.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void aNewUserLandsOnTheLoginScreenAndALoggedInOneOnTheTabs() {
        // With nobody signed in, the splash screen starts the login screen.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IntheActivity.class.getName(), Ui.started(first).getComponent().getClassName());
        Ui.signIn(1, "13800000001");
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MyFragmentActivity.class.getName(), Ui.started(next).getComponent().getClassName());
    }

    @Test
    public void aRegisteredPhoneAndPasswordReachTheTabsAndStoreTheUser() {
        // Login finishes only after the server answers, hence the wait for a started screen before
        // reading the stored values.
        IntheActivity login = login("13800000001", "123456");
        Ui.until(() -> Ui.started(login) != null);
        assertEquals(1, SPUtils.get(login, "user_id", 0));
        assertEquals(true, SPUtils.get(login, "ISLOGIN", false));
    }

    @Test
    public void aBadLoginShowsItsMessageAndStays() {
        // Each case is phone, password, expected toast. The cases are an empty phone, a ten-digit
        // phone, a five-character password and a wrong password, so each check is reached only
        // after the earlier ones pass.
        String[][] cases = {{"", "123456", "请输入账号"}, {"1380000000", "123456", "请输入正确格式"},
                {"13800000001", "12345", "密码最少6位"}, {"13800000001", "654321", "手机号或密码错误"}};
        for (String[] c : cases) {
            IntheActivity login = login(c[0], c[1]);
            Ui.toast(c[2]);
            // A failed login starts nothing and keeps the login screen open.
            assertNull(Ui.started(login));
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void theTabsOpenOnTabidSwitchAndShowTheNoNetworkBanner() {
        Ui.signIn(Integer.parseInt(TestServer.newUser("tabs")), "13900000000");
        // Extra tabid 2 selects the tab whose tag is the store string.
        MyFragmentActivity tabs = Robolectric.buildActivity(MyFragmentActivity.class,
                new Intent().putExtra("tabid", 2)).setup().get();
        FragmentTabHost host = tabs.findViewById(android.R.id.tabhost);
        assertEquals(tabs.getString(R.string.store), host.getCurrentTabTag());
        Ui.until(() -> shown(tabs, R.string.store));
        host.setCurrentTab(3); // what a tap on the tab does (Robolectric's TabHost has no tab widget to tap)
        Ui.until(() -> shown(tabs, R.string.me));
        // After the switch, only the chosen tab's fragment is visible.
        assertFalse(shown(tabs, R.string.store));

        View banner = tabs.findViewById(R.id.ll_netstart);
        network(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        network(true);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void loggingOutReturnsToLoginAndTheNextStartOpensIt() {
        Ui.signIn(1, "13800000001");
        MeSeetingActivity settings = Robolectric.buildActivity(MeSeetingActivity.class).setup().get();
        settings.findViewById(R.id.bt_logout).performClick();
        assertEquals(IntheActivity.class.getName(), Ui.started(settings).getComponent().getClassName());
        // The next splash also goes to login, so logging out cleared the stored sign-in.
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IntheActivity.class.getName(), Ui.started(next).getComponent().getClassName());
    }

    /** Types a phone and password into the login screen and taps log in. */
    static IntheActivity login(String phone, String password) {
        IntheActivity login = Robolectric.buildActivity(IntheActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inthe_username)).setText(phone);
        ((EditText) login.findViewById(R.id.inthe_password)).setText(password);
        login.findViewById(R.id.inthe_login).performClick();
        return login;
    }

    /**
     * Looks up the tab's fragment by the tag equal to its title string; a tab never opened has no
     * fragment and counts as not shown.
     */
    private static boolean shown(MyFragmentActivity tabs, int title) {
        Fragment fragment = tabs.getSupportFragmentManager().findFragmentByTag(tabs.getString(title));
        return fragment != null && fragment.isVisible();
    }

    /**
     * Sets the active network to a connected Wi-Fi one or to none, then broadcasts the
     * connectivity change the banner responds to. The wait on a condition that is already true
     * gives Ui.until one pass; after it, the caller's banner checks expect the broadcast to have
     * been handled.
     */
    private static void network(boolean up) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.until(() -> true);
    }
}
