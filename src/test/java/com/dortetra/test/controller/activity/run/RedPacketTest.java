/*
 * Robolectric tests for the red packet screen, which turns the day's band steps into money. The
 * helper open signs a user in, sets the static SportsFragment.STEP that the screen reads, builds
 * the screen and waits until the expected button label and a step count show. The tests then check
 * the step count, the amount and the progress value, and whether the wallet row is written on the
 * server. Steps map to money at 100 steps per cent: 12000 gives 1.20 and 1500 gives 0.15. At 10000
 * steps or more the button claims the packet; below that it asks friends for help.
 */
package com.dortetra.test.controller.activity.run;

import android.app.AlertDialog;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.HelpDetailActivity;
import com.dortetra.test.controller.fragment.SportsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import backend.SportsTests;
import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void tenThousandStepsOfTheDayAreClaimedOnce() {
        // A fresh user starts with an empty wallet, so every money entry found later comes from
        // this test.
        String id = TestServer.newUser("万步");
        FetchPacketActivity packet = open(id, "12000", "领取");
        assertEquals("12000", text(packet, R.id.fetch_step));
        assertEquals("1.20", text(packet, R.id.fetch_moneys));
        // The progress value is steps / 100, so 12000 steps gives 120, past the full ring at
        // 10000.
        assertEquals(120, (int) ReflectionHelpers.getField(packet.findViewById(R.id.custom_progress_bar), "progress"));
        packet.findViewById(R.id.fetch_bottom).performClick();
        Ui.until(() -> SportsTests.stored("wallet", id).contains("\"money\":1.2,"));
        // A second claim on the same day is refused by the server. The refusal only appears in the
        // HttpNetWork log, so the test waits for it there.
        packet.findViewById(R.id.fetch_bottom).performClick();
        Ui.until(() -> ShadowLog.getLogsForTag("HttpNetWork").stream().anyMatch(l -> l.msg.contains("今日红包已领取")));
        // Splitting on "money" yields one more piece than there are occurrences, so this asserts
        // that exactly one wallet entry was written.
        assertEquals(1, SportsTests.stored("wallet", id).split("\"money\"").length - 1);
    }

    @Test
    public void belowTenThousandStepsFriendsAreAskedThroughWeChatAndTheHelpersListed() {
        // User 300 has no band steps (""), so the 1500 shown comes from friends' help and the
        // button asks for help instead.
        FetchPacketActivity packet = open("300", "", "好友助力");
        assertEquals("1500", text(packet, R.id.fetch_step));
        assertEquals("0.15", text(packet, R.id.fetch_moneys));
        packet.findViewById(R.id.fetch_bottom).performClick();
        // Robolectric has no chat app installed, so the help request ends in this toast.
        Ui.toast("用户未安装微信");

        packet.findViewById(R.id.fetch_rule).performClick();
        // The helpers screen is built from the intent the rule link started; it lists each
        // helper's name followed by the steps they gave.
        HelpDetailActivity helpers = Robolectric.buildActivity(HelpDetailActivity.class, Ui.started(packet)).setup().get();
        Ui.until(() -> Ui.texts(helpers).contains("夜跑小美\n1500\n快走老李\n800"));
    }

    @Test
    public void moreThanFiveYuanIsClaimedOnlyWhenConfirmedAndCappedAtFive() {
        String id = TestServer.newUser("六万步");
        // 60000 steps would give 6.00, above the 5 yuan limit, so the click first raises a
        // confirmation dialog.
        FetchPacketActivity packet = open(id, "60000", "领取");
        packet.findViewById(R.id.fetch_bottom).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("最多领取5元，确认全部领取吗？", shadowOf(confirm).getMessage().toString());
        // Waits half a second without confirming, to show that nothing is written to the wallet
        // while the dialog is open.
        long end = System.currentTimeMillis() + 500;
        Ui.until(() -> System.currentTimeMillis() > end);
        assertEquals("[]", SportsTests.stored("wallet", id));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirmation the stored amount is capped at 5.0, not 6.0.
        Ui.until(() -> SportsTests.stored("wallet", id).contains("\"money\":5.0,"));
    }

    /** The red packet screen of a user whose band counted the steps today ("" without a band), once it shows the button. */
    private static FetchPacketActivity open(String id, String steps, String button) {
        // Every test user signs in with the same phone number; only the id differs.
        Ui.signIn(Integer.parseInt(id), "13900000306");
        // STEP is set before the activity is built so the screen reads these steps when it loads.
        SportsFragment.STEP = steps;
        FetchPacketActivity packet = Robolectric.buildActivity(FetchPacketActivity.class).setup().get();
        Ui.until(() -> button.equals(text(packet, R.id.fetch_bottomtext)) && !text(packet, R.id.fetch_step).isEmpty());
        // Reset once the screen has loaded, so later screens in the same run see no band steps.
        SportsFragment.STEP = "";
        return packet;
    }

    private static String text(FetchPacketActivity packet, int id) {
        return ((TextView) packet.findViewById(id)).getText().toString();
    }
}
