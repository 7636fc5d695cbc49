package com.app.yuewangame.presenter;

import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.model.MatchCpSettingView;

import framework.core.presenter.BaseViewPresenter;

/**
 * Loads the user's match filter (sex, ages, distance) and saves the changed one.
 */
public class MatchCpSettingPresenter extends BaseViewPresenter {
    private final MatchCpSettingView view;

    public MatchCpSettingPresenter(MatchCpSettingView view) {
        super(view);
        this.view = view;
    }

    public void loadUserDetail() {
        view.startRequestData();
        UserController.getInstance().fetchUserDetailP(new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP user) {
                if (checkCallbackData(user, true)) {
                    view.requestDataFinish();
                    if (user.isErrorNone()) {
                        view.showUserDetail(user);
                    } else {
                        view.requestDataFail(user.getError_reason());
                    }
                }
            }
        });
    }

    public void saveMatchSetting(UserDetailP user) {
        view.startRequestData();
        UserController.getInstance().saveUserDetail(user, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP result) {
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        view.onSaveSuccess();
                    } else {
                        view.requestDataFail(result.getError_reason());
                    }
                }
            }
        });
    }
}
