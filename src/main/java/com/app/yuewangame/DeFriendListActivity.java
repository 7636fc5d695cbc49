package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.sohu.nuannuan.R;

/**
 * The users the user has blocked, opened from the safety center.
 */
public class DeFriendListActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_defriend_list);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.txt_defriend_list));
        setLeftFinishIcon();
    }
}
