/*
 * A recommended user's id, nickname, avatar, sex and segment, readable only through getters, plus
 * a checked mark the screen may flip with setChecked.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A recommended user; checked is the screen's own mark.
 */
public class RecommendFriendsB implements Serializable {
    private int id;
    private String nickname;
    private String avatar_url;
    private int sex;
    private String segment;
    /**
     * Starts false; it is the only field with a setter.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    /** Sex 1 is a man. */
    public boolean isMan() {
        // Any other value, including the default 0, reads as not a man.
        return sex == 1;
    }

    public String getSegment() {
        return segment;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
