package com.app.model.protocol;

/**
 * A page of the game hall: current_page of total_page.
 */
public class GameHallP extends BaseProtocol {
    private int current_page;
    private int total_page;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }
}
