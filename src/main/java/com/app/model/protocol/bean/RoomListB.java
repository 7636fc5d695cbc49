package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A room in a room list: its owner, name, cover, how many are in it, and whether the user follows
 * it.
 */
public class RoomListB implements Serializable {
    private int id;
    private int user_id;
    private int type;
    private String name;
    private String avatar_url;
    private String channel_name;
    private int member_count;
    private boolean is_follow;
    private boolean lock;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public int getMember_count() {
        return member_count;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public boolean isLock() {
        return lock;
    }
}
