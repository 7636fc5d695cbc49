package com.app.yuewangame.iview;

import com.app.model.protocol.UserDetailP;

import framework.core.view.RoomContractView;

public interface LoginbindView extends RoomContractView {
    /** The server sent the SMS code. */
    void onVerifyCodeSent();

    /** Logged in by SMS code. */
    void onLoginSuccess(UserDetailP p);

    /** Logged in by SMS code, and the phone has several accounts to choose from. */
    void onMultipleAccount();

    /** The phone is bound to the signed-in user. */
    void onBindSuccess(UserDetailP p);
}
