package com.app.yuewangame;

import android.os.Bundle;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.MessageChatForm;
import com.sohu.nuannuan.R;

/**
 * The one-to-one chat (the messages issue gives it the rest): the user it talks to. FROM_MATCH_GAME
 * marks a chat opened by a game match.
 */
public class ChatActivity extends YWBaseActivity {
    public static final int FROM_MATCH_GAME = 1;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        MessageChatForm form = (MessageChatForm) getParam();
        if (form != null) {
            ((TextView) findViewById(R.id.txt_top_center)).setText(form.toNickName);
        }
    }
}
