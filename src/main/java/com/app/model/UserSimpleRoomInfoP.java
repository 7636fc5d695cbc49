/*
 * Server answer carrying the id of the user's own room besides the base error and time fields.
 */
package com.app.model;

import com.app.model.protocol.BaseProtocol;

/**
 * The user's own room.
 */
public class UserSimpleRoomInfoP extends BaseProtocol {
    private int room_id;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) { this.room_id = room_id; }
}
