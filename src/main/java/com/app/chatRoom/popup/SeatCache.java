package com.app.chatRoom.popup;

import android.util.SparseArray;

import com.app.model.protocol.bean.LiveSeatB;

/**
 * The latest state of each seat (by seat id) that the room's channel told.
 */
public class SeatCache {
    private static SeatCache instance;
    private final SparseArray<LiveSeatB> seats = new SparseArray<>();

    public static synchronized SeatCache getInstance() {
        if (instance == null) {
            instance = new SeatCache();
        }
        return instance;
    }

    public void cache(LiveSeatB seat) {
        seats.put(seat.getId(), seat);
    }
}
