package com.app.yuewangame.iview;

import com.app.model.protocol.UserDetailP;

import framework.core.view.RoomContractView;

/**
 * The match filter and nearby filter screens: the user's current settings, and the save.
 */
public interface MatchCpSettingView extends RoomContractView {
    /** The match filter screen's settings. */
    default void showUserDetail(UserDetailP user) {
    }

    /** The nearby filter screen's settings. */
    default void onUserDetailLoaded(UserDetailP user) {
    }

    void onSaveSuccess();
}
