package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * One user in a list: one of the accounts of a phone, a search result.
 */
public class UserSearchB implements Serializable {
    private int id;
    private int uid;
    private String nickname;
    private String avatar_small_url;

    public int getId() { return id; }

    public int getUid() { return uid; }

    public String getNickname() { return nickname; }

    public String getAvatar_small_url() { return avatar_small_url; }
}
