/*
 * Fetches one user's details by numeric id through UserController and hands a successful answer to
 * showMobile. The usual order holds: startRequestData, then a checkCallbackData gate, then
 * requestDataFinish, then success or the server's error_reason.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.iview.SafetyCenterView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * The safety center: the user's details as the server has them now (the bound mobile).
 */
public class SafetyCenterPresenter extends BasePresenter {
    private final SafetyCenterView view;
    private final AppApi controller;

    public SafetyCenterPresenter(SafetyCenterView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    public void getUserDetail(int uid) {
        view.startRequestData();
        // The int uid is sent as its decimal string, e.g. 1024 becomes "1024".
        controller.fetchUserDetailV(String.valueOf(uid), new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP user) {
                if (!checkCallbackData(user, true)) {
                    return;
                }
                view.requestDataFinish();
                if (user.isErrorNone()) {
                    view.showMobile(user);
                } else {
                    view.requestDataFail(user.getError_reason());
                }
            }
        });
    }
}
