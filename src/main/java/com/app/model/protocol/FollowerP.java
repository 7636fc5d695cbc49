package com.app.model.protocol;

/**
 * A follow: the user followed (user_id); the answer's error_reason says how it went.
 */
public class FollowerP extends BaseProtocol {
    private int user_id;

    public int getUser_id() { return user_id; }

    public void setUser_id(int user_id) { this.user_id = user_id; }
}
