package com.app.yuewangame.iview;

import com.app.model.protocol.UserDetailP;

import framework.core.view.RoomContractView;

public interface LoginRegistView extends RoomContractView {
    /** Logged in; the profile is complete. */
    void onLoginSuccess(UserDetailP p);

    /** Logged in; the user has not chosen interest tags yet. */
    void onGoSelectTag();

    /** Logged in; the profile (nickname, sex, avatar) is not filled in yet. */
    void onGoPerfectInfo();

    /** A saved phone number was removed. */
    void onPhoneListChanged();

    /** A saved phone number was picked. */
    void onPhoneSelected(String phone);
}
