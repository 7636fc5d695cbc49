package com.app.model.protocol.bean;

import java.io.Serializable;

/** A new user's prize: the room its poster takes the user into. */
public class NewUserPrizeB implements Serializable {
    private int room_id;

    public int getRoom_id() {
        return room_id;
    }
}
