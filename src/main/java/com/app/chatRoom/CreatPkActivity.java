package com.app.chatRoom;

import android.os.Bundle;

import com.app.activity.SimpleCoreActivity;
import com.app.chatroomwidget.R;

/**
 * Starts a PK between two users of the room (the room extras give it its PK form).
 */
public class CreatPkActivity extends SimpleCoreActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creat_pk);
    }
}
