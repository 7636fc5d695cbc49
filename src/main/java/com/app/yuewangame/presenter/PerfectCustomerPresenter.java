/*
 * Loads the current user's full details into the profile view and sends edited details to be
 * saved. Both go through the form controller taken once in the constructor. Each request calls
 * startRequestData first. Its callback calls requestDataFinish only after checkCallbackData
 * accepts the response, then shows the result or the server's error_reason. A successful save is
 * also handed to the controller's updateUserDetail before the view hears of it.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.iview.PerfectCustomerView;

import framework.core.presenter.BaseViewPresenter;

/**
 * Profile completion: loads the current user's details and saves the edited ones (a picked avatar
 * file goes up with them).
 */
public class PerfectCustomerPresenter extends BaseViewPresenter {
    private final PerfectCustomerView view;
    private final AppApi controller;

    public PerfectCustomerPresenter(PerfectCustomerView view) {
        super(view);
        this.view = view;
        controller = AppControllerFacade.getFormController();
    }

    public void loadUserDetail() {
        view.startRequestData();
        controller.fetchUserDetailAll(new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP user) {
                // When checkCallbackData rejects the response the callback ends here, before
                // requestDataFinish, so neither success nor failure reaches the view from this
                // method.
                if (!checkCallbackData(user, true)) {
                    return;
                }
                view.requestDataFinish();
                if (user.isErrorNone()) {
                    view.showProfile(user);
                } else {
                    view.requestDataFail(user.getError_reason());
                }
            }
        });
    }

    public void updateUserDetail(UserDetailP user) {
        view.startRequestData();
        controller.saveUserDetail(user, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                view.requestDataFinish();
                if (result.isErrorNone()) {
                    // The controller gets the record returned by the server, not the edited one
                    // that was sent, and the view is told only after that call returns.
                    controller.updateUserDetail(result);
                    view.onUpdateSuccess(result);
                } else {
                    view.requestDataFail(result.getError_reason());
                }
            }
        });
    }
}
