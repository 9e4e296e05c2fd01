package com.dortetra.test.controller.activity;

import android.content.Intent;

import com.bailingkeji.caiduoduo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestServer;
import backend.Ui;

import static com.dortetra.test.controller.activity.CatIndentActivityTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WechaPayActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void boughtNowTheOrderWaitsForAPaymentThatWeChatCannotMake() {
        String id = Shop.user("付款");
        CatIndentActivityTest.address(id, "孙悦", "1");
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), CatIndentActivity.class)
                .putExtra("authe", 3).putExtra("gid", 1).putExtra("sku_id", 4).putExtra("counts", 2);
        CatIndentActivity checkout = Robolectric.buildActivity(CatIndentActivity.class, buy).setup().get();
        Ui.until(() -> text(checkout, R.id.catfill_money).equals("￥279.80") && text(checkout, R.id.catfill_take).length() > 0);
        checkout.findViewById(R.id.catfill_bottom).performClick();
        Intent[] next = new Intent[1];
        Ui.until(() -> (next[0] = Shop.started(checkout)) != null);

        WechaPayActivity pay = Robolectric.buildActivity(WechaPayActivity.class, next[0]).setup().get();
        Ui.until(() -> text(pay, R.id.tv_order_status).length() > 0);
        assertEquals("等待支付", text(pay, R.id.tv_order_status));
        assertEquals("￥279.80", text(pay, R.id.tv_order_pay));
        pay.findViewById(R.id.bt_pay).performClick();
        Ui.toast("用户未安装微信");
        int order = next[0].getIntExtra("order_id", 0);
        assertEquals(0, Shop.call("verify/wxpay", "user_id", id, "order_id", order).get("codeBool").getAsInt());
        assertEquals("等待支付", Shop.call("verify/orderdetail", "user_id", id, "order_id", order)
                .getAsJsonObject("result").getAsJsonObject("info").get("statusST").getAsString());
    }
}
