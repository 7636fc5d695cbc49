/*
 * Fetches the signed-in user's full details for the edit screen and saves the edited UserDetailP,
 * both through the form controller taken once in the constructor. Both methods keep the same
 * order: startRequestData before the call, then a checkCallbackData gate in the callback, then
 * requestDataFinish. After that comes either the success hook or requestDataFail with the server's
 * error_reason. A successful save only informs the view; no further controller call follows it
 * here.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.iview.ProfileView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * Loads the signed-in user's profile for editing and saves the edited fields.
 */
public class ProfilePresenter extends BasePresenter {
    private final ProfileView view;
    private final AppApi controller;

    public ProfilePresenter(ProfileView view) {
        this.view = view;
        controller = AppControllerFacade.getFormController();
    }

    /**
     * The constructor passes nothing to the base class, so the view is supplied to it through this
     * override.
     */
    @Override
    public RoomContractView getView() {
        return view;
    }

    public void getUserDetail() {
        view.startRequestData();
        controller.fetchUserDetailAll(new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP user) {
                if (!checkCallbackData(user, true)) {
                    return;
                }
                view.requestDataFinish();
                if (user.isErrorNone()) {
                    view.onUserDetailLoaded(user);
                } else {
                    view.requestDataFail(user.getError_reason());
                }
            }
        });
    }

    public void saveUserDetail(UserDetailP edited) {
        view.startRequestData();
        controller.saveUserDetail(edited, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP user) {
                if (!checkCallbackData(user, true)) {
                    return;
                }
                view.requestDataFinish();
                if (user.isErrorNone()) {
                    // The view gets the record from the response rather than the edited one passed
                    // in.
                    view.onSaveSuccess(user);
                } else {
                    view.requestDataFail(user.getError_reason());
                }
            }
        });
    }
}
