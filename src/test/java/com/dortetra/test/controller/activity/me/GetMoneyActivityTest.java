/*
 * Walks through a withdrawal for user 402, whose balance shows as 3.0 on EarningsActivity. The
 * withdraw screen is built from the intent that earnings asked for. Empty, "." and over-balance
 * amounts are refused locally with toasts, then the whole balance is withdrawn. The screen's
 * result is fed back to earnings, which then shows 0.0, and the detail list shows -3.00. A second
 * withdraw screen built on the old 3.0 balance then shows the server's refusals.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Intent;
import android.widget.EditText;

import com.bailingkeji.caiduoduo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetMoneyActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void allOfTheBalanceIsWithdrawnOnceAndAnEmptyOrLargerAmountIsRefused() {
        Ui.signIn(402, "13800000402");
        EarningsActivity earnings = Robolectric.buildActivity(EarningsActivity.class).setup().get();
        Ui.until(() -> "3.0".equals(Me.text(earnings, R.id.tv_synum)));
        earnings.findViewById(R.id.iv_getmoney).performClick();
        // The intent is kept both to build GetMoneyActivity and to match the result handed back to
        // earnings later.
        Intent asked = Ui.started(earnings);
        GetMoneyActivity apply = Robolectric.buildActivity(GetMoneyActivity.class, asked).setup().get();
        Ui.until(() -> "跑友小赵".equals(Me.text(apply, R.id.edit_names)));
        assertEquals("13800000402 微信账户(138*****402) 全部余额¥3.0", Me.text(apply, R.id.edit_phons) + " "
                + Me.text(apply, R.id.account) + " " + Me.text(apply, R.id.tv_mymonet_num));
        apply.findViewById(R.id.bt_getmonet_start).performClick();
        Ui.toast("请输入你要提现的金额");
        ((EditText) apply.findViewById(R.id.et_getmoneny_num)).setText(".");
        // Clearing earlier toasts lets the next toast check see only the toast this click raises.
        ShadowToast.reset();
        apply.findViewById(R.id.bt_getmonet_start).performClick();
        Ui.toast("请输入你要提现的金额");
        ((EditText) apply.findViewById(R.id.et_getmoneny_num)).setText("3.5");
        ShadowToast.reset();
        apply.findViewById(R.id.bt_getmonet_start).performClick();
        Ui.toast("不能超过您的全部余额");

        // tv_getall fills in the whole balance, 3.0.
        apply.findViewById(R.id.tv_getall).performClick();
        apply.findViewById(R.id.bt_getmonet_start).performClick();
        Ui.until(() -> "3.0元".equals(Me.text(apply, R.id.tv_getmoney_num)));
        assertEquals("微信账户(138*****402)", Me.text(apply, R.id.tv_wx_num_finish));
        apply.findViewById(R.id.bt_return).performClick();
        // Robolectric does not return results between activities, so the finished screen's code
        // and intent are passed to earnings by hand.
        shadowOf(earnings).receiveResult(asked, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        Ui.until(() -> "0.0".equals(Me.text(earnings, R.id.tv_synum)));
        GetMoneyListActivity list = Me.open(earnings, R.id.ll_txdetil, GetMoneyListActivity.class);
        Ui.until(() -> Ui.texts(list).contains("-3.00"));

        // a second screen opened on the old balance: the server refuses past the balance, and past 5 a day
        Intent stale = new Intent().putExtra("mymoney", "3.0").putExtra("inbia", "1");
        GetMoneyActivity again = Robolectric.buildActivity(GetMoneyActivity.class, stale.setClass(earnings, GetMoneyActivity.class)).setup().get();
        Ui.until(() -> "跑友小赵".equals(Me.text(again, R.id.edit_names)));
        EditText amount = again.findViewById(R.id.et_getmoneny_num);
        amount.getText().append("1.5");
        ShadowToast.reset();
        again.findViewById(R.id.bt_getmonet_start).performClick();
        // 1.5 passes the screen's own check against the stale 3.0 but the server's balance is now
        // 0, so the server refuses it.
        Ui.toast("不能超过您的全部余额");
        amount.setText("2.5");
        ShadowToast.reset();
        again.findViewById(R.id.bt_getmonet_start).performClick();
        // 3.0 already withdrawn today plus 2.5 is 5.5, over the daily 5, so the day limit is
        // reported; with 1.5 the total 4.5 was within it and the balance message came instead.
        Ui.toast("一天最多申请5元");
    }
}
