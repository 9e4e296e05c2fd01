/*
 * Robolectric tests cover a user's page, the comments list, the fans and friends lists, friend
 * search and private messages, all against the TestServer back end. Each test picks a user through
 * CircleUi.user or Ui.signIn, starts screens with the extras they read, and clicks views. It then
 * checks texts, icons and adapter rows. A click only records the intent it asked for, so next
 * reads that intent and builds the activity itself. Tests that change user sign in again before
 * opening the second user's screens, so the order of steps inside a test matters.
 */
package com.dortetra.test.controller.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.DynmicDetailActivity;
import com.dortetra.test.controller.base.CirclePinglunBean;
import com.dortetra.test.model.newbean.FriendsInforBean;
import com.dortetra.test.model.newbean.MsgDetailBean;
import com.dortetra.test.model.newbean.MsgListBean;
import com.dortetra.test.model.newbean.MyPingLunBean;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestServer;
import backend.Ui;

import static com.dortetra.test.CircleUi.list;
import static com.dortetra.test.CircleUi.row;
import static com.dortetra.test.CircleUi.scroll;
import static com.dortetra.test.CircleUi.start;
import static com.dortetra.test.CircleUi.text;
import static com.dortetra.test.CircleUi.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsAndMessagesTest {

    /**
     * TestServer.url() runs once before any test in the class; its result is ignored and only its
     * effect is wanted.
     */
    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    private static int icon(Activity screen, int id) {
        // Reads the resource id the ImageView's drawable was created from, so a test can compare
        // it with an R.mipmap id such as btn_01 or btn_02; an id that is not an ImageView fails
        // with ClassCastException.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The holder that shows this row. */
    @SuppressWarnings("unchecked")
    private static BaseViewHolder<Object> holder(View row) {
        // The row must be attached, since its parent is cast to RecyclerView; the unchecked cast
        // lets a test hand the holder straight to onBindViewHolder.
        return (BaseViewHolder<Object>) ((RecyclerView) row.getParent()).getChildViewHolder(row);
    }

    /** The screen that from started last, started. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = Ui.started(from);
        // Checking the component first makes a click that asked for the wrong screen fail here,
        // not at a later lookup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the returned screen has its views and has made
        // its first requests.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aUsersPageShowsCountsAndPostsAndFollowsUnfollowsAndMessages() {
        user("看客");
        UserInforDetailActivity page = start(UserInforDetailActivity.class, "lookUserId", "206");
        RecyclerArrayAdapter<CirclePinglunBean> posts = list(page, R.id.easy_recycler_view);
        // Both the nickname and the two posts are part of the condition, so neither assertion
        // below runs before its data has arrived.
        Ui.until(() -> "徒步小雨".equals(text(page, R.id.tv_me_num)) && posts.getCount() == 2);
        // Before any follow, both the following and the fan counts read 0.
        assertEquals("关注 0 粉丝 0", text(page, R.id.tv_me_gznum) + " " + text(page, R.id.tv_me_fsnum));
        assertEquals("晚饭后散步五公里", posts.getItem(0).getContent());
        page.findViewById(R.id.iv_gz).performClick();
        // A follow click turns the icon from btn_01 to btn_02; the unfollow at the end of this
        // test turns it back.
        Ui.until(() -> icon(page, R.id.iv_gz) == R.mipmap.btn_02);

        // A second page for the same user loads afresh, so "粉丝 1" and btn_02 here show the follow
        // was stored on the server, not only drawn.
        UserInforDetailActivity again = start(UserInforDetailActivity.class, "lookUserId", "206");
        Ui.until(() -> "粉丝 1".equals(text(again, R.id.tv_me_fsnum)));
        assertEquals(R.mipmap.btn_02, icon(again, R.id.iv_gz));
        again.findViewById(R.id.iv_xiaoxi).performClick();
        // The message icon asks for a screen with the viewed user's id as "sendId"; that screen is
        // not built here.
        assertEquals("206", Ui.started(again).getStringExtra("sendId"));
        again.findViewById(R.id.iv_gz).performClick();
        Ui.until(() -> icon(again, R.id.iv_gz) == R.mipmap.btn_01);
        // After an unfollow, the message icon is hidden rather than disabled.
        assertEquals(View.GONE, again.findViewById(R.id.iv_xiaoxi).getVisibility());
    }

    @Test
    public void myCommentsListTheirPostsAndOpenIt() {
        user("评论者");
        // The comment goes on post 204, whose "userid" is 202.
        DynmicDetailActivity post = start(DynmicDetailActivity.class, "dynamic_id", "204", "userid", "202");
        ((EditText) post.findViewById(R.id.et_sendcomment)).setText("一起骑");
        post.findViewById(R.id.tv_send_comment).performClick();
        // A count above 0 on the post's own list shows the comment reached the server before the
        // comments list is read.
        Ui.until(() -> list(post, R.id.easy_recycler_view).getCount() > 0);

        MyDongTaiListActivity mine = start(MyDongTaiListActivity.class);
        // ll_hbaj switches MyDongTaiListActivity to its second list, easy_recycler_view_two.
        mine.findViewById(R.id.ll_hbaj).performClick();
        RecyclerArrayAdapter<MyPingLunBean> comments = list(mine, R.id.easy_recycler_view_two);
        Ui.until(() -> comments.getCount() == 1);
        // text reads the first view with each id, so the expected string is the first row's
        // comment, then the post author's name, then the post content.
        assertEquals("一起骑 @骑行小美：深蹲一百个，腿软了",
                text(mine, R.id.item_tv_mecontent) + " " + text(mine, R.id.tv_name) + text(mine, R.id.item_tv_content));
        mine.findViewById(R.id.ll_item_detail).performClick();
        DynmicDetailActivity opened = next(mine, DynmicDetailActivity.class);
        Ui.until(() -> "深蹲一百个，腿软了".equals(text(opened, R.id.item_tv_content)));
        // The opened post is one this user has not favourited, so its favourite label shows the
        // plain state.
        assertEquals("收藏", text(opened, R.id.item_iv_sc_texts));
    }

    @Test
    public void aFanIsListedAndFollowedBackBecomingAFriend() {
        // user returns the signed-in user's id, which the last assertion compares with the friend
        // row's id.
        String fan = user("粉丝甲");
        String idol = TestServer.newUser("偶像乙");
        UserInforDetailActivity page = start(UserInforDetailActivity.class, "lookUserId", idol);
        Ui.until(() -> "偶像乙".equals(text(page, R.id.tv_me_num)));
        page.findViewById(R.id.iv_gz).performClick();
        Ui.until(() -> icon(page, R.id.iv_gz) == R.mipmap.btn_02);

        // From here the followed user is signed in, so the fans and friends lists are theirs.
        Ui.signIn(Integer.parseInt(idol), "13900000000");
        MyFansActivity fans = start(MyFansActivity.class);
        RecyclerArrayAdapter<FriendsInforBean> rows = list(fans, R.id.easy_recycler_view);
        Ui.until(() -> rows.getCount() == 1);
        assertEquals("粉丝甲", rows.getItem(0).getNickname());
        fans.findViewById(R.id.frenddsitem).performClick();
        UserInforDetailActivity back = next(fans, UserInforDetailActivity.class);
        Ui.until(() -> "粉丝甲".equals(text(back, R.id.tv_me_num)));
        // Following back makes the follow mutual, which is what puts the fan into the friends
        // list.
        back.findViewById(R.id.iv_gz).performClick();
        Ui.until(() -> icon(back, R.id.iv_gz) == R.mipmap.btn_02);

        // "showWhat" 0 selects the friends list; the next test uses 1 for the following list.
        Intent friends = new Intent(back, MyFriendsActivity.class).putExtra("showWhat", 0);
        MyFriendsActivity friendList = Robolectric.buildActivity(MyFriendsActivity.class, friends).setup().get();
        RecyclerArrayAdapter<FriendsInforBean> mutual = list(friendList, R.id.easy_recycler_view);
        Ui.until(() -> mutual.getCount() == 1);
        assertEquals(fan, mutual.getItem(0).getId());
    }

    @Test
    public void addFriendsFollowsASearchedUserWhoThenShowsUnderFollowingButNotFriends() {
        user("交友者");
        AddFriendsActivity add = start(AddFriendsActivity.class);
        RecyclerArrayAdapter<FriendsInforBean> found = list(add, R.id.easy_recycler_view);
        // More than one row is needed so that item 1 exists for the rebinding below.
        Ui.until(() -> found.getCount() > 1);
        // a row ticked, then its holder bound to another user (as when recycled), shows that user's tick
        View first = row(add, R.id.easy_recycler_view, 0);
        first.findViewById(R.id.iv_addfriendme).performClick();
        // Row 0 is ticked, then its holder is bound to item 1, as a recycled view would be.
        found.onBindViewHolder(holder(first), 1);
        assertEquals(R.mipmap.cat_pitch, shadowOf(((ImageView) first.findViewById(R.id.iv_addfriendme)).getDrawable()).getCreatedFromResId());
        EditText search = add.findViewById(R.id.et_search);
        search.setText("晨跑");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.until(() -> found.getCount() == 1 && "晨跑阿杰".equals(found.getItem(0).getNickname()));
        add.findViewById(R.id.iv_gz).performClick();
        // item_time becoming visible marks the searched user as followed.
        Ui.until(() -> add.findViewById(R.id.item_time).getVisibility() == View.VISIBLE);
        found.onBindViewHolder(holder(row(add, R.id.easy_recycler_view, 0)), 0); // scrolled away and back
        // It stays visible after the rebinding, so the followed mark comes from the bound item,
        // not from what the view last showed.
        assertEquals(View.VISIBLE, add.findViewById(R.id.item_time).getVisibility());

        Intent following = new Intent(add, MyFriendsActivity.class).putExtra("showWhat", 1);
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class, following).setup().get();
        RecyclerArrayAdapter<FriendsInforBean> rows = list(friends, R.id.easy_recycler_view);
        Ui.until(() -> rows.getCount() == 1 && "晨跑阿杰".equals(rows.getItem(0).getNickname()));
        // Clicking ll_zc in the only row removes that user from the following list.
        friends.findViewById(R.id.ll_zc).performClick();
        Ui.until(() -> rows.getCount() == 0);

        // once followed, a user is no longer offered
        AddFriendsActivity again = start(AddFriendsActivity.class);
        RecyclerArrayAdapter<FriendsInforBean> offered = list(again, R.id.easy_recycler_view);
        EditText word = again.findViewById(R.id.et_search);
        word.setText("阿");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Another match for "阿" is awaited first, so the results have surely arrived; otherwise
        // noneMatch below would pass on an empty list.
        Ui.until(() -> offered.getAllData().stream().anyMatch(u -> "夜跑阿珍".equals(u.getNickname())));
        assertTrue(offered.getAllData().stream().noneMatch(u -> "晨跑阿杰".equals(u.getNickname())));
    }

    @Test
    public void aMessageIsSentListedWithItsUnreadCountAndRead() {
        user("发信人");
        String receiver = TestServer.newUser("收信人");
        SendMsgActivity chat = start(SendMsgActivity.class, "sendId", receiver);
        // Sending with an empty box is refused with a toast and sends nothing.
        chat.findViewById(R.id.iv_sendmsg).performClick();
        Ui.toast("请输入意见或建议内容!");
        RecyclerArrayAdapter<MsgDetailBean> history = list(chat, R.id.easy_recycler_view);
        // Eleven messages are one more than the ten the inline comment below gives as a page.
        for (int i = 1; i <= 11; i++) {
            String message = "第" + i + "条";
            ((EditText) chat.findViewById(R.id.et_send_content)).setText(message);
            chat.findViewById(R.id.iv_sendmsg).performClick();
            // oldest first: past ten, the newest shows once the list is scrolled to its end;
            // at ten, the footer's (empty) page 2 is let come back, so that no load is out when the next is sent
            boolean full = i == 10;
            Ui.until(() -> {
                scroll(chat, R.id.easy_recycler_view, -1);
                return history.getAllData().stream().anyMatch(m -> m.getContent().equals(message))
                        && (!full || Ui.texts(chat).contains("没有更多了"));
            });
        }
        // In the sender's own history its messages carry the alias "me".
        assertEquals("me", history.getItem(0).getAlias());
        // A successful send empties the input box.
        assertEquals("", text(chat, R.id.et_send_content));

        Ui.signIn(Integer.parseInt(receiver), "13900000000");
        MsgListActivity talks = start(MsgListActivity.class);
        RecyclerArrayAdapter<MsgListBean> rows = list(talks, R.id.easy_recycler_view);
        Ui.until(() -> rows.getCount() == 1);
        // The receiver sees one conversation whose unread count equals the eleven messages sent.
        assertEquals("发信人 11", rows.getItem(0).getNickname() + " " + rows.getItem(0).getUnreadnum());
        row(talks, R.id.easy_recycler_view, 0).performClick();
        SendMsgActivity reply = next(talks, SendMsgActivity.class);
        ((EditText) reply.findViewById(R.id.et_send_content)).setText("好的");
        RecyclerArrayAdapter<MsgDetailBean> seen = list(reply, R.id.easy_recycler_view);
        // All eleven load on opening, ordered oldest first.
        Ui.until(() -> seen.getCount() == 11);
        // In the receiver's history the sender's messages carry the sender's nickname as their
        // alias.
        assertEquals("第1条 发信人 第11条", seen.getItem(0).getContent() + " " + seen.getItem(10).getAlias() + " " + seen.getItem(10).getContent());
        // Text typed before the history arrives is kept, so loading does not clear the input.
        assertEquals("好的", text(reply, R.id.et_send_content));
        MsgListActivity read = start(MsgListActivity.class);
        RecyclerArrayAdapter<MsgListBean> after = list(read, R.id.easy_recycler_view);
        Ui.until(() -> after.getCount() == 1);
        // Opening the conversation marks it read, so a fresh list shows 0 unread.
        assertEquals(0, after.getItem(0).getUnreadnum());
    }
}
