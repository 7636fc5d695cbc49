/*
 * One PK side's user id, nickname, small avatar link and score, each kept in a field with its own
 * getter and setter, in a serializable bean.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * One side of a PK.
 */
public class PkUserB implements Serializable {
    private int id;
    private String nickname;
    private String avatar_small_url;
    /**
     * Plain int the caller sets; no bound or overflow check is made.
     */
    private int score;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public String getAvatar_small_url() { return avatar_small_url; }

    public void setAvatar_small_url(String avatar_small_url) { this.avatar_small_url = avatar_small_url; }

    public int getScore() { return score; }

    public void setScore(int score) { this.score = score; }
}
