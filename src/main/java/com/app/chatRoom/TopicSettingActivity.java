package com.app.chatRoom;

import android.os.Bundle;

import com.app.activity.SimpleCoreActivity;
import com.app.chatroomwidget.R;

/**
 * Where the host sets the room's topic (the room extras give it its form).
 */
public class TopicSettingActivity extends SimpleCoreActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_setting);
    }
}
