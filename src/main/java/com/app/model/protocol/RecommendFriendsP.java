package com.app.model.protocol;

import com.app.model.protocol.bean.RecommendFriendsB;

import java.util.List;

/**
 * One page of the users recommended to the current user.
 */
public class RecommendFriendsP extends BaseListProtocol {
    private List<RecommendFriendsB> users;
    private String self_introduce;

    public List<RecommendFriendsB> getUsers() {
        return users;
    }

    public String getSelf_introduce() {
        return self_introduce;
    }
}
