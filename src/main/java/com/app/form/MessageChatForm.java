package com.app.form;

import com.app.model.form.Form;
import com.app.model.protocol.bean.GroupChatB;

/**
 * The user a chat screen talks to ("user"), or the group ("group").
 */
public class MessageChatForm extends Form {
    public String toUserId;
    public String toNickName;
    public String toUserAvatar;
    private String chatType = "user";
    private GroupChatB groupChat;

    public MessageChatForm() {
    }

    /** A group's chat. */
    public MessageChatForm(GroupChatB groupChat) {
        this.groupChat = groupChat;
        this.chatType = "group";
    }

    public String getChatType() { return chatType; }
    public GroupChatB getGroupChat() { return groupChat; }


    /** "user" for a chat with one user. */
    public void setChatType(String chatType) { this.chatType = chatType; }

    /** Where the chat was opened from (ChatActivity.WHERE_FROM_CHAT: a link or the message list). */
    private int whereFrom;

    public int getWhereFrom() { return whereFrom; }

    public void setWhereFrom(int whereFrom) { this.whereFrom = whereFrom; }
}
