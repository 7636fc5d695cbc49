package com.app.yuewangame.model;

import com.app.model.protocol.UserDetailP;

import framework.core.view.RoomContractView;

/**
 * The match filter screen: the user's current settings, and the save.
 */
public interface MatchCpSettingView extends RoomContractView {
    void showUserDetail(UserDetailP user);

    void onSaveSuccess();
}
