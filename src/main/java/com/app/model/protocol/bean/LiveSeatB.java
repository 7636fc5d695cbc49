package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A seat of a voice room and the user on it (user_id 0: the seat is free).
 */
public class LiveSeatB implements Serializable {
    private int user_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
