package com.app.model.protocol;

import com.app.model.GameScenesB;
import com.app.model.protocol.bean.UserAccount;

/**
 * One game: its picture and rules, the user's wins and rank of the day, its ground and the
 * user's balance.
 */
public class GameDetailsP extends BaseProtocol {
    private String icon_url;
    private String rule_text;
    private int win_num;
    private int rank;
    private GameScenesB scenes;
    private UserAccount user_account;

    public String getIcon_url() {
        return icon_url;
    }

    public String getRule_text() {
        return rule_text;
    }

    public int getWin_num() {
        return win_num;
    }

    public int getRank() {
        return rank;
    }

    public GameScenesB getScenes() {
        return scenes;
    }

    public UserAccount getUser_account() {
        return user_account;
    }
}
