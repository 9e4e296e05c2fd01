/*
 * Checks that the category screen lists the goods of the category in its extra and switches lists
 * with the classify_old button. It also refilters on a typed search word and hands the tapped
 * row's value on in the started screen's classify extra.
 */
package com.dortetra.test.controller.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bailingkeji.caiduoduo.R;

import org.junit.Test;

import backend.Ui;

import static org.junit.Assert.assertEquals;

public class StoreClassifyActivityTest extends Shop {

    @Test
    public void showsTheGoodsOfACategoryAndOfASearchWord() {
        user("找鞋");
        StoreClassifyActivity classify = open(StoreClassifyActivity.class, "classify", "1");
        RecyclerView list = classify.findViewById(R.id.classify_recycler);
        // Each row shows name, price and sales, one per line.
        Ui.until(() -> Ui.texts(layout(list)).equals("婴儿学步鞋\n￥59.90\n240人购买\n儿童防滑凉鞋\n￥49.90\n64人购买\n"));
        classify.findViewById(R.id.classify_old).performClick();
        Ui.until(() -> Ui.texts(layout(list)).equals("老人健步鞋\n￥109.00\n150人购买\n"));
        ((EditText) classify.findViewById(R.id.classify_search)).setText("跑");
        Ui.until(() -> Ui.texts(layout(list)).equals("智能计步跑鞋\n￥129.90\n86人购买\n亲子跑步鞋\n￥89.50\n35人购买\n"));
        row(list, 1).performClick();
        assertEquals("3", started(classify).getStringExtra("classify"));
    }
}
