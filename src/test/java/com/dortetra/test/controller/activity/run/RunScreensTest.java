/*
 * Robolectric tests for the running screens of seeded user 300: the friends ranking with its week,
 * month and all-time tabs and 7-day chart, the step record, and the help page. Every test signs in
 * through the @Before method and waits with Ui.until for the server's data. One test routes only
 * the record's request through a refusing proxy, to cover the failure path, and always restores
 * the previous ProxySelector.
 */
package com.dortetra.test.controller.activity.run;

import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The seeded runner 300: friends 301 and 302 (and user 1), steps of past days, 1500 steps of help today. */
@RunWith(RobolectricTestRunner.class)
public class RunScreensTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /**
     * Runs before each test, so every screen opens as user 300.
     */
    @Before
    public void signIn() {
        Ui.signIn(300, "13800000300");
    }

    @Test
    public void theRankingSumsTheFriendsStepsOfTheWeekTheMonthAndAllTime() {
        FriendsRankingActivity ranking = Robolectric.buildActivity(FriendsRankingActivity.class).setup().get();
        // The week tab lists friends by steps, most first, with each one's total steps and
        // earnings.
        Ui.until(() -> Ui.texts(ranking).contains("晨练阿强\n累计行走30500步，累计收益¥0.00\n夜跑小美\n累计行走22000步"));
        assertEquals("共计30500步", ((TextView) ranking.findViewById(R.id.tv_sunruning)).getText().toString());
        // The chart's x labels hold seven days; index 5 must be yesterday, so the last label is
        // today. substring(5) drops the "yyyy-" part of the ISO date and leaves "MM-dd".
        List<String> days = ReflectionHelpers.getField(ranking.findViewById(R.id.spread_line_chart), "xValues");
        assertEquals(7, days.size());
        assertEquals(LocalDate.now().minusDays(1).toString().substring(5), days.get(5));

        // The second tab sums the month, so the order changes: 42000 now comes before 39500.
        ranking.findViewById(R.id.tab_rb_doing).performClick();
        Ui.until(() -> Ui.texts(ranking).contains("夜跑小美\n累计行走42000步，累计收益¥0.00\n晨练阿强\n累计行走39500步"));
        assertEquals("共计39500步", ((TextView) ranking.findViewById(R.id.tv_sunruning)).getText().toString());
        // The third tab sums all time and lists a third friend.
        ranking.findViewById(R.id.tab_rb_over).performClick();
        Ui.until(() -> Ui.texts(ranking).contains("晨练阿强\n累计行走54500步，累计收益¥0.00\n夜跑小美\n累计行走42000步，累计收益¥0.00\n快走老李\n累计行走33000步"));
    }

    @Test
    public void theRecordShowsTodaysStepsOnTheRingAndTheDaysBefore() {
        RuningRecordActivity record = Robolectric.buildActivity(RuningRecordActivity.class).setup().get();
        Ui.until(() -> Ui.texts(record).contains("共5条记录"));
        Ui.until(() -> "1500".equals(((TextView) record.findViewById(R.id.text_step)).getText().toString()));
        // The ring's progress is steps / 100, so today's 1500 steps give 15.
        assertEquals(15, (int) ReflectionHelpers.getField(record.findViewById(R.id.custom_progress), "progress"));
        // Past days follow newest first, each as date, then steps.
        Ui.until(() -> Ui.texts(record).contains(LocalDate.now().minusDays(1) + "\n12000步\n" + LocalDate.now().minusDays(2) + "\n8000步"));
    }

    @Test
    public void aRecordThatCannotBeLoadedStopsItsSpinner() {
        // the record's request goes to a proxy that refuses it, as it fails without a network
        ProxySelector direct = ProxySelector.getDefault();
        // Only requests whose path ends in user/trajectory go to an HTTP proxy on localhost port
        // 1, where nothing listens; every other request goes direct, so sign-in and other calls
        // still work.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(uri.getPath().endsWith("user/trajectory")
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 1)) : Proxy.NO_PROXY);
            }

            // Left empty: the failure should reach the screen's own error handling, not the
            // selector.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            RuningRecordActivity record = Robolectric.buildActivity(RuningRecordActivity.class).setup().get();
            // The list footer changing to this text shows that loading stopped after the failure
            // instead of spinning on.
            Ui.until(() -> Ui.texts(record).contains("没有更多了"));
        } finally {
            // Restores the JVM-wide default so later tests are not routed through the refusing
            // proxy.
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    public void theHelpPageShowsTheUsersStepsAndAvatarAndAsksThroughWeChat() {
        FriendsHelpActivity help = Robolectric.buildActivity(FriendsHelpActivity.class).setup().get();
        Ui.until(() -> "1500".equals(((TextView) help.findViewById(R.id.text_step)).getText().toString()));
        // Today's 1500 steps are below 10000, so this label shows instead of a claim.
        assertEquals(" < 1W", ((TextView) help.findViewById(R.id.tv_bs)).getText().toString());
        String avatar = ReflectionHelpers.getField(help.findViewById(R.id.myiv_head), "url");
        assertTrue(avatar.endsWith("/files/u300.jpg"));
        help.findViewById(R.id.bt_submit).performClick();
        // The chat SDK cannot find its app under Robolectric, so the submit's request fails and
        // logs under this tag.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
    }
}
