package com.app.hx.chat;

import com.app.form.MessageChatForm;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GroupChatB;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The app's side of the IM (Hyphenate): signing the user in and out, one-to-one text messages
 * carrying both sides' names and avatars, and a conversation's messages.
 */
public class ChatManager {
    private static ChatManager instance;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /** Signs the user into the IM under their id, unless signed in already. */
    public void login(int userId) {
        if (!String.valueOf(userId).equals(EMClient.getInstance().getCurrentUser())) {
            EMClient.getInstance().login(String.valueOf(userId), "", null);
        }
    }

    public void logout() {
        EMClient.getInstance().logout(true);
    }

    /** Sends text to the user of the form, as the user me; the message is kept in the conversation. */
    public EMMessage sendText(MessageChatForm to, UserDetailP me, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to.toUserId);
        message.setAttribute("chat_to_avatar", to.toUserAvatar == null ? "" : to.toUserAvatar);
        message.setAttribute("chat_to_nick_name", to.toNickName == null ? "" : to.toNickName);
        message.setAttribute("chat_from_avatar", me.getAvatar_url() == null ? "" : me.getAvatar_url());
        message.setAttribute("chat_from_nick_name", me.getNickname() == null ? "" : me.getNickname());
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    /** Sends text to the group, as the user me, naming the group and the sender. */
    public EMMessage sendGroupText(GroupChatB group, UserDetailP me, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, group.getGroup_id());
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setAttribute("extra_group_from_user_id", me.getId());
        message.setAttribute("chat_from_avatar", me.getAvatar_url() == null ? "" : me.getAvatar_url());
        message.setAttribute("chat_from_nick_name", me.getNickname() == null ? "" : me.getNickname());
        message.setAttribute("extra_group_name", group.getName() == null ? "" : group.getName());
        message.setAttribute("extra_group_chat_id", group.getId());
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    /** The messages of the conversation (a user's id or a group's IM id), oldest first (read from now on). */
    public List<EMMessage> getMessages(String conversationId, boolean group) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId,
                group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        return conversation.getAllMessages();
    }
}
