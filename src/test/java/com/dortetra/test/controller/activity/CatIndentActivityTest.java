/*
 * Checks the checkout screen for a new user whose cart is filled through
 * StoreCatShoppActivityTest.cart. The ids of the first two cart rows go to CatIndentActivity as a
 * comma-terminated list. The test then covers the totals, the refusal to submit without an
 * address, adding an address, and switching the default in SiteStrationActivity, which checkout
 * picks up on resume. Submitting leads to WechaPayActivity. The order read back from the server
 * must hold both items and the new default address, and only the cart row left out of checkout may
 * remain.
 */
package com.dortetra.test.controller.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bailingkeji.caiduoduo.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CatIndentActivityTest extends Shop {

    /**
     * Posts a new address for the user through "verify/esadd", using an empty address_id. The
     * street number is the name's length, so a two-character name gives "漕溪北路 2 号", which the
     * address assertion later relies on. isDefault is "1" or "0".
     */
    static void address(String user, String name, String isDefault) {
        call("verify/esadd", "user_id", user, "address_id", "", "name", name, "phone", "13912345678", "province", "上海市",
                "city", "上海市", "county", "徐汇区", "address", "漕溪北路 " + name.length() + " 号", "is_default", isDefault);
    }

    @Test
    public void theDefaultAddressItemsAndTotalMakeAnOrderAndItsRowsLeaveTheCart() {
        String id = user("结账");
        JsonArray cart = StoreCatShoppActivityTest.cart(id, 1, 1, 1, 2, 6, 2, 6, 19, 1);
        // Joins the first two row ids with a trailing comma, e.g. ids 7 and 8 give "7,8,".
        String rows = cart.get(0).getAsJsonObject().get("id").getAsString() + "," + cart.get(1).getAsJsonObject().get("id").getAsString() + ",";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatIndentActivity.class).putExtra("authe", 2).putExtra("carbuyinfo", rows);
        ActivityController<CatIndentActivity> controller = Robolectric.buildActivity(CatIndentActivity.class, intent).setup();
        CatIndentActivity checkout = controller.get();
        Ui.until(() -> text(checkout, R.id.catfill_money).length() > 0 && text(checkout, R.id.catfill_yunf).length() > 0);
        // Total, goods sum and freight are joined with spaces; freight is 0.00, so the total
        // equals the goods sum.
        assertEquals("￥249.70 ￥249.70 0.00", text(checkout, R.id.catfill_money) + " " + text(checkout, R.id.catfill_spj) + " " + text(checkout, R.id.catfill_yunf));
        // With no address the address block is hidden, and submitting is refused with a toast.
        assertEquals(View.GONE, checkout.findViewById(R.id.catfill_site).getVisibility());
        checkout.findViewById(R.id.catfill_bottom).performClick();
        Ui.toast("请先填写地址");

        checkout.findViewById(R.id.catfill_siteadd).performClick();
        Intent add = started(checkout);
        assertEquals("1", add.getStringExtra("st_id"));
        // The address is created on the server first, then result code 20 is delivered so checkout
        // reloads and shows it.
        address(id, "王芳", "1");
        shadowOf(checkout).receiveResult(add, 20, null);
        Ui.until(() -> text(checkout, R.id.catfill_take).equals("收货人:  王芳   13912345678"));

        // another address, made the default in the address book, is the one the order goes to
        address(id, "赵磊", "0");
        checkout.findViewById(R.id.catfill_site).performClick();
        SiteStrationActivity book = Robolectric.buildActivity(SiteStrationActivity.class, started(checkout)).setup().get();
        RecyclerView addresses = book.findViewById(R.id.sites_recycler);
        Ui.until(() -> addresses.getAdapter().getItemCount() == 2);
        // Ticking the check on the second row makes it the default in the address book.
        row(addresses, 1).findViewById(R.id.ation_check).performClick();
        Ui.until(() -> Ui.texts(row(addresses, 1)).contains("已设为默认地址"));
        // Pausing and resuming makes checkout fetch the default address again; no result is
        // delivered here.
        controller.pause().resume();
        Ui.until(() -> text(checkout, R.id.catfill_take).equals("收货人:  赵磊   13912345678"));
        // The street number is 2 because the address helper uses the name's length.
        assertEquals("收货地址:  上海市徐汇区漕溪北路 2 号", text(checkout, R.id.catfill_takindent));

        ((EditText) checkout.findViewById(R.id.catfill_edittext)).setText("周末送");
        // The counter shows typed characters over the limit: three characters of 30.
        assertEquals("3/30", text(checkout, R.id.catfill_editcount));
        checkout.findViewById(R.id.catfill_bottom).performClick();
        // next() returns the intent checkout started for payment; its order_id extra is used to
        // fetch the order from the server.
        Intent pay = next(checkout);
        assertEquals(WechaPayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = call("verify/orderdetail", "user_id", id, "order_id", pay.getIntExtra("order_id", 0)).getAsJsonObject("result");
        assertEquals("249.70", order.getAsJsonObject("info").get("total").getAsString());
        assertEquals(2, order.getAsJsonObject("info").getAsJsonArray("orderDetail").size());
        assertEquals("赵磊", order.getAsJsonObject("address").get("name").getAsString());
        // Only the row that was not passed to checkout stays in the cart.
        JsonArray left = list("verify/catshoop", "user_id", id);
        assertEquals(1, left.size());
        assertEquals("19", left.get(0).getAsJsonObject().getAsJsonObject("_sku").get("id").getAsString());
    }
}
