/*
 * Hosts a MessageInfoFragment, placed in the window's root content container after a layout is set
 * and before the base onCreateContent runs.
 */
package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.yuewangame.fragment.MessageInfoFragment;
import com.sohu.nuannuan.R;

public class MessageInfoActivity extends YWBaseActivity  {

    @Override
    protected void onCreateContent(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_localmusic);
        MessageInfoFragment articleFragment = new MessageInfoFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, articleFragment).commit();
        super.onCreateContent(savedInstanceState);
    }

}
