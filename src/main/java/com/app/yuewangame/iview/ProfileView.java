package com.app.yuewangame.iview;

import com.app.model.protocol.UserDetailP;

import framework.core.view.RoomContractView;

/**
 * The profile editor as its presenter sees it.
 */
public interface ProfileView extends RoomContractView {
    void onUserDetailLoaded(UserDetailP data);

    void onSaveSuccess(UserDetailP detail);
}
