/*
 * Checks the recipe and tutorial lists without signing in. Tapping a recipe opens
 * SportsTjspDetailActivity, which shows its name, meal and calorie summary. The tutorial list must
 * first hold 10 videos. After scrolling to its end and tapping a video, VideoPlayActivity's
 * VideoView must be given the video's URL and started.
 */
package com.dortetra.test.controller.activity;

import android.widget.TextView;
import android.widget.VideoView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import backend.SportsTests;
import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipesAndVideosTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void theRecipeListOpensARecipesDetail() {
        SportsTjspListActivity list = Robolectric.buildActivity(SportsTjspListActivity.class).setup().get();
        // SportsTests.tap finds the row by its text in the list.
        SportsTests.tap(list.findViewById(R.id.easy_recycler_view), "番茄牛腩");
        SportsTjspDetailActivity detail = Robolectric.buildActivity(SportsTjspDetailActivity.class, Ui.started(list)).setup().get();
        // The detail content loads after the screen is built, so the test waits for it before
        // checking the fields.
        Ui.until(() -> Ui.texts(detail).contains("番茄牛腩的做法与营养"));
        assertEquals("番茄牛腩", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        // The summary joins the meal and the calories, e.g. "午餐 610 大卡".
        assertEquals("午餐 610 大卡", ((TextView) detail.findViewById(R.id.tv_summary)).getText().toString());
    }

    @Test
    public void theTutorialListPagesAndAVideoPlaysItsUrl() {
        SportsRunjcActivity list = Robolectric.buildActivity(SportsRunjcActivity.class).setup().get();
        RecyclerArrayAdapter<?> videos = ReflectionHelpers.getField(list, "adapter");
        // The adapter is a private field read by reflection; 10 items means the first page has
        // loaded.
        Ui.until(() -> videos.getCount() == 10);
        EasyRecyclerView rows = list.findViewById(R.id.easy_recycler_view);
        // Scrolling to the last row comes before tapping the video by its title.
        rows.scrollToPosition(videos.getItemCount() - 1);
        SportsTests.tap(rows, "冬季跑步");

        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, Ui.started(list)).setup().get();
        ShadowVideoView video = shadowOf((VideoView) play.findViewById(R.id.video_view));
        // The shadow records the URI set on the VideoView, which must end with the video's file
        // path.
        assertTrue(video.getVideoURIString().endsWith("/files/video11.mp4"));
        // START means start() was called on the view.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
