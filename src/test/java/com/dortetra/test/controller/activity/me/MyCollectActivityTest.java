/*
 * Opens the favourites screen for user 100 through helpers inherited from Shop, and waits for the
 * posts list to show a known post and author. Clicking a post row must ask for
 * DynmicDetailActivity with "dynamic_id" 1. The ll_hbaj tab switches to the goods list, where a
 * row shows name, price and buyer count and asks for StoreDetailsActivity with "classify" 1.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.DynmicDetailActivity;
import com.dortetra.test.controller.activity.Shop;
import com.dortetra.test.controller.activity.StoreDetailsActivity;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;

import org.junit.Test;

import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The seeded user 100 keeps goods 1 and post 1 (from the circle's posts) among its favourites. */
public class MyCollectActivityTest extends Shop {

    @Test
    public void favouritePostsAndGoodsOpenThePostOrTheGoods() {
        Ui.signIn(100, "13800000100");
        MyCollectActivity favourites = open(MyCollectActivity.class);
        // The EasyRecyclerView's first child is taken as the RecyclerView that holds the rows.
        RecyclerView posts = (RecyclerView) ((EasyRecyclerView) favourites.findViewById(R.id.easy_recycler_view)).getChildAt(0);
        Ui.until(() -> posts.getAdapter().getItemCount() > 0 && Ui.texts(layout(posts)).contains("今天跑了 5 公里！"));
        assertTrue(Ui.texts(posts), Ui.texts(posts).contains("跑友小王"));
        row(posts, 0).findViewById(R.id.ll_item).performClick();
        Intent post = started(favourites);
        assertEquals(DynmicDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("dynamic_id"));

        favourites.findViewById(R.id.ll_hbaj).performClick();
        RecyclerView goods = (RecyclerView) ((EasyRecyclerView) favourites.findViewById(R.id.easy_recycler_view1)).getChildAt(0);
        Ui.until(() -> goods.getAdapter().getItemCount() > 0 && Ui.texts(layout(goods)).contains("智能计步跑鞋"));
        // Each goods row's texts read name, price and buyer count joined by line breaks.
        assertTrue(Ui.texts(goods).contains("智能计步跑鞋\n￥129.90\n86人购买"));
        row(goods, 0).performClick();
        Intent detail = started(favourites);
        assertEquals(StoreDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // "classify" carries the goods id to the detail screen.
        assertEquals("1", detail.getStringExtra("classify"));
    }
}
