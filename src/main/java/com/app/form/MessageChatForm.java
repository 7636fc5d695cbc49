package com.app.form;

import com.app.model.form.Form;
import com.app.model.protocol.bean.GamesB;

import java.util.List;

/**
 * The user a chat screen talks to; a chat opened by a match also says where it came from, the
 * games it offers and whether to send the recommended game.
 */
public class MessageChatForm extends Form {
    public String toUserId;
    public String toNickName;
    public String toUserAvatar;
    private int inStatus;
    private String chatType;
    private List<GamesB> gameList;
    private boolean is_send_recommend_game;
    private int whereFrom;

    public void setInStatus(int inStatus) {
        this.inStatus = inStatus;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setGameList(List<GamesB> gameList) {
        this.gameList = gameList;
    }

    public void setIs_send_recommend_game(boolean is_send_recommend_game) {
        this.is_send_recommend_game = is_send_recommend_game;
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }
}
