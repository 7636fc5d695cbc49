package com.app.chatRoom.agora;

import com.app.form.UserForm;
import com.app.model.protocol.bean.LiveSeatB;

/**
 * What the room's panels ask of the room screen beside the presenter's events.
 */
public interface RoomEventListener2 {
    /** The form the room screen was opened with. */
    UserForm getUserForm();

    /** A seat changed here: the screen updates it as if the channel told it. */
    void onSeatModified(LiveSeatB seat);

    void onSeatLeft(int seatId);
}
