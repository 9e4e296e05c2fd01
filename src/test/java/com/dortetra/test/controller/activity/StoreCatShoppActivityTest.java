package com.dortetra.test.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StoreCatShoppActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    private static View row(ListView list, int position, int view) {
        return Shop.layout(list).getChildAt(position).findViewById(view);
    }

    private static JsonArray cart(String user) {
        return Shop.call("verify/catshoop", "user_id", user).getAsJsonArray("result");
    }

    @Test
    public void selectOneOrAllChangeACountDeleteAndCheckOutTheSelectedRows() {
        String id = Shop.user("购物车");
        Shop.call("verify/join", "user_id", id, "goods_id", 1, "sku_id", 1, "num", 1);
        Shop.call("verify/join", "user_id", id, "goods_id", 2, "sku_id", 6, "num", 2);
        Shop.call("verify/join", "user_id", id, "goods_id", 6, "sku_id", 19, "num", 1);
        StoreCatShoppActivity cart = Robolectric.buildActivity(StoreCatShoppActivity.class).setup().get();
        ListView list = cart.findViewById(R.id.shopp_recycle);
        TextView total = cart.findViewById(R.id.shopp_tota);
        Ui.until(() -> list.getAdapter().getCount() == 3);
        cart.findViewById(R.id.shopp_account).performClick();
        Ui.toast("请选择你要购买的商品");

        row(list, 0, R.id.storecat_check).performClick();
        assertEquals("129.90", total.getText().toString());
        cart.findViewById(R.id.shopp_check).performClick();
        assertEquals("299.60", total.getText().toString());
        assertEquals("全不选", ((TextView) cart.findViewById(R.id.check_text)).getText().toString());

        row(list, 1, R.id.storecat_add).performClick();
        assertEquals("359.50", total.getText().toString());
        Ui.until(() -> cart(id).get(1).getAsJsonObject().get("amount").getAsString().equals("3"));

        row(list, 2, R.id.storecat_delet).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.until(() -> total.getText().toString().equals("309.60") && cart(id).size() == 2);

        row(list, 0, R.id.storecat_check).performClick();
        assertEquals("179.70", total.getText().toString());
        cart.findViewById(R.id.shopp_account).performClick();
        Intent checkout = Shop.started(cart);
        assertEquals(CatIndentActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(2, checkout.getIntExtra("authe", 0));
        assertEquals(cart(id).get(1).getAsJsonObject().get("id").getAsString() + ",", checkout.getStringExtra("carbuyinfo"));
    }
}
