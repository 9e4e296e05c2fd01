/*
 * Robolectric tests for the circle tab of MyFragmentActivity, using the CircleUi helpers to create
 * users, start screens, read texts and scroll lists. They cover the header (unread badge,
 * recommended users paged three at a time, the banner and entry icons), the paged feed with follow
 * and search, the removal of location updates when the tab is left, and a reused row holder that
 * must show only the new post's pictures. Screens load from the test server, so checks wait with
 * Ui.until.
 */
package com.dortetra.test.controller.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.AddDynamicActivity;
import com.dortetra.test.controller.activity.AttentionListActivity;
import com.dortetra.test.controller.activity.MyFragmentActivity;
import com.dortetra.test.controller.activity.me.MsgListActivity;
import com.dortetra.test.controller.activity.me.SendMsgActivity;
import com.dortetra.test.controller.activity.run.FetchPacketActivity;
import com.dortetra.test.controller.adapter.circle.CircleHolder;
import com.dortetra.test.controller.base.CirclePinglunBean;
import com.google.gson.Gson;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.TestServer;
import backend.Ui;

import static com.dortetra.test.CircleUi.list;
import static com.dortetra.test.CircleUi.scroll;
import static com.dortetra.test.CircleUi.start;
import static com.dortetra.test.CircleUi.text;
import static com.dortetra.test.CircleUi.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /**
     * The tabid extra 1 makes the activity open on the circle tab.
     */
    private static Activity circleTab() {
        return Robolectric.buildActivity(MyFragmentActivity.class, new Intent().putExtra("tabid", 1)).setup().get();
    }

    @Test
    public void theHeaderShowsRecommendedUsersByThreesRoutesTheUnreadBadgeAndItsEntries() {
        String me = user("圈友甲");
        user("圈友乙");
        // A message is sent to the first user before signing in as that user, so their unread
        // badge counts exactly one.
        SendMsgActivity chat = start(SendMsgActivity.class, "sendId", me);
        ((EditText) chat.findViewById(R.id.et_send_content)).setText("在吗");
        chat.findViewById(R.id.iv_sendmsg).performClick();
        // Waits until the message is in the chat list, so it exists on the server before the badge
        // is loaded.
        Ui.until(() -> list(chat, R.id.easy_recycler_view).getCount() == 1);
        Ui.signIn(Integer.parseInt(me), "13900000000");

        Activity tabs = circleTab();
        // The first page of recommended users fills three name slots, and the feed's route post
        // must also have loaded.
        Ui.until(() -> "1".equals(text(tabs, R.id.iv_me_msgundu)) && "晨跑阿杰".equals(text(tabs, R.id.tv_yddr_name1))
                && Ui.texts(tabs).contains("奥森南园5公里"));
        assertEquals("骑行小美 山野老刘", text(tabs, R.id.tv_yddr_name2) + " " + text(tabs, R.id.tv_yddr_name3));
        // Waits for the banner to build its single image before clicking it.
        Ui.until(() -> ReflectionHelpers.<List<?>>getField(tabs.findViewById(R.id.mypage_adlist), "imageViews").size() == 1);
        ReflectionHelpers.<List<ImageView>>getField(tabs.findViewById(R.id.mypage_adlist), "imageViews").get(0).performClick();
        // The banner click must have started a screen carrying the name extra.
        assertEquals("跑友圈", Ui.started(tabs).getStringExtra("name"));
        // tv_changeshow loads the next page of three recommended users.
        tabs.findViewById(R.id.tv_changeshow).performClick();
        Ui.until(() -> "夜跑阿珍".equals(text(tabs, R.id.tv_yddr_name1)));
        assertEquals("健身大熊 徒步小雨", text(tabs, R.id.tv_yddr_name2) + " " + text(tabs, R.id.tv_yddr_name3));
        ImageView follow = tabs.findViewById(R.id.iv_yydr_gz1);
        follow.performClick();
        // Following turns the first user's icon into the followed image.
        Ui.until(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.mipmap.btn_02);
        // after the last page, short or empty, the next tap starts again at page 1
        View more = tabs.findViewById(R.id.tv_changeshow);
        for (int taps = 0; !"晨跑阿杰".equals(text(tabs, R.id.tv_yddr_name1)); taps++) {
            // Caps the taps at 100, so paging that never wraps to page 1 fails instead of looping
            // forever.
            assertTrue("page 1 again", taps < 100);
            more.performClick();
            // Waits until the button is enabled again, that is until the page request has
            // finished, before checking the names or tapping again.
            Ui.until(more::isEnabled);
        }

        // entries and screens are parallel arrays: clicking entries[i] must start screens[i].
        int[] entries = {R.id.iv_add_circle, R.id.iv_add_friends, R.id.iv_msg_friendslayout, R.id.packet_img};
        Class<?>[] screens = {AddDynamicActivity.class, AttentionListActivity.class, MsgListActivity.class, FetchPacketActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tabs.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), Ui.started(tabs).getComponent().getClassName());
        }
    }

    @Test
    public void theFeedPagesSearchesAndFollowsAPostsAuthor() {
        user("圈友丙");
        Activity tabs = circleTab();
        RecyclerArrayAdapter<CirclePinglunBean> feed = list(tabs, R.id.easy_recycler_view);
        // The first feed page holds 10 posts.
        Ui.until(() -> feed.getCount() == 10);
        scroll(tabs, R.id.easy_recycler_view, -1);
        // After the scroll the feed must grow past the first page.
        Ui.until(() -> feed.getCount() > 10);

        scroll(tabs, R.id.easy_recycler_view, 1);
        // findViewById returns the first follow button, which belongs to item 0, the post whose
        // author is followed.
        String author = feed.getItem(0).getUser_id();
        tabs.findViewById(R.id.item_iv_focus).performClick();
        Ui.until(() -> feed.getItem(0).getFocus() == 1);
        // Following applies to the author, so every post by that author shows focus 1 and every
        // other post 0.
        for (CirclePinglunBean post : feed.getAllData()) {
            assertEquals(post.getUser_id().equals(author) ? 1 : 0, post.getFocus());
        }

        scroll(tabs, R.id.easy_recycler_view, 0);
        EditText search = tabs.findViewById(R.id.et_search);
        search.setText("越野");
        // Search runs from the keyboard's send action, not from a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Ui.until(() -> feed.getCount() == 1);
        assertEquals("第一次参加越野跑", feed.getItem(0).getContent());
    }

    /**
     * Counts listeners whose class name contains CircleFragment, which also covers its inner and
     * anonymous classes.
     */
    private static long circleLocationListeners(LocationManager locations) {
        return shadowOf(locations).getLocationUpdateListeners().stream()
                .map(LocationListener::getClass).filter(type -> type.getName().contains("CircleFragment")).count();
    }

    @Test
    public void leavingTheTabStopsItsLocationUpdates() {
        user("圈友丁");
        Activity tabs = circleTab();
        Ui.until(() -> "晨跑阿杰".equals(text(tabs, R.id.tv_yddr_name1)) && Ui.texts(tabs).contains("奥森南园5公里"));
        LocationManager locations = (LocationManager) tabs.getSystemService(Context.LOCATION_SERVICE);
        // Exactly one listener while the circle tab shows.
        assertEquals(1, circleLocationListeners(locations));
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Idles the main looper so the tab switch and its fragment teardown finish before the
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, circleLocationListeners(locations));
    }

    /**
     * Gson parses the unquoted keys and single quotes leniently; the pictures are serialized into
     * the attrImg JSON array.
     */
    private static CirclePinglunBean post(String... pictures) {
        return new Gson().fromJson("{id: '1', user_id: '201', userInfo: {id: '201', img: '', nickname: '晨跑阿杰'}, attrImg: "
                + new Gson().toJson(pictures) + "}", CirclePinglunBean.class);
    }

    @Test
    public void aRecycledRowShowsTheFirstThreeOfMoreThanThreePictures() {
        // The holder needs a parent view that belongs to a real activity; it is reused below the
        // way a recycled row would be.
        CircleHolder row = new CircleHolder(new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get()), true);
        row.setData(post("files/a1.jpg", "files/a2.jpg", "files/a3.jpg"));
        // The second post has four pictures. Only the first three fit, and no picture from the
        // first post may stay behind.
        row.setData(post("files/b1.jpg", "files/b2.jpg", "files/b3.jpg", "files/b4.jpg"));
        StringBuilder shown = new StringBuilder();
        for (int slot : new int[]{R.id.img_1, R.id.img_2, R.id.img_3}) {
            shown.append(ReflectionHelpers.<String>getField(row.itemView.findViewById(slot), "url")).append(' ');
        }
        // Each url is followed by a space, hence the trailing space in the expected value.
        assertEquals("files/b1.jpg files/b2.jpg files/b3.jpg ", shown.toString());
    }
}
