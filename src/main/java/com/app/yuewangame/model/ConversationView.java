/*
 * Declares the calls through which its presenter hands over the chat conversations, a
 * CommomsResultP and the system notice chat data for display.
 */
package com.app.yuewangame.model;

import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.SysnotifyChatP;
import com.hyphenate.chat.EMConversation;

import java.util.List;

import framework.core.view.RoomContractView;

/**
 * The conversation list as its presenter sees it.
 */
public interface ConversationView extends RoomContractView {
    void showConversations(List<EMConversation> conversations);

    void showCommons(CommomsResultP commons);

    void showNotify(SysnotifyChatP notify);
}
