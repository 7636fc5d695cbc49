package com.app.model;

import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;

/**
 * The answer to a like or dislike: whether it made a match, the other user and the words to show.
 */
public class MatchCpP extends BaseProtocol {
    private boolean is_match_success;
    private UserDetailP other_user;
    private String content;

    public boolean isIs_match_success() { return is_match_success; }
    public UserDetailP getOther_user() { return other_user; }
    public String getContent() { return content; }
}
