/*
 * Hosts a single LocalMusicFragment: it places the fragment into the window's root content view
 * with a commit allowed after state saving, and keeps the instance in a package-visible field.
 */
package com.app.chatRoom;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.fragment.LocalMusicFragment;
import com.app.chatroomwidget.R;

/**
 * 本地音乐Activity
 */
public class LocalMusicActivity extends YWBaseActivity {

    LocalMusicFragment localMusicFragment;
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_localmusic);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, localMusicFragment=new LocalMusicFragment()).commitAllowingStateLoss();
        super.onCreateContent(savedInstanceState);
    }

}
