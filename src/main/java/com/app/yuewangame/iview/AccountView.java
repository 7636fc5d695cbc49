package com.app.yuewangame.iview;

import com.app.model.protocol.UserDetailP;

import framework.core.view.RoomContractView;

public interface AccountView extends RoomContractView {
    /** The list of accounts changed. */
    void refreshList();

    /** Logged in with the chosen account. */
    void onLoginSuccess(UserDetailP result);
}
