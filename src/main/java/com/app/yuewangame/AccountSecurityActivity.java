package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.sohu.nuannuan.R;

/**
 * 账号与安全: declared so that the screens opening it build (earn coins: bind phone); it shows
 * its title only.
 */
public class AccountSecurityActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_security);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.txt_account_security));
        setLeftFinishIcon();
    }
}
