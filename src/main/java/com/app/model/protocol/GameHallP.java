package com.app.model.protocol;

import com.app.model.GameScenesB;
import com.app.model.protocol.bean.GamesB;
import com.app.model.protocol.bean.UserAccount;

import java.util.List;

/**
 * A page of the game hall: current_page of total_page, its games, the grounds (scenes), the
 * broadcast lines and the user's balance.
 */
public class GameHallP extends BaseProtocol {
    private int current_page;
    private int total_page;
    private List<GamesB> games;
    private List<GameScenesB> scenes;
    private List<String> broadcasts;
    private UserAccount user_account;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<GamesB> getGames() {
        return games;
    }

    public List<GameScenesB> getScenes() {
        return scenes;
    }

    public List<String> getBroadcasts() {
        return broadcasts;
    }

    public UserAccount getUser_account() {
        return user_account;
    }
}
