package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.sohu.nuannuan.R;

/**
 * Adds tags to one's profile (opened from the own profile for result 450). Minimal: a title only.
 */
public class AddTagActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_social_simple);
        super.onCreateContent(savedInstanceState);
        setTitle("添加标签");
        setLeftFinishIcon();
    }
}
