/*
 * Plays the address held in the VideoParam the screen was started with in a VideoView, starting as
 * soon as the screen is created.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.widget.VideoView;

import com.app.activity.CoreActivity;
import com.sohu.nuannuan.R;

import engine.common.model.video.VideoParam;

/** Plays one video (a file or an address) given as a VideoParam, full screen. */
public class VideoPlayActivity extends CoreActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        VideoParam param = (VideoParam) getParam();
        VideoView videoView = findViewById(R.id.video_view);
        // Without a parameter or an address, the view stays empty and nothing plays.
        if (param != null && param.getUrl() != null) {
            videoView.setVideoPath(param.getUrl());
            videoView.start();
        }
    }
}
