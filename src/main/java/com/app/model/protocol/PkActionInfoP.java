/*
 * Holds one PK's state, used alone, as the element of PkHistoryP's list and as AgroaMsg's pkInfo.
 * Most fields go through getters and setters, but is_over is read-only through isIs_over, and
 * actionType and ishost are public fields read and written directly.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.PkUserB;

/**
 * A PK between two users of a room: who, the scores, when it ends and its result.
 */
public class PkActionInfoP extends BaseProtocol {
    private int id;
    private int user_id;
    private String user_nickname;
    private int expire_time;
    private int expire_at;
    private String result;
    private boolean is_over;
    private PkUserB left_pk_user;
    private PkUserB right_pk_user;
    /**
     * Public with no accessors, unlike the private fields above, so these two are set and read
     * straight on the object.
     */
    public int actionType;
    public boolean ishost;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getUser_id() { return user_id; }

    public void setUser_id(int user_id) { this.user_id = user_id; }

    public String getUser_nickname() { return user_nickname; }

    public void setUser_nickname(String user_nickname) { this.user_nickname = user_nickname; }

    public int getExpire_time() { return expire_time; }

    public void setExpire_time(int expire_time) { this.expire_time = expire_time; }

    public int getExpire_at() { return expire_at; }

    public void setExpire_at(int expire_at) { this.expire_at = expire_at; }

    public String getResult() { return result; }

    /**
     * is_over has a getter but no setter, so Java callers cannot change it; it stays false unless
     * written reflectively.
     */
    public boolean isIs_over() { return is_over; }

    public void setResult(String result) { this.result = result; }

    public PkUserB getLeft_pk_user() { return left_pk_user; }

    public void setLeft_pk_user(PkUserB left_pk_user) { this.left_pk_user = left_pk_user; }

    public PkUserB getRight_pk_user() { return right_pk_user; }

    public void setRight_pk_user(PkUserB right_pk_user) { this.right_pk_user = right_pk_user; }
}
