package com.app.chatRoom;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.chatroomwidget.R;

/**
 * The room theme store (opened from the CP room for a result). Minimal: the themes' issue gives it its content.
 */
public class ThemeStoreActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_social_simple);
        super.onCreateContent(savedInstanceState);
        setTitle("主题商店");
        setLeftFinishIcon();
    }
}
