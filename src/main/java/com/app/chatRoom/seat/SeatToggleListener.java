package com.app.chatRoom.seat;

/**
 * Hears a theme (by id) chosen or unchosen in the themes panel.
 */
public interface SeatToggleListener {
    void onSeatToggled(int themeId, boolean checked);
}
