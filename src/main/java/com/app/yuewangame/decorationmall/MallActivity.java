package com.app.yuewangame.decorationmall;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.sohu.nuannuan.R;

/**
 * 装扮商城: declared so that the screens opening it build; its content comes with its own issue.
 */
public class MallActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mall);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.txt_mall));
        setLeftFinishIcon();
    }
}
