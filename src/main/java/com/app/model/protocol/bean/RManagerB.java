package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * An admin of a room, until deadline (Unix seconds; 0 or less: no end).
 */
public class RManagerB implements Serializable {
    private int user_id;
    private String nickname;
    private long deadline;

    public int getUser_id() { return user_id; }

    public void setUser_id(int user_id) { this.user_id = user_id; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public long getDeadline() { return deadline; }

    public void setDeadline(long deadline) { this.deadline = deadline; }
}
