package com.app.model.protocol;

/**
 * A follow: the user followed (user_id); the answer's error_reason says how it went.
 */
public class FollowerP extends BaseProtocol {
    private int user_id;

    public int getUser_id() { return user_id; }

    public void setUser_id(int user_id) { this.user_id = user_id; }

    private int follow_id;
    private int followed_num;

    public int getFollow_id() { return follow_id; }
    public void setFollow_id(int follow_id) { this.follow_id = follow_id; }
    public int getFollowed_num() { return followed_num; }
    public void setFollowed_num(int followed_num) { this.followed_num = followed_num; }
}
