/*
 * Pages the plan list for a new user and joins a plan. The list first holds 10 plans and grows to
 * 11 after scrolling to the end. Tapping a plan opens SportsTjjhDetailActivity; joining it swaps
 * the join button for a joined label and stores a signup on the server. MyPlanListActivity must
 * then list the plan.
 */
package com.dortetra.test.controller.activity;

import android.view.View;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.me.MyPlanListActivity;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.SportsTests;
import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void thePlanListPagesAndAJoinedPlanShowsInMyPlans() {
        String id = TestServer.newUser("计划");
        Ui.signIn(Integer.parseInt(id), "13900000304");
        SportsTjjhListActivity list = Robolectric.buildActivity(SportsTjjhListActivity.class).setup().get();
        // The adapter is a private field read by reflection, so its count can be watched.
        RecyclerArrayAdapter<?> plans = ReflectionHelpers.getField(list, "adapter");
        Ui.until(() -> plans.getCount() == 10);
        EasyRecyclerView rows = list.findViewById(R.id.easy_recycler_view);
        // Scrolling to the last row must bring in a second page; the count reaching 11 means that
        // page held one plan.
        rows.scrollToPosition(plans.getItemCount() - 1);
        Ui.until(() -> plans.getCount() == 11);
        // The list goes back to the top before SportsTests.tap searches the rows for the title.
        rows.scrollToPosition(0);
        SportsTests.tap(rows, "秋日登高");

        // The detail screen is built from the intent the list started on tap.
        SportsTjjhDetailActivity detail = Robolectric.buildActivity(SportsTjjhDetailActivity.class, Ui.started(list)).setup().get();
        Ui.until(() -> Ui.texts(detail).contains("截止时间：2100-01-01"));
        assertEquals("秋日登高", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        Ui.until(() -> Ui.texts(detail).contains("完成目标步数90000步"));
        detail.findViewById(R.id.bt_joinplan).performClick();
        Ui.toast("加入计划成功!");
        // Joining hides the join button and shows the joined label in its place.
        Ui.until(() -> detail.findViewById(R.id.bt_joinplan_false).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.bt_joinplan).getVisibility());
        assertEquals("已加入计划", ((TextView) detail.findViewById(R.id.bt_joinplan_false)).getText().toString());
        // The user's stored signups must include activity_id "11".
        assertTrue(SportsTests.stored("signups", id).contains("\"activity_id\":\"11\""));

        MyPlanListActivity mine = Robolectric.buildActivity(MyPlanListActivity.class).setup().get();
        Ui.until(() -> Ui.texts(mine).contains("秋日登高"));
    }
}
