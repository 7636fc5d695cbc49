package com.app.model.protocol.bean;

/**
 * One bullet message of the game tab: its sender and text.
 */
public class BarragesB {
    private int user_id;
    private String nickname;
    private String avatar_small_url;
    private String content;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public String getContent() {
        return content;
    }
}
