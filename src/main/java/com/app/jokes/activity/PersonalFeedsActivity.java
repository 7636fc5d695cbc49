package com.app.jokes.activity;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.sohu.nuannuan.R;

/**
 * A user's feeds (opened from a profile with a MessageForm naming the user). Minimal: the feeds area gives it its content.
 */
public class PersonalFeedsActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_social_simple);
        super.onCreateContent(savedInstanceState);
        setTitle("动态");
        setLeftFinishIcon();
    }
}
