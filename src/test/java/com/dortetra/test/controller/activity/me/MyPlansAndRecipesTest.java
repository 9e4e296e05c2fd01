/*
 * Robolectric tests for the user's plan and recipe lists, run against the test server that the
 * class setup starts. Each test waits with Ui.until for the screen's asynchronous load before it
 * asserts. The plan test goes from the list's tabs to a plan's detail screen through the intent
 * the list started. The recipe test switches among the four recipe tabs. Me.withTable changes a
 * server table only for the duration of its last argument.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Intent;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.SportsTests;
import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyPlansAndRecipesTest {

    /**
     * Runs once before every test in the class, so TestServer is ready before any screen sends a
     * request.
     */
    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void myPlansInProgressAndEndedAndAPlansProgress() {
        // Signs in as the seeded user 300, whose plans the assertions below expect.
        Ui.signIn(300, "13800000300");
        MyPlanListActivity plans = Robolectric.buildActivity(MyPlanListActivity.class).setup().get();
        Ui.until(() -> Ui.texts(plans).contains("21天晨跑打卡"));
        // The second tab replaces the list rather than adding to it, which is why the in-progress
        // plan must be gone once the ended one shows.
        plans.findViewById(R.id.ll_hbaj).performClick();
        Ui.until(() -> Ui.texts(plans).contains("春季5公里"));
        assertFalse(Ui.texts(plans).contains("21天晨跑打卡"));
        // The first tab is selected again so the in-progress plan is in the list before it is
        // tapped.
        plans.findViewById(R.id.ll_zc).performClick();
        SportsTests.tap(plans.findViewById(R.id.easy_recycler_view), "21天晨跑打卡");

        // The detail screen is built from the intent the list actually started, so it receives
        // whatever extras the list put on it for the tapped plan.
        MyPlanDetailActivity detail = Robolectric.buildActivity(MyPlanDetailActivity.class, Ui.started(plans)).setup().get();
        Ui.until(() -> "30%".equals(((TextView) detail.findViewById(R.id.tv_progress)).getText().toString()));
        assertEquals("截止时间：2100-01-01", ((TextView) detail.findViewById(R.id.tv_endtime)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPlanWithAPictureThatCannotBeReadStillShowsItsText() {
        Ui.signIn(300, "13800000300");
        // The content HTML wraps an image that cannot be read between two characters; the row id
        // 4600 is the value the intent below passes.
        String plan = "{\"id\": 4600, \"title\": \"图文计划\", \"img\": \"files/plan1.jpg\", \"content\": \"<p>前" + Me.brokenImage()
                + "后</p>\", \"target\": 1000, \"etime\": 4102444800}";
        Me.withTable("plans", rows -> rows.add(Me.row(plan)), () -> {
            Intent open = new Intent().putExtra("activity_id", "4600");
            MyPlanDetailActivity detail = Robolectric.buildActivity(MyPlanDetailActivity.class, open).setup().get();
            Ui.until(() -> Me.text(detail, R.id.tv_cs).contains("前\uFFFC后"));
        });
    }

    @Test
    public void myRecipesInTheirFourTabs() {
        MyRecipeListActivity recipes = Robolectric.buildActivity(MyRecipeListActivity.class).setup().get();
        // The first tab shows both set meals, one per line, before any other tab is clicked.
        Ui.until(() -> Ui.texts(recipes).contains("减脂套餐\n增肌套餐"));
        // tabs and shown are parallel arrays: clicking tabs[i] must show shown[i]. The first tab's
        // item must also be gone, so a stale list cannot pass the check.
        int[] tabs = {R.id.ll_hbaj, R.id.ll_tzxm, R.id.ll_shsw};
        String[] shown = {"燕麦牛奶\n全麦三明治", "鸡胸肉饭\n番茄牛腩", "清蒸鲈鱼\n蔬菜沙拉"};
        for (int i = 0; i < tabs.length; i++) {
            recipes.findViewById(tabs[i]).performClick();
            // Copied into an effectively final local so the lambda can capture it.
            String meal = shown[i];
            Ui.until(() -> Ui.texts(recipes).contains(meal) && !Ui.texts(recipes).contains("减脂套餐"));
        }
        // a tab with no recipes shows none of the last tab's
        Me.withTable("tjsp", rows -> rows.removeIf(row -> row.toString().contains("\"breakfast\"")), () -> {
            // Before this click the last tab from the loop is showing, so its fish dish must
            // disappear even though the now-empty tab has nothing to put in its place.
            recipes.findViewById(R.id.ll_hbaj).performClick();
            Ui.until(() -> !Ui.texts(recipes).contains("清蒸鲈鱼"));
        });
    }
}
