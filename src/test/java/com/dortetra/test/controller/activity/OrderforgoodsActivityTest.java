/*
 * Checks the order list, buy-again and order detail for seeded user 100, who is signed in before
 * each test. The first test moves through the tabs. It cancels the unpaid order, confirms that the
 * server refuses to cancel the shipped one, confirms receipt of the shipped one, and then counts
 * the completed and cancelled tabs. The second test reorders a completed order's goods into
 * checkout. The third reads order 3's detail and its review button.
 */
package com.dortetra.test.controller.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bailingkeji.caiduoduo.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The seeded user 100 holds orders in each status: 1 unpaid, 2 shipped, 3 and 4 completed, 5 cancelled. */
public class OrderforgoodsActivityTest extends Shop {

    @Before
    public void signIn() {
        Ui.signIn(100, "13800000100");
    }

    @Test
    public void theFourTabsCancelAnUnpaidOrderAndConfirmAShippedOne() {
        OrderforgoodsActivity orders = open(OrderforgoodsActivity.class);
        RecyclerView list = orders.findViewById(R.id.forgoods_recyclerview);
        Ui.until(() -> list.getAdapter().getItemCount() == 1);
        // The row's visible texts, joined one per line: number, status, goods, spec, price,
        // quantity, totals and both buttons.
        assertEquals("编号：DD202601010001\n待付款\n婴儿学步鞋\n颜色分类：粉色; 鞋码：13\n￥59.90\nx 1\n共1件商品  合计:￥59.90\n取消订单\n去支付\n",
                Ui.texts(row(list, 0)));
        row(list, 0).findViewById(R.id.dealpay_relat2).performClick();
        Ui.until(() -> list.getAdapter().getItemCount() == 0);
        // Two cancelled orders on the server: seeded order 5 plus the one just cancelled.
        assertEquals(2, list("verify/orderlist", "user_id", 100, "type", "alreadyCancel").size());

        orders.findViewById(R.id.forgoodsl_hbaj).performClick();
        Ui.until(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(Ui.texts(row(list, 0)).contains("已发货\n老人健步鞋"));
        // The server answers codeBool 0 when asked to cancel shipped order 2.
        assertEquals("a shipped order cannot be cancelled", 0,
                call("verify/setstatus", "user_id", 100, "type", "alreadyCancel", "order_id", 2).get("codeBool").getAsInt());
        row(list, 0).findViewById(R.id.dealpay_relat3).performClick();
        Ui.until(() -> list.getAdapter().getItemCount() == 0);

        orders.findViewById(R.id.forgoodsl_tzxm).performClick();
        // Three completed orders: seeded 3 and 4, plus order 2 after its receipt was confirmed.
        Ui.until(() -> list.getAdapter().getItemCount() == 3);
        orders.findViewById(R.id.forgoodsl_shsw).performClick();
        // Two cancelled orders: seeded 5 and order 1.
        Ui.until(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void buyAgainChecksOutTheGoodsOfACompletedOrder() {
        OrderforgoodsActivity orders = open(OrderforgoodsActivity.class);
        RecyclerView list = orders.findViewById(R.id.forgoods_recyclerview);
        // The tab switch waits for the first load's dialog to close.
        Ui.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        orders.findViewById(R.id.forgoodsl_tzxm).performClick();
        Ui.until(() -> Ui.texts(layout(list)).contains("智能计步跑鞋"));
        // The completed rows have no fixed order, so the row holding that goods name is found
        // first.
        row(list, Ui.texts(row(list, 0)).contains("智能计步跑鞋") ? 0 : 1).findViewById(R.id.dealpay_relat3).performClick();
        CatIndentActivity checkout = Robolectric.buildActivity(CatIndentActivity.class, next(orders)).setup().get();
        Ui.until(() -> text(checkout, R.id.catfill_money).length() > 0);
        // The two reordered goods sum to 129.90 + 49.90 = 179.80.
        assertEquals("￥179.80", text(checkout, R.id.catfill_money));
        String items = Ui.texts(layout(checkout.findViewById(R.id.catfill_recycler)));
        assertTrue(items, items.contains("智能计步跑鞋\n颜色分类:黑色; 鞋码:40\n￥129.90\nx1\n"));
        assertTrue(items, items.contains("儿童防滑凉鞋\n颜色分类:黄色; 鞋码:28\n￥49.90\nx1\n"));
    }

    @Test
    public void theDetailShowsStatusAddressItemsFreightAndAmount() {
        OrderParticularsActivity detail = open(OrderParticularsActivity.class, "order", "3");
        Ui.until(() -> text(detail, R.id.order_freight).length() > 0 && text(detail, R.id.order_total).length() > 0);
        assertEquals("已完成", text(detail, R.id.order_pay));
        assertEquals("配送方式：顺丰速运", text(detail, R.id.order_fs));
        assertEquals("收货人: 李娜", text(detail, R.id.order_tekname));
        assertEquals("收货地址：北京市海淀区中关村大街 1 号", text(detail, R.id.order_takindent));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.order_recycler)).getAdapter().getItemCount());
        // Goods sum, freight and total, joined with spaces; freight 0.00 leaves the total equal to
        // the sum.
        assertEquals("￥179.80 0.00 ￥179.80", text(detail, R.id.order_sum) + " " + text(detail, R.id.order_freight) + " " + text(detail, R.id.order_total));
        detail.findViewById(R.id.order_relat3).performClick();
        Intent review = started(detail);
        assertEquals(CommentdityActivity.class.getName(), review.getComponent().getClassName());
        // The order id goes to the review screen as the string extra s_id, the same extra
        // reviewOrder4 sets.
        assertEquals("3", review.getStringExtra("s_id"));
    }
}
