package com.app.model.protocol.bean;

/**
 * The stored status of one game invitation: its game (message) id and status ("2" cancelled,
 * "3" agreed, "4" refused, "5" left).
 */
public class GameStatusB {
    private String game_id;
    private String game_status;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_status() {
        return game_status;
    }

    public void setGame_status(String game_status) {
        this.game_status = game_status;
    }
}
