/*
 * Read-only holder of one family's six values, also the element type of SearchInfoP's unions; with
 * getters only, its fields keep their defaults, 0 or null, unless filled reflectively.
 */
package com.app.model.protocol;

/**
 * A family (union): its head's uid, name, badge, fame, members and page.
 */
public class FamilyP extends BaseProtocol {
    private int uid;
    private String name;
    private String avatar_small_url;
    private int fame_value;
    private int user_num;
    private String url;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public int getFame_value() {
        return fame_value;
    }

    public int getUser_num() {
        return user_num;
    }

    public String getUrl() {
        return url;
    }
}
