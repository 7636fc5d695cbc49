package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.sohu.nuannuan.R;

/**
 * 附近的房间: declared so that the screens opening it build; its content comes with its own issue.
 */
public class RoomNearbyActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_nearby);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.txt_room_nearby));
        setLeftFinishIcon();
    }
}
