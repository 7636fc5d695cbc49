package com.app.yuewangame.iview;

import com.app.model.protocol.LoginRegistP;

import framework.core.view.RoomContractView;

public interface RegisterView extends RoomContractView {
    /** The server sent the SMS code. */
    void onGetCodeClick();

    /** Registered and logged in. */
    void onRegisterSuccess(LoginRegistP loginResult);
}
