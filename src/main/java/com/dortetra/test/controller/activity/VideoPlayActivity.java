/*
 * Plays the video at the videoUrl extra in a VideoView with standard media controls, starts
 * playback during data setup and stops it when the activity is destroyed.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.base.BaseActivity;

/**
 * 视频播放
 */
public class VideoPlayActivity extends BaseActivity {
    private ImageView iv_finish;
    private VideoView video_view;

    private String videoUrl;

    @Override
    public void initParms(Bundle parms) {
        videoUrl = parms.getString("videoUrl");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initView(View view) {
        iv_finish = $(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        video_view = $(R.id.video_view);
        // The MediaController adds play, pause and seek controls to the view.
        video_view.setMediaController(new MediaController(this));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData(Context mContext) {
        // Uri.parse throws on null, so callers must pass a videoUrl extra.
        video_view.setVideoURI(Uri.parse(videoUrl));
        video_view.start();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player before the activity is torn down.
        video_view.stopPlayback();
        super.onDestroy();
    }
}
