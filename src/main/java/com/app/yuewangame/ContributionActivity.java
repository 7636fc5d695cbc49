package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.sohu.nuannuan.R;

/**
 * Who gave the user the most gifts (opened from the own profile). Minimal: a title only.
 */
public class ContributionActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_social_simple);
        super.onCreateContent(savedInstanceState);
        setTitle("贡献榜");
        setLeftFinishIcon();
    }
}
