/*
 * Exercises the goods details screen and its SKU dialog against the test server. goods1 opens
 * goods 1 and waits for its price, pick drives the dialog by tapping rows, and assertPictures
 * checks a review row's picture slots. Server lists of favourites and cart rows confirm what the
 * taps stored. One test binds the review adapter directly to check that a reused row keeps nothing
 * from the previous review.
 */
package com.dortetra.test.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.adapter.sports.StoreComListAdapter;
import com.dortetra.test.model.newbean.ShopDetcomBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreDetailsActivityTest extends Shop {

    private static StoreDetailsActivity goods1() {
        StoreDetailsActivity details = open(StoreDetailsActivity.class, "classify", "1");
        // The price field fills only once the server answer is shown, so callers can read the page
        // as soon as this returns.
        Ui.until(() -> text(details, R.id.store_deifmoney).length() > 0);
        return details;
    }

    /** Opens the SKU dialog with one of its buttons and picks (list, position, ...) as taps do. */
    private static Dialog pick(StoreDetailsActivity details, int button, int... picks) {
        // Picks come in pairs of list id and position and are tapped in the given order. Order
        // matters, because choosing a colour drops a size already chosen.
        details.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < picks.length; i += 2) {
            row(dialog.findViewById(picks[i]), picks[i + 1]).performClick();
        }
        return dialog;
    }

    /** A review row shows as many picture slots as the review has pictures, none left from another row. */
    private static void assertPictures(View row, int count) {
        // The picture block is visible only when the review has pictures. With a count of 1, slot
        // 1 must show and slots 2 and 3 stay hidden; with 0, the slots are not checked.
        assertEquals(count > 0, row.findViewById(R.id.com_imsges).getVisibility() == View.VISIBLE);
        int[] slots = {R.id.com_img_1, R.id.com_img_2, R.id.com_img_3};
        for (int i = 0; count > 0 && i < 3; i++) {
            assertEquals("slot " + (i + 1), i < count, row.findViewById(slots[i]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void showsPicturesPriceDetailAndReviewsAndTogglesTheFavourite() {
        String id = user("看货");
        StoreDetailsActivity details = goods1();
        Ui.until(() -> text(details, R.id.store_cs).contains("内置计步芯片") && text(details, R.id.store_comcount).equals("商品评论(3)"));
        assertTrue(texts(details).contains("1/3\n129.90\n销量：86\n智能计步跑鞋"));
        RecyclerView reviews = details.findViewById(R.id.store_recyclerview);
        // The details page shows 2 of the 3 reviews; the full list opened below shows all 3.
        assertEquals(2, reviews.getAdapter().getItemCount());
        assertTrue(Ui.texts(row(reviews, 0)).contains("尺码偏小半码。"));
        assertPictures(row(reviews, 1), 1);

        ImageView heart = details.findViewById(R.id.co_img);
        details.findViewById(R.id.store_collect).performClick();
        // The heart is checked by its drawable's resource id, and each toggle is matched by the
        // server's favourite list going to 1 and back to 0.
        Ui.until(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.ic_collect_on);
        assertEquals(1, list("fav/list", "user_id", id, "type", "goods").size());
        details.findViewById(R.id.store_collect).performClick();
        Ui.until(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.ic_collect);
        assertEquals(0, list("fav/list", "user_id", id, "type", "goods").size());

        details.findViewById(R.id.store_sharei).performClick();
        // Sharing ends in a toast, because WeChat is not installed in the test environment.
        Ui.toast("用户未安装微信");

        details.findViewById(R.id.store_overall).performClick();
        AllcommActivity allcomm = Robolectric.buildActivity(AllcommActivity.class, started(details)).setup().get();
        RecyclerView rows = allcomm.findViewById(R.id.allcom_recye);
        Ui.until(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("商品评论(3)", text(allcomm, R.id.allcomm_text));
        assertPictures(row(rows, 0), 0);
        assertPictures(row(rows, 1), 1);
        assertPictures(row(rows, 2), 3);
        assertTrue(Ui.texts(row(rows, 2)).contains("商城买家\n2026-01-06 09:00\n很轻，跑起来舒服。"));
    }

    @Test
    public void aReusedReviewRowOfAReviewWithoutItsUserShowsNoOtherUser() {
        Gson gson = new Gson();
        StoreComListAdapter adapter = new StoreComListAdapter(Arrays.asList(
                gson.fromJson("{content: '合脚', img: [], userInfo: {img: '', nickname: '商城买家'}}", ShopDetcomBean.DataBean.class),
                gson.fromJson("{content: '好看', img: []}", ShopDetcomBean.DataBean.class)), RuntimeEnvironment.getApplication());
        // One holder is bound first to a review with user info and then to one without, as a
        // recycled row would be; only the second review's text may remain.
        StoreComListAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("好看\n", Ui.texts(row.itemView));
    }

    @Test
    public void aChosenColourSizeAndCountGoIntoTheCartOrStraightToCheckout() {
        String id = user("下单");
        StoreDetailsActivity details = goods1();
        Dialog dialog = pick(details, R.id.joinp_img, R.id.more_styerecyclerview, 1, R.id.more_shoerecycler, 1);
        dialog.findViewById(R.id.more_add).performClick();
        // After colour row 1, size row 1 and one press of add, the dialog shows that SKU's price
        // and spec text. The cart then holds SKU 5 with amount 2.
        assertEquals("￥139.90", ((TextView) dialog.findViewById(R.id.more_money)).getText().toString());
        assertEquals("颜色分类:白色;鞋码:41", ((TextView) dialog.findViewById(R.id.more_stye)).getText().toString());
        dialog.findViewById(R.id.more_bottom).performClick();
        Ui.toast("加入成功");
        Ui.until(() -> "2".equals(text(details, R.id.stored_me_msgundu)));
        JsonObject row = list("verify/catshoop", "user_id", id).get(0).getAsJsonObject();
        assertEquals("5 2", row.getAsJsonObject("_sku").get("id").getAsString() + " " + row.get("amount").getAsString());

        // Buying straight away starts checkout with authe 3 and the goods, SKU and count as int
        // extras, while the cart's checkout passes authe 2 and row ids.
        pick(details, R.id.shopw_img, R.id.more_shoerecycler, 2).findViewById(R.id.more_bottom).performClick();
        Intent checkout = started(details);
        assertEquals(CatIndentActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("3 1 3 1", checkout.getIntExtra("authe", 0) + " " + checkout.getIntExtra("gid", 0) + " "
                + checkout.getIntExtra("sku_id", 0) + " " + checkout.getIntExtra("counts", 0));
    }

    @Test
    public void anotherColourDropsTheSizeChosenForTheFirst() {
        String id = user("换色");
        StoreDetailsActivity details = goods1();
        // Size is picked before colour here, so the colour change clears it. Save is then refused
        // with the choose-size toast, leaving the cart empty.
        pick(details, R.id.joinp_img, R.id.more_shoerecycler, 1, R.id.more_styerecyclerview, 1)
                .findViewById(R.id.more_bottom).performClick();
        Ui.toast("请选择鞋码");
        assertEquals(0, list("verify/catshoop", "user_id", id).size());
    }
}
