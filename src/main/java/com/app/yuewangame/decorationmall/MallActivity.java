package com.app.yuewangame.decorationmall;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.sohu.nuannuan.R;

/**
 * The decoration mall (ornaments and cars; UserForm clic_mall picks the tab). Minimal: the mall's issue gives it its content.
 */
public class MallActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_social_simple);
        super.onCreateContent(savedInstanceState);
        setTitle("装扮商城");
        setLeftFinishIcon();
    }
}
