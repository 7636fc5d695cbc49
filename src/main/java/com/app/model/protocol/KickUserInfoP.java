package com.app.model.protocol;

/**
 * A user kicked out of a room: who, and the message the room shows.
 */
public class KickUserInfoP extends BaseProtocol {
    private String user_nickname;
    private String kick_user_message;

    public String getUser_nickname() { return user_nickname; }

    public void setUser_nickname(String user_nickname) { this.user_nickname = user_nickname; }

    public String getKick_user_message() { return kick_user_message; }

    public void setKick_user_message(String kick_user_message) { this.kick_user_message = kick_user_message; }
}
