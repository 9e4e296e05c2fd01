package com.dortetra.test.controller.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bailingkeji.caiduoduo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StoreClassifyActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void showsTheGoodsOfACategoryAndOfASearchWord() {
        Shop.user("找鞋");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreClassifyActivity.class).putExtra("classify", "1");
        StoreClassifyActivity classify = Robolectric.buildActivity(StoreClassifyActivity.class, intent).setup().get();
        RecyclerView list = classify.findViewById(R.id.classify_recycler);
        Ui.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("婴儿学步鞋\n￥59.90\n240人购买\n儿童防滑凉鞋\n￥49.90\n64人购买\n", Ui.texts(Shop.layout(list)));

        classify.findViewById(R.id.classify_old).performClick();
        Ui.until(() -> Ui.texts(Shop.layout(list)).equals("老人健步鞋\n￥109.00\n150人购买\n"));

        ((EditText) classify.findViewById(R.id.classify_search)).setText("跑");
        Ui.until(() -> Ui.texts(Shop.layout(list)).equals("智能计步跑鞋\n￥129.90\n86人购买\n亲子跑步鞋\n￥89.50\n35人购买\n"));
        Shop.row(list, 1).performClick();
        Intent detail = Shop.started(classify);
        assertEquals(StoreDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("classify"));
    }
}
