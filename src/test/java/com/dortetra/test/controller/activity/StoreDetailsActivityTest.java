package com.dortetra.test.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailsActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    private static StoreDetailsActivity open(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity.class).putExtra("classify", goodsId);
        StoreDetailsActivity details = Robolectric.buildActivity(StoreDetailsActivity.class, intent).setup().get();
        Ui.until(() -> text(details, R.id.store_deifmoney).length() > 0);
        return details;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks a colour or a size of the SKU dialog, as a tap does. */
    private static void pick(Dialog dialog, int list, int position) {
        Shop.row((RecyclerView) dialog.findViewById(list), position).performClick();
    }

    @Test
    public void showsPicturesPriceDetailAndReviewsAndTogglesTheFavourite() {
        String id = Shop.user("看货");
        StoreDetailsActivity details = open("1");
        Ui.until(() -> text(details, R.id.store_cs).contains("内置计步芯片") && text(details, R.id.store_comcount).length() > 0);
        String texts = Shop.texts(details);
        assertTrue(texts, texts.contains("1/3\n129.90\n销量：86\n智能计步跑鞋"));
        assertEquals("商品评论(3)", text(details, R.id.store_comcount));
        RecyclerView reviews = details.findViewById(R.id.store_recyclerview);
        assertEquals(2, reviews.getAdapter().getItemCount());
        assertTrue(Ui.texts(Shop.row(reviews, 0)).contains("尺码偏小半码。"));
        assertPictures(Shop.row(reviews, 1), 1);

        ImageView heart = details.findViewById(R.id.co_img);
        details.findViewById(R.id.store_collect).performClick();
        Ui.until(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.ic_collect_on);
        assertEquals(1, Shop.call("fav/list", "user_id", id, "type", "goods").getAsJsonArray("result").size());
        details.findViewById(R.id.store_collect).performClick();
        Ui.until(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.ic_collect);
        assertEquals(0, Shop.call("fav/list", "user_id", id, "type", "goods").getAsJsonArray("result").size());

        details.findViewById(R.id.store_sharei).performClick();
        Ui.toast("用户未安装微信");

        details.findViewById(R.id.store_overall).performClick();
        Intent all = Shop.started(details);
        AllcommActivity allcomm = Robolectric.buildActivity(AllcommActivity.class, all).setup().get();
        RecyclerView rows = allcomm.findViewById(R.id.allcom_recye);
        Ui.until(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("商品评论(3)", text(allcomm, R.id.allcomm_text));
        assertPictures(Shop.row(rows, 0), 0);
        assertPictures(Shop.row(rows, 1), 1);
        assertPictures(Shop.row(rows, 2), 3);
        assertTrue(Ui.texts(Shop.row(rows, 2)).contains("商城买家\n2026-01-06 09:00\n很轻，跑起来舒服。"));
    }

    /** A review row shows as many picture slots as the review has pictures, none left from another row. */
    private static void assertPictures(View row, int count) {
        assertEquals(count > 0, row.findViewById(R.id.com_imsges).getVisibility() == View.VISIBLE);
        int[] slots = {R.id.com_img_1, R.id.com_img_2, R.id.com_img_3};
        for (int i = 0; count > 0 && i < 3; i++) {
            assertEquals("slot " + (i + 1), i < count, row.findViewById(slots[i]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aChosenColourSizeAndCountGoIntoTheCartOrStraightToCheckout() {
        String id = Shop.user("下单");
        StoreDetailsActivity details = open("1");
        details.findViewById(R.id.joinp_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.more_styerecyclerview, 1);
        pick(dialog, R.id.more_shoerecycler, 1);
        dialog.findViewById(R.id.more_add).performClick();
        assertEquals("￥139.90", ((TextView) dialog.findViewById(R.id.more_money)).getText().toString());
        assertEquals("颜色分类:白色;鞋码:41", ((TextView) dialog.findViewById(R.id.more_stye)).getText().toString());
        dialog.findViewById(R.id.more_bottom).performClick();
        Ui.toast("加入成功");
        Ui.until(() -> "2".equals(text(details, R.id.stored_me_msgundu)));
        JsonObject row = Shop.call("verify/catshoop", "user_id", id).getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("5", row.getAsJsonObject("_sku").get("id").getAsString());
        assertEquals("2", row.get("amount").getAsString());

        details.findViewById(R.id.shopw_img).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        pick(buy, R.id.more_shoerecycler, 2);
        buy.findViewById(R.id.more_bottom).performClick();
        Intent checkout = Shop.started(details);
        assertEquals(CatIndentActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(3, checkout.getIntExtra("authe", 0));
        assertEquals(1, checkout.getIntExtra("gid", 0));
        assertEquals(3, checkout.getIntExtra("sku_id", 0));
        assertEquals(1, checkout.getIntExtra("counts", 0));
    }

    @Test
    public void anotherColourDropsTheSizeChosenForTheFirst() {
        String id = Shop.user("换色");
        StoreDetailsActivity details = open("1");
        details.findViewById(R.id.joinp_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.more_shoerecycler, 1);
        pick(dialog, R.id.more_styerecyclerview, 1);
        dialog.findViewById(R.id.more_bottom).performClick();
        Ui.toast("请选择鞋码");
        assertEquals(0, Shop.call("verify/catshoop", "user_id", id).getAsJsonArray("result").size());
    }
}
