/*
 * Holds a list of UserSimpleB users; the setter stores the given list reference without copying
 * it.
 */
package com.app.model.protocol;

import java.util.List;

public class FollowersP extends BaseProtocol {
    private List<com.app.model.protocol.bean.UserSimpleB> users;

    public List<com.app.model.protocol.bean.UserSimpleB> getUsers() { return users; }
    public void setUsers(List<com.app.model.protocol.bean.UserSimpleB> users) { this.users = users; }
}
