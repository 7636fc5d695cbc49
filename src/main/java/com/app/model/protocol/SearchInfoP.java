/*
 * Holds a search's results in three lists, of FamilyP, RoomListB and UserDetailP; with getters
 * only, any list not filled stays null.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RoomListB;

import java.util.List;

/**
 * What a search found: families (unions), rooms or users.
 */
public class SearchInfoP extends BaseListProtocol {
    private List<FamilyP> unions;
    private List<RoomListB> rooms;
    private List<UserDetailP> users;

    public List<FamilyP> getUnions() {
        return unions;
    }

    public List<RoomListB> getRooms() {
        return rooms;
    }

    public List<UserDetailP> getUsers() {
        return users;
    }
}
