/*
 * Covers the social screens with the CircleUi helpers. A post is liked, favoured and commented on,
 * with comment paging and a share that finds no WeChat. A post with a gallery photo is published,
 * found in MyDongTaiListActivity with its image served, and then deleted from its detail screen.
 * Add-friends search hides users once followed, and when a later page fails to load, the first
 * page's users stay.
 */
package com.dortetra.test.controller.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.me.MyDongTaiListActivity;
import com.dortetra.test.controller.base.CirclePinglunBean;
import com.dortetra.test.model.newbean.CommentBean;
import com.dortetra.test.model.newbean.UserinfoBean;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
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
public class PostTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    private static int icon(Activity screen, int id) {
        // Reads, through the drawable's shadow, the resource id the icon was created from, so the
        // on and off images can be told apart.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPostIsLikedFavouredAndCommentedWithPagingAndItsShareFindsNoWeChat() {
        user("评论员");
        DynmicDetailActivity post = start(DynmicDetailActivity.class, "dynamic_id", "205", "userid", "202");
        Ui.until(() -> "徒步二十公里，脚起泡了".equals(text(post, R.id.item_tv_content)));
        assertEquals("0", text(post, R.id.tv_dianzhannum));
        post.findViewById(R.id.item_ll_dz).performClick();
        Ui.until(() -> "1".equals(text(post, R.id.tv_dianzhannum)));
        // A like raises the count to 1 and switches the icon to ic_good02.
        assertEquals(R.mipmap.ic_good02, icon(post, R.id.item_iv_dz));
        post.findViewById(R.id.item_ll_sc).performClick();
        Ui.until(() -> icon(post, R.id.item_iv_sc) == R.mipmap.ic_collect_on);

        RecyclerArrayAdapter<CommentBean> comments = list(post, R.id.easy_recycler_view);
        // Each wait checks that index 0 holds the comment just sent, so the list shows the newest
        // first.
        for (int i = 1; i <= 11; i++) {
            String comment = "第" + i + "条";
            ((EditText) post.findViewById(R.id.et_sendcomment)).setText(comment);
            post.findViewById(R.id.tv_send_comment).performClick();
            Ui.until(() -> comments.getCount() > 0 && comment.equals(comments.getItem(0).getContent()));
        }
        // After 11 comments only the first page of 10 is held.
        assertEquals(10, comments.getCount());
        assertEquals("", text(post, R.id.et_sendcomment));
        // After this scroll the count must reach 11, with the oldest comment last.
        scroll(post, R.id.easy_recycler_view, -1);
        Ui.until(() -> comments.getCount() == 11);
        assertEquals("第1条", comments.getItem(10).getContent());

        post.findViewById(R.id.item_ll_fx).performClick();
        // With no WeChat installed, sharing ends in a toast.
        Ui.toast("用户未安装微信");
    }

    // the photo's preview (ImageView.setImageURI) decodes through ImageDecoder: native graphics, and the JVM
    // must open java.io to Robolectric (surefire argLine --add-opens java.base/java.io=ALL-UNNAMED)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostWithAPhotoIsPublishedShowsInMyPostsAndIsDeleted() throws Exception {
        user("发布者");
        AddDynamicActivity add = start(AddDynamicActivity.class);
        add.findViewById(R.id.bt_send).performClick();
        Ui.toast("请输入要发布的内容!");

        // A 20x20 PNG in the cache folder serves as the picked photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage permission must be granted before the slot is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri picked = Ui.gallery(add, photo);
        ImageView slot = add.findViewById(R.id.myiv_img1);
        Drawable empty = slot.getDrawable();
        slot.performClick();
        Intent pick = Ui.started(add);
        // Tapping the empty slot starts a pick request.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Ui.until(() -> slot.getDrawable() != empty);
        ((EditText) add.findViewById(R.id.et_content)).setText("雨中跑步");
        add.findViewById(R.id.bt_send).performClick();
        Ui.toast("发布成功");
        // The screen finishes right after publishing.
        assertTrue(add.isFinishing());

        MyDongTaiListActivity mine = start(MyDongTaiListActivity.class);
        RecyclerArrayAdapter<CirclePinglunBean> posts = list(mine, R.id.easy_recycler_view);
        Ui.until(() -> posts.getCount() == 1);
        assertEquals("雨中跑步", posts.getItem(0).getContent());
        // The post's first image URL must answer HTTP 200, which shows the upload reached the
        // server.
        HttpURLConnection image = (HttpURLConnection) new URL(posts.getItem(0).getAttrImg().get(0)).openConnection();
        assertEquals(200, image.getResponseCode());

        mine.findViewById(R.id.ll_item).performClick();
        DynmicDetailActivity detail = Robolectric.buildActivity(DynmicDetailActivity.class, Ui.started(mine)).setup().get();
        Ui.until(() -> "雨中跑步".equals(text(detail, R.id.item_tv_content)));
        // On one's own post the favourite slot reads "删除", so tapping it deletes the post and
        // finishes the screen.
        assertEquals("删除", text(detail, R.id.item_iv_sc_texts));
        detail.findViewById(R.id.item_ll_sc).performClick();
        Ui.until(detail::isFinishing);
        // A new instance reloads the list from the server.
        MyDongTaiListActivity again = start(MyDongTaiListActivity.class);
        Ui.until(() -> list(again, R.id.easy_recycler_view).getCount() == 0);
    }

    @Test
    public void addFriendsListsUsersIFollowNotAndFollowingOneTakesItOff() {
        user("找朋友");
        AttentionListActivity add = start(AttentionListActivity.class);
        RecyclerArrayAdapter<UserinfoBean> users = list(add, R.id.atten_rlerview);
        Ui.until(() -> users.getCount() > 0);
        EditText search = add.findViewById(R.id.atten_search);
        search.setText("阿珍");
        // The send action on the keyboard runs the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Ui.until(() -> users.getCount() == 1 && "夜跑阿珍".equals(users.getItem(0).getNickname()));
        // After the follow, the list must be empty, and the same search must still return no
        // users.
        add.findViewById(R.id.attenti_gz).performClick();
        Ui.until(() -> users.getCount() == 0);
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Ui.until(() -> users.getCount() == 0);
    }

    @Test
    public void addFriendsKeepsItsUsersWhenAFurtherPageFails() {
        user("断网");
        AttentionListActivity add = start(AttentionListActivity.class);
        RecyclerArrayAdapter<UserinfoBean> users = list(add, R.id.atten_rlerview);
        Ui.until(() -> users.getCount() == 10);
        // The original selector is kept so the finally block can restore it for later tests.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // the network drops: every connection goes to a closed port
            @Override
            public List<Proxy> select(URI uri) {
                // Port 1 on localhost has no listener, so every request fails.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            scroll(add, R.id.atten_rlerview, -1);
            // The end-of-list footer appears when the further page fails.
            Ui.until(() -> Ui.texts(add).contains("没有更多了"));
        } finally {
            ProxySelector.setDefault(direct);
        }
        // The failure leaves the 10 users already loaded in place.
        assertEquals(10, users.getCount());
    }
}
