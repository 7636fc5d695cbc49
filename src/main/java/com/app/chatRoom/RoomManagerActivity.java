package com.app.chatRoom;

import android.os.Bundle;

import com.app.activity.SimpleCoreActivity;
import com.app.chatroomwidget.R;

/**
 * The admins of a room (the room extras give it its list).
 */
public class RoomManagerActivity extends SimpleCoreActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_manager);
    }
}
