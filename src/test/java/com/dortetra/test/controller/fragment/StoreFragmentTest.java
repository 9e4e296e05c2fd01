package com.dortetra.test.controller.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.MyFragmentActivity;
import com.dortetra.test.controller.activity.Shop;
import com.dortetra.test.controller.activity.StoreCatShoppActivity;
import com.dortetra.test.controller.activity.StoreClassifyActivity;
import com.dortetra.test.controller.activity.StoreDetailsActivity;
import com.dortetra.test.controller.activity.WebViewActivity;
import com.telreza.view.custom.controls.banner.MyViewPage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void storeTabShowsBannerCategoriesFeaturedGoodsAndTheCartBadge() {
        String id = Shop.user("逛店");
        Shop.call("verify/join", "user_id", id, "goods_id", 2, "sku_id", 6, "num", 3);
        MyFragmentActivity tabs = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Ui.until(() -> tabs.findViewById(R.id.store_me_msgundu) != null
                && "3".equals(((TextView) tabs.findViewById(R.id.store_me_msgundu)).getText().toString()));
        Ui.until(() -> Shop.texts(tabs).contains("智能计步跑鞋\n") && Shop.texts(tabs).contains("婴儿学步鞋\n")
                && Shop.texts(tabs).contains("亲子跑步鞋\n"));
        String texts = Shop.texts(tabs);
        // newest first, then the best sellers
        assertTrue(texts, texts.contains("儿童防滑凉鞋\n￥49.90\n64人购买"));
        assertTrue(texts, texts.lastIndexOf("婴儿学步鞋\n￥59.90\n240人购买") < texts.lastIndexOf("老人健步鞋\n￥109.00\n150人购买"));

        ViewPager pager = (ViewPager) ((MyViewPage) tabs.findViewById(R.id.storepage_adlist)).getChildAt(0);
        Ui.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        Shop.layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        Intent ad = Shop.started(tabs);
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://www.example.com/sale", ad.getStringExtra("url"));
        assertNull("the banner without a link opens nothing", Shop.started(tabs));

        tabs.findViewById(R.id.store_old).performClick();
        assertClassify(Shop.started(tabs), StoreClassifyActivity.class, "3");
        tabs.findViewById(R.id.store_seek).performClick();
        assertClassify(Shop.started(tabs), StoreClassifyActivity.class, "0");
        tabs.findViewById(R.id.store_intelligent).performClick();
        assertClassify(Shop.started(tabs), StoreDetailsActivity.class, "1");
        tabs.findViewById(R.id.iv_cart).performClick();
        assertEquals(StoreCatShoppActivity.class.getName(), Shop.started(tabs).getComponent().getClassName());
    }

    private static void assertClassify(Intent intent, Class<?> screen, String classify) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(classify, intent.getStringExtra("classify"));
    }
}
