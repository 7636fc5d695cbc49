/*
 * Shows the jokes layout, titled from txt_jokes_main, with a back icon that closes the screen; it
 * loads no data of its own.
 */
package com.app.jokes.activity;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.sohu.nuannuan.R;

/**
 * 段子: declared so that the screens opening it build.
 */
public class JokesMainActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jokes_main);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.txt_jokes_main));
        setLeftFinishIcon();
    }
}
