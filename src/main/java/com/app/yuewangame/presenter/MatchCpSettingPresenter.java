/*
 * Loads the user's details for MatchCpSettingView and saves changed filter settings. Both load
 * methods go through load(), whose flag picks the view method that receives the user. Both save
 * methods send the user through the controller's saveMatchSetting and report the result.
 */
package com.app.yuewangame.presenter;

import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.iview.MatchCpSettingView;

import framework.core.presenter.BaseViewPresenter;

/**
 * Loads the user's match or nearby filter (sex, ages, distance, auto-enlarge) and saves the changed
 * one.
 */
public class MatchCpSettingPresenter extends BaseViewPresenter {
    private final MatchCpSettingView view;

    public MatchCpSettingPresenter(MatchCpSettingView view) {
        super(view);
        this.view = view;
    }

    /** The match filter: shown by showUserDetail. */
    public void loadUserDetail() {
        load(true);
    }

    /** The nearby filter: shown by onUserDetailLoaded. */
    public void loadSettings() {
        load(false);
    }

    /**
     * Only delegates to saveSettings, so the two save paths behave the same.
     */
    public void saveMatchSetting(UserDetailP user) {
        saveSettings(user);
    }

    public void saveSettings(UserDetailP user) {
        view.startRequestData();
        UserController.getInstance().saveMatchSetting(user, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP result) {
                if (checkCallbackData(result, true)) {
                    view.requestDataFinish();
                    if (result.isErrorNone()) {
                        // On success the server's error_reason field is shown as the toast text.
                        view.showToast(result.getError_reason());
                        view.onSaveSuccess();
                    } else {
                        view.requestDataFail(result.getError_reason());
                    }
                }
            }
        });
    }

    private void load(final boolean match) {
        view.startRequestData();
        // The same user request serves both screens; only the view method that receives the answer
        // differs.
        UserController.getInstance().fetchUserDetailP(new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP user) {
                if (checkCallbackData(user, true)) {
                    view.requestDataFinish();
                    if (!user.isErrorNone()) {
                        view.requestDataFail(user.getError_reason());
                    } else if (match) {
                        view.showUserDetail(user);
                    } else {
                        view.onUserDetailLoaded(user);
                    }
                }
            }
        });
    }
}
