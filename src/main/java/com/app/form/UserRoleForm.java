package com.app.form;

import com.app.model.form.Form;

/**
 * What changed about the user's part in the room, sent to the screens with the broadcast
 * "action.user.role.change".
 */
public class UserRoleForm extends Form {
    public static final int STATE_OPEN_MIC = 1;
    public static final int STATE_MUTE_MIC = 2;
    public static final int STATE_LEAVE_SEAT = 3;
    public static final int STATE_SEAT_CLOSE = 4;
    public static final int STATE_OPEN_MUSIC_POWER = 5;
    public static final int STATE_CLOSE_MUSIC_POWER = 6;
    public static final int STATE_LEAVE_ROOM = 7;
    private int rolestate;

    public int getRolestate() { return rolestate; }

    public void setRolestate(int rolestate) { this.rolestate = rolestate; }
}
