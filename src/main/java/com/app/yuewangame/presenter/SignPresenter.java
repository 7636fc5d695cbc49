/*
 * Handles the sign-in calendar through UserController: the month's details, today's sign-in, and a
 * make-up sign-in for a given date. Each callback first passes checkCallbackData, then either a
 * view hook or requestDataFail with the server's error_reason. supplementSignIn also reports the
 * outcome to the caller's callback as a boolean.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.SignDetailsInfoP;
import com.app.model.protocol.SignSimpleInfoP;
import com.app.yuewangame.iview.SignView;

import framework.core.presenter.BasePresenter;

/**
 * The sign-in calendar: the month's details, today's sign-in and the make-up of a missed day.
 */
public class SignPresenter extends BasePresenter {
    private final SignView view;
    private final AppApi controller;

    public SignPresenter(SignView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public SignView getView() {
        return view;
    }

    public void getSignDetails() {
        view.startRequestData();
        controller.fetchSignDetails(new DataCallback<SignDetailsInfoP>() {
            @Override
            public void dataCallback(SignDetailsInfoP details) {
                if (!checkCallbackData(details, true)) {
                    return;
                }
                // Only the error path calls requestDataFinish; on success the view gets the
                // details with no finish call from here.
                if (details.isErrorNone()) {
                    view.onDetailsLoaded(details);
                } else {
                    view.requestDataFinish();
                    view.requestDataFail(details.getError_reason());
                }
            }
        });
    }

    public void signIn() {
        // No startRequestData or requestDataFinish surrounds this call; success or error goes
        // straight to the view.
        controller.fetchSignSimpleInfo(new DataCallback<SignSimpleInfoP>() {
            @Override
            public void dataCallback(SignSimpleInfoP info) {
                if (checkCallbackData(info, true)) {
                    if (info.isErrorNone()) {
                        view.onSignInDone(info);
                    } else {
                        view.requestDataFail(info.getError_reason());
                    }
                }
            }
        });
    }

    /** Makes up the missed day (date as the calendar gives it); the callback hears whether it was. */
    public void supplementSignIn(String date, DataCallback<Boolean> callback) {
        // date is forwarded unchanged as fetchSignSimpleByName's argument.
        controller.fetchSignSimpleByName(date, new DataCallback<SignSimpleInfoP>() {
            @Override
            public void dataCallback(SignSimpleInfoP info) {
                if (!checkCallbackData(info, true)) {
                    return;
                }
                if (info.isErrorNone()) {
                    view.onSignInfo(info);
                } else {
                    view.requestDataFail(info.getError_reason());
                }
                // The caller hears true after onSignInfo or false after requestDataFail. If
                // checkCallbackData rejects info, the caller's callback is never called.
                callback.dataCallback(info.isErrorNone());
            }
        });
    }
}
