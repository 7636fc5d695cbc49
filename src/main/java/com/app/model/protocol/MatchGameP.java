package com.app.model.protocol;

import com.app.model.protocol.bean.GamesB;

import java.util.List;

/**
 * The partner a match found (match_user) and the games offered to play together.
 */
public class MatchGameP extends BaseProtocol {
    private UserDetailP match_user;
    private List<GamesB> games;

    public UserDetailP getMatch_user() {
        return match_user;
    }

    public List<GamesB> getGames() {
        return games;
    }
}
