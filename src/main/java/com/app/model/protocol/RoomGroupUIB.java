package com.app.model.protocol;

import com.app.model.protocol.bean.RoomListB;

/**
 * One row of a two-column room list: the second slot is empty when the row holds one room.
 */
public class RoomGroupUIB {
    private final RoomListB[] twos = new RoomListB[2];

    public RoomListB[] getTwos() {
        return twos;
    }
}
