/*
 * Checks the cart screen against a cart seeded on the server. Rows are selected singly or all at
 * once, and the total follows each change. A count raised on a row reaches the server, and a row
 * deleted after confirmation leaves both screen and server. Checkout then passes the selected row
 * ids on.
 */
package com.dortetra.test.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Ui;

import static org.junit.Assert.assertEquals;

public class StoreCatShoppActivityTest extends Shop {

    /**
     * Child index equals adapter position only because the tall layout creates every row, starting
     * from the first.
     */
    private static View row(ListView list, int position, int view) {
        return layout(list).getChildAt(position).findViewById(view);
    }

    /** Puts SKUs (goods, sku, count, ...) in the user's cart; returns its rows. */
    static JsonArray cart(String user, int... goods) {
        // Reads goods as triples of goods id, SKU id and count, one join call each; a length that
        // is not a multiple of three fails on the missing entries.
        for (int i = 0; i < goods.length; i += 3) {
            call("verify/join", "user_id", user, "goods_id", goods[i], "sku_id", goods[i + 1], "num", goods[i + 2]);
        }
        return list("verify/catshoop", "user_id", user);
    }

    @Test
    public void selectOneOrAllChangeACountDeleteAndCheckOutTheSelectedRows() {
        String id = user("购物车");
        cart(id, 1, 1, 1, 2, 6, 2, 6, 19, 1);
        StoreCatShoppActivity cart = open(StoreCatShoppActivity.class);
        ListView list = cart.findViewById(R.id.shopp_recycle);
        TextView total = cart.findViewById(R.id.shopp_tota);
        Ui.until(() -> list.getAdapter().getCount() == 3);
        cart.findViewById(R.id.shopp_account).performClick();
        Ui.toast("请选择你要购买的商品");

        row(list, 0, R.id.storecat_check).performClick();
        // Totals follow the row prices. One more unit of the second row adds 59.90 (299.60 to
        // 359.50), and deleting the third row removes 49.90 (to 309.60). Unselecting the first row
        // then removes 129.90 (to 179.70).
        assertEquals("129.90", total.getText().toString());
        cart.findViewById(R.id.shopp_check).performClick();
        assertEquals("299.60", total.getText().toString());
        assertEquals("全不选", text(cart, R.id.check_text));

        row(list, 1, R.id.storecat_add).performClick();
        assertEquals("359.50", total.getText().toString());
        Ui.until(() -> cart(id).get(1).getAsJsonObject().get("amount").getAsString().equals("3"));

        row(list, 2, R.id.storecat_delet).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.until(() -> total.getText().toString().equals("309.60") && cart(id).size() == 2);

        row(list, 0, R.id.storecat_check).performClick();
        assertEquals("179.70", total.getText().toString());
        cart.findViewById(R.id.shopp_account).performClick();
        Intent checkout = started(cart);
        assertEquals(2, checkout.getIntExtra("authe", 0));
        assertEquals(cart(id).get(1).getAsJsonObject().get("id").getAsString() + ",", checkout.getStringExtra("carbuyinfo"));
    }
}
