package com.app.model.protocol;

import com.app.model.protocol.bean.RoomListB;

import java.util.List;

/**
 * One page of a room list.
 */
public class RoomListP extends BaseListProtocol {
    private List<RoomListB> rooms;

    public List<RoomListB> getRooms() {
        return rooms;
    }
}
