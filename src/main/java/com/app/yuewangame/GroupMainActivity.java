package com.app.yuewangame;

import android.os.Bundle;

import com.app.hx.chat.ChatManager;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GroupChatB;

/**
 * A group's chat (MessageChatForm of a group); the title bar's right text opens the group's details.
 */
public class GroupMainActivity extends ChatActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        final GroupChatB group = chatForm.getGroupChat();
        setRightText("详情", v -> goTo(GroupDetailsActivity.class, group));
    }

    @Override
    protected String title() {
        return chatForm.getGroupChat().getName();
    }

    @Override
    protected void send(UserDetailP me, String text) {
        ChatManager.getInstance().sendGroupText(chatForm.getGroupChat(), me, text);
    }
}
