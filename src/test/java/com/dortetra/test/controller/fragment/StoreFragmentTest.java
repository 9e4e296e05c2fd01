/*
 * Drives the store tab of the main tab activity against the test back end, then checks what the
 * tab shows and which screens its clicks open. The first test gives a new user a cart entry
 * through a back-end call and switches the tab host to index 2. It polls with Ui.until until the
 * badge and the goods lists appear, then clicks the banner pages and the shortcut views and checks
 * each started intent. The second test uses reflection on the back end's shared database to move
 * the goods out of the three top spots, checks that the three top-spot labels are empty, and moves
 * the goods back in a finally block so that later tests see the data unchanged.
 */
package com.dortetra.test.controller.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.MyFragmentActivity;
import com.dortetra.test.controller.activity.Shop;
import com.dortetra.test.controller.activity.StoreCatShoppActivity;
import com.dortetra.test.controller.activity.StoreClassifyActivity;
import com.dortetra.test.controller.activity.StoreDetailsActivity;
import com.dortetra.test.controller.activity.WebViewActivity;
import com.telreza.network.HttpNetWork;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreFragmentTest extends Shop {

    @Test
    public void storeTabShowsBannerCategoriesFeaturedGoodsAndTheCartBadge() {
        String id = user("逛店");
        // The num value of 3 passed here is the text the badge at store_me_msgundu is expected to
        // show further down.
        call("verify/join", "user_id", id, "goods_id", 2, "sku_id", 6, "num", 3);
        MyFragmentActivity tabs = open(MyFragmentActivity.class);
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The null check comes first because the fragment's views may not exist yet straight after
        // the tab switch, and text() would otherwise be called on a missing view.
        Ui.until(() -> tabs.findViewById(R.id.store_me_msgundu) != null && text(tabs, R.id.store_me_msgundu).equals("3"));
        // newest first, then the best sellers
        Ui.until(() -> texts(tabs).contains("智能计步跑鞋\n婴儿学步鞋\n亲子跑步鞋\n")
                && texts(tabs).lastIndexOf("婴儿学步鞋\n￥59.90\n240人购买") < texts(tabs).lastIndexOf("老人健步鞋\n￥109.00\n150人购买"));
        // The screen text is read once, after the waits, so that the assertion message shows
        // exactly what was checked.
        String texts = texts(tabs);
        assertTrue(texts, texts.contains("儿童防滑凉鞋\n￥49.90\n64人购买"));

        // The banner's ViewPager is taken as the first child of the storepage_adlist container.
        ViewPager banner = (ViewPager) ((ViewGroup) tabs.findViewById(R.id.storepage_adlist)).getChildAt(0);
        Ui.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        // The pager is laid out before its children are walked, so that the pages the adapter
        // reported can be reached as child views and clicked.
        layout(banner);
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
        }
        // Both pages were clicked, but only one started intent is expected. The first read must be
        // the linked page's web view, and the second read must find nothing.
        Intent ad = started(tabs);
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://www.example.com/sale", ad.getStringExtra("url"));
        assertNull("the banner without a link opens nothing", started(tabs));

        assertOpens(tabs, R.id.store_old, StoreClassifyActivity.class, "3");
        assertOpens(tabs, R.id.store_seek, StoreClassifyActivity.class, "0");
        assertOpens(tabs, R.id.store_intelligent, StoreDetailsActivity.class, "1");
        assertOpens(tabs, R.id.iv_cart, StoreCatShoppActivity.class, "");
    }

    /**
     * Clicks the view, takes the next started intent, and checks both its target class and its
     * classify extra. For the cart, the extra is expected to be the empty string.
     */
    private static void assertOpens(MyFragmentActivity tabs, int view, Class<?> screen, String classify) {
        tabs.findViewById(view).performClick();
        Intent intent = started(tabs);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(classify, intent.getStringExtra("classify"));
    }

    /** Moves the back end's goods of one top spot (topone, toptwo, three) to another. */
    private static void moveTopGoods(String from, String to) throws ReflectiveOperationException {
        // The class is loaded through the system class loader rather than the test's own loader.
        // That way, the static shared instance read here is the one the server works on, not a
        // separate copy inside the Robolectric sandbox.
        Class<?> backEnd = Class.forName("backend.BackEnd", true, ClassLoader.getSystemClassLoader());
        Field shared = backEnd.getDeclaredField("shared");
        shared.setAccessible(true);
        Object db = backEnd.getField("db").get(shared.get(null));
        // The edit holds the database object's monitor, so it does not interleave with other code
        // that synchronizes on the same object.
        synchronized (db) {
            // where returns the goods rows whose top column equals from. Each of these rows gets
            // its top property rewritten to the new value.
            List<?> goods = (List<?>) db.getClass().getMethod("where", String.class, String.class, String.class)
                    .invoke(db, "goods", "top", from);
            for (Object row : goods) {
                row.getClass().getMethod("addProperty", String.class, String.class).invoke(row, "top", to);
            }
        }
    }

    @Test
    public void topSpotsWithoutGoodsShowNothing() throws ReflectiveOperationException {
        user("空柜台");
        String[] spots = {"topone", "toptwo", "three"};
        for (String spot : spots) {
            // Each spot moves to a name carrying an off- prefix, so that the finally block can
            // find exactly those rows again and put them back.
            moveTopGoods(spot, "off-" + spot);
        }
        try {
            MyFragmentActivity tabs = open(MyFragmentActivity.class);
            ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(2);
            // The executor runs the network requests. Waiting until its completed count equals its
            // task count means every request the fragment issued has answered, because empty
            // labels would also be seen before any response arrived.
            ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(HttpNetWork.class, "EXECUTOR");
            Ui.until(() -> requests.getCompletedTaskCount() == requests.getTaskCount() && texts(tabs).contains("智能计步跑鞋"));
            // Runs callbacks that the responses posted to the main thread, so that the labels hold
            // their final text.
            shadowOf(Looper.getMainLooper()).idle();
            // The concatenation is empty only when all three labels are empty.
            assertEquals("", text(tabs, R.id.ic01_text) + text(tabs, R.id.ic02_text) + text(tabs, R.id.ic03_text));
        } finally {
            for (String spot : spots) {
                moveTopGoods("off-" + spot, spot);
            }
        }
    }
}
