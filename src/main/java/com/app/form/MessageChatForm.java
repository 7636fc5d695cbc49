/*
 * Carries what a chat screen needs to open: the peer's id, name and avatar for a user chat, or the
 * group for a group chat, plus where it was opened from. The no-argument constructor leaves
 * chatType "user", the group constructor sets it to "group", and setChatType can change it either
 * way.
 */
package com.app.form;

import com.app.model.form.Form;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.GamesB;
import java.util.List;

/**
 * The user a chat screen talks to ("user"), or the group ("group").
 */
public class MessageChatForm extends Form {
    /**
     * The peer's id is also the recipient that ChatManager.sendText sends the message to.
     */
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

    private int inStatus;
    private List<GamesB> gameList;
    private boolean is_send_recommend_game;
    private String whereFrom;

    public void setInStatus(int inStatus) {
        this.inStatus = inStatus;
    }

    public void setGameList(List<GamesB> gameList) {
        this.gameList = gameList;
    }

    public void setIs_send_recommend_game(boolean is_send_recommend_game) {
        this.is_send_recommend_game = is_send_recommend_game;
    }



    public String getWhereFrom() { return whereFrom; }

    public void setWhereFrom(String whereFrom) { this.whereFrom = whereFrom; }

}
