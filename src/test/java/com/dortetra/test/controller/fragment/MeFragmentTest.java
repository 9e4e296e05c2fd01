/*
 * Robolectric test of the Me tab for user 401. It checks the profile counts, the balances and the
 * unread badge, then clicks each entry and checks which screen it starts. It also covers the
 * contact item, which asks for confirmation before dialing, and the share card. Ui.started returns
 * the next started intent, so the queue is emptied first to make a null result belong to the click
 * alone.
 */
package com.dortetra.test.controller.fragment;

import android.content.Intent;
import android.view.View;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.DitycommentActivity;
import com.dortetra.test.controller.activity.EquipmentActivity;
import com.dortetra.test.controller.activity.MyFragmentActivity;
import com.dortetra.test.controller.activity.OrderforgoodsActivity;
import com.dortetra.test.controller.activity.SiteStrationActivity;
import com.dortetra.test.controller.activity.me.EarningsActivity;
import com.dortetra.test.controller.activity.me.Me;
import com.dortetra.test.controller.activity.me.MeSeetingActivity;
import com.dortetra.test.controller.activity.me.MsgListActivity;
import com.dortetra.test.controller.activity.me.MyCollectActivity;
import com.dortetra.test.controller.activity.me.MyDongTaiListActivity;
import com.dortetra.test.controller.activity.me.MyFansActivity;
import com.dortetra.test.controller.activity.me.MyFriendsActivity;
import com.dortetra.test.controller.activity.me.MyInformationActivity;
import com.dortetra.test.controller.activity.me.MyPlanListActivity;
import com.dortetra.test.controller.activity.me.MyRecipeListActivity;
import com.dortetra.test.controller.activity.me.RedbaoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void theMeTabShowsTheProfileBalancesAndBadgeAndOpensEachEntry() {
        Ui.signIn(401, "13800000401");
        MyFragmentActivity tabs = Me.tab();
        // The four texts are joined with newlines so one assertion compares the name and the
        // follow, fan and post counts.
        assertEquals("跑友小李\n关注 0\n粉丝 1\n动态 0", Me.text(tabs, R.id.tv_me_num) + "\n" + Me.text(tabs, R.id.tv_me_gznum)
                + "\n" + Me.text(tabs, R.id.tv_me_fsnum) + "\n" + Me.text(tabs, R.id.tv_me_dtnum));
        assertEquals("3.50 0.88", Me.text(tabs, R.id.tv_me_synum) + " " + Me.text(tabs, R.id.tv_me_hbnum));
        // The badge turns visible only after its asynchronous request, so the test waits for that
        // before reading it.
        Ui.until(() -> tabs.findViewById(R.id.iv_me_msgundu).getVisibility() == View.VISIBLE);
        assertEquals("1", Me.text(tabs, R.id.iv_me_msgundu));

        // entries and screens are parallel arrays of 17: clicking entries[i] must start
        // screens[i]. Some screens are reached from two entries.
        int[] entries = {R.id.iv_me_setting, R.id.iv_me_msg, R.id.tv_me_gznum, R.id.tv_me_fsnum, R.id.tv_me_dtnum,
                R.id.ll_me_wodd, R.id.ll_me_woqz, R.id.tv_mebuttom, R.id.tv_me_hbtvbuttom, R.id.ll_me_jbxi, R.id.ll_me_stsj,
                R.id.ll_me_wdjh, R.id.ll_me_sbgl, R.id.ll_me_wdsp, R.id.ll_me_dzgl, R.id.ll_me_wdsc, R.id.ll_me_wosz};
        Class<?>[] screens = {MeSeetingActivity.class, MsgListActivity.class, MyFriendsActivity.class, MyFansActivity.class,
                MyDongTaiListActivity.class, OrderforgoodsActivity.class, MyFriendsActivity.class, EarningsActivity.class,
                RedbaoActivity.class, MyInformationActivity.class, DitycommentActivity.class, MyPlanListActivity.class,
                EquipmentActivity.class, MyRecipeListActivity.class, SiteStrationActivity.class, MyCollectActivity.class,
                MeSeetingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tabs.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), Ui.started(tabs).getComponent().getClassName());
        }

        // Calls Ui.started until it yields null, consuming every intent still queued, so the null
        // check after the next click refers only to that click.
        while (Ui.started(tabs) != null) {
            // the tabs' own start-up requests
        }
        tabs.findViewById(R.id.ll_me_lxkf).performClick();
        // The contact item starts nothing by itself; it first opens a confirmation dialog.
        assertEquals(null, Ui.started(tabs));
        assertEquals("您要给010-55501234打电话吗?", Ui.texts(Me.dialog().getWindow().getDecorView()).split("\n")[0]);
        // Confirming starts a dial intent with a tel: URI for the number the dialog showed.
        Me.dialog().findViewById(R.id.layout_yes_text).performClick();
        Intent dial = Ui.started(tabs);
        assertEquals(Intent.ACTION_DIAL + " tel:010-55501234", dial.getAction() + " " + dial.getData());

        tabs.findViewById(R.id.ll_me_wofx).performClick();
        View card = Me.popup();
        // The share card's code image is the signed-in user's, hence the 401 in its path.
        assertTrue(Me.url(card.findViewById(R.id.myiv_code)).endsWith("/files/code-401.png"));
        card.findViewById(R.id.bt_share).performClick();
        // No chat app exists under Robolectric, so sharing ends in this toast.
        Ui.toast("用户未安装微信");
    }
}
