package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.yuewangame.fragment.NearbyFragment;
import com.sohu.nuannuan.R;

/**
 * 附近的房间: the room list's nearby page (its rooms and its filter) on a screen of its own.
 */
public class RoomNearbyActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_nearby);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.txt_room_nearby));
        setLeftFinishIcon();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_room_nearby, new NearbyFragment()).commit();
        }
    }
}
