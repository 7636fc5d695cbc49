/*
 * Sends join and leave requests through the UserController singleton and reports the outcome to a
 * GameActionView. Both start the view's loading state before the request. Error reasons are shown
 * as a toast on whatever activity RuntimeData reports as current, rather than through the view.
 */
package com.app.yuewangame.game.presenter;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.yuewangame.game.view.GameActionView;

import framework.core.presenter.BasePresenter;

public class GameActionPresenter extends BasePresenter {

    private AppApi controller;
    private GameActionView view;

    public GameActionPresenter(GameActionView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public GameActionView getView() {
        return view;
    }

    /**
     * Starts the loading state, the wait for a match: a joined user keeps it until the match
     * notice ends it; a failed join ends it here.
     */
    public void joinGame() {
        getView().startRequestData();
        controller.fetchGeneralH(new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    // On success this returns early and skips requestDataFinish below. An error
                    // result, or data rejected by checkCallbackData, falls through and ends the
                    // loading state.
                    if (data.isErrorNone()) {
                        return;
                    } else {
                        ((YWBaseActivity) RuntimeData.getInstance().getCurrentActivity()).showToast(data.getError_reason());
                    }
                }
                getView().requestDataFinish();
            }
        });
    }

    /**
     * Unlike joinGame, leaving ends the loading state for every response, success or failure.
     */
    public void leaveGame() {
        getView().startRequestData();
        controller.requestGeneralResult(new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                    } else {
                        ((YWBaseActivity) RuntimeData.getInstance().getCurrentActivity()).showToast(data.getError_reason());
                    }
                }
                // Runs for every response. A successful leave does nothing beyond clearing the
                // loading state.
                getView().requestDataFinish();
            }


        });
    }
}
