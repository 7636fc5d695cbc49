package com.app.model.protocol;

public class FollowerP extends BaseProtocol {
    private int follow_id;
    private int followed_num;

    public int getFollow_id() { return follow_id; }
    public void setFollow_id(int follow_id) { this.follow_id = follow_id; }
    public int getFollowed_num() { return followed_num; }
    public void setFollowed_num(int followed_num) { this.followed_num = followed_num; }
}
