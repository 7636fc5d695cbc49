/*
 * Sets a layout, then places a LocalMusicFragment in the window's root content container, using
 * commitAllowingStateLoss so the commit is not refused if state was already saved.
 */
package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.yuewangame.fragment.LocalMusicFragment;
import com.sohu.nuannuan.R;

/**
 * Module: 设置界面
 */
public class SettingActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_localmusic);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new LocalMusicFragment())
                .commitAllowingStateLoss();
        super.onCreateContent(savedInstanceState);
    }

}
