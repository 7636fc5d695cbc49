/*
 * Holds one call record as private fields behind plain getters and setters that store and return
 * values unchanged, with no checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/** One call in the call history: the other user, who called, its status and length in seconds. */
public class CallHistoryB implements Serializable {
    /**
     * Kept as a String, so it is compared and shown as text, not as a number.
     */
    private String call_no;
    private int user_id;
    private String nickname;
    private String avatar_url;
    private boolean is_caller;
    private int status;
    private int duration;
    private String created_at;

    public String getCall_no() { return call_no; }
    public void setCall_no(String call_no) { this.call_no = call_no; }
    public int getUser_id() { return user_id; }
    public void setUser_id(int user_id) { this.user_id = user_id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar_url() { return avatar_url; }
    public void setAvatar_url(String avatar_url) { this.avatar_url = avatar_url; }
    /**
     * The getter is named isIs_caller because the JavaBeans is-prefix for booleans is added to a
     * field already named is_caller; the false default means not the caller until set.
     */
    public boolean isIs_caller() { return is_caller; }
    public void setIs_caller(boolean is_caller) { this.is_caller = is_caller; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    /**
     * Stored as the raw text given; nothing here parses it, so any date format passes through
     * unchanged.
     */
    public String getCreated_at() { return created_at; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
}
