package com.app.yuewangame.iview;

import com.app.model.protocol.UserDetailP;

import framework.core.view.RoomContractView;

/**
 * The profile completion screen, as its presenter sees it.
 */
public interface PerfectCustomerView extends RoomContractView {
    /** The current user's details, to fill the form with. */
    void showProfile(UserDetailP user);

    /** The server took the profile; user tells where to go next. */
    void onUpdateSuccess(UserDetailP user);
}
