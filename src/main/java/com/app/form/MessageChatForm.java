package com.app.form;

import com.app.model.form.Form;

/**
 * The user a chat screen talks to.
 */
public class MessageChatForm extends Form {
    public String toUserId;
    public String toNickName;
    public String toUserAvatar;
    private String chatType;

    /** "user" for a chat with one user. */
    public void setChatType(String chatType) { this.chatType = chatType; }
}
