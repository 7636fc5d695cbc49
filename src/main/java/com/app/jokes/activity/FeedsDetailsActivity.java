package com.app.jokes.activity;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.sohu.nuannuan.R;

/**
 * A feed (opened by its link app://feeds/detail). Minimal: a title only.
 */
public class FeedsDetailsActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_social_simple);
        super.onCreateContent(savedInstanceState);
        setTitle("动态详情");
        setLeftFinishIcon();
    }
}
