/*
 * Follows a buy-now order to payment. A user with a saved address checks out two units, and the
 * order id comes from the screen the checkout starts. The pay screen shows the order waiting.
 * Tapping pay only toasts that WeChat is missing, and the server confirms that no payment was made
 * and the order still waits.
 */
package com.dortetra.test.controller.activity;

import com.bailingkeji.caiduoduo.R;

import org.junit.Test;

import backend.Ui;

import static org.junit.Assert.assertEquals;

public class WechaPayActivityTest extends Shop {

    @Test
    public void boughtNowTheOrderWaitsForAPaymentThatWeChatCannotMake() {
        String id = user("付款");
        CatIndentActivityTest.address(id, "孙悦", "1");
        // Two units make the ￥279.80 total, 139.90 each.
        CatIndentActivity checkout = open(CatIndentActivity.class, "authe", 3, "gid", 1, "sku_id", 4, "counts", 2);
        Ui.until(() -> text(checkout, R.id.catfill_money).equals("￥279.80") && text(checkout, R.id.catfill_take).length() > 0);
        checkout.findViewById(R.id.catfill_bottom).performClick();
        int order = next(checkout).getIntExtra("order_id", 0);

        WechaPayActivity pay = open(WechaPayActivity.class, "order_id", order);
        Ui.until(() -> text(pay, R.id.tv_order_status).length() > 0);
        assertEquals("等待支付 ￥279.80", text(pay, R.id.tv_order_status) + " " + text(pay, R.id.tv_order_pay));
        pay.findViewById(R.id.bt_pay).performClick();
        Ui.toast("用户未安装微信");
        assertEquals(0, call("verify/wxpay", "user_id", id, "order_id", order).get("codeBool").getAsInt());
        assertEquals("等待支付", call("verify/orderdetail", "user_id", id, "order_id", order)
                .getAsJsonObject("result").getAsJsonObject("info").get("statusST").getAsString());
    }
}
