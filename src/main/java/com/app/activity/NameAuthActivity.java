package com.app.activity;

import android.os.Bundle;

import com.sohu.nuannuan.R;

/**
 * Real-name verification, opened from the safety center.
 */
public class NameAuthActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_name_auth);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.txt_name_auth));
        setLeftFinishIcon();
    }
}
