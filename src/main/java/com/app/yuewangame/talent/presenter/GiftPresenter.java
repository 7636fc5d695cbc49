/*
 * Sends a talent gift through the UserController singleton and reports to a GiftSendView. The view
 * gets startRequestData before the request, then onGiftSent on success or requestDataFail with the
 * server's reason, and requestDataFinish on every callback.
 */
package com.app.yuewangame.talent.presenter;

import android.content.Context;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GiftB;
import com.app.yuewangame.talent.view.GiftSendView;

import framework.core.presenter.BasePresenter;

public class GiftPresenter extends BasePresenter {

    private GiftSendView giftView;
    private AppApi controller;

    public GiftPresenter(GiftSendView view) {
        this.giftView = view;
        controller = UserController.getInstance();
    }

    @Override
    public GiftSendView getView() {
        return giftView;
    }

    /**
     * Passes straight through to the controller's cached current-user detail.
     */
    public UserDetailP getCurrentUser() {
        return controller.getCurrentUserDetail();
    }

    public void sendGift(Context context, String id, String receiverId, GiftB giftB) {
        getView().startRequestData();

        // The gift is identified by giftB's id converted to a string. If checkResult rejects the
        // result, only requestDataFinish reaches the view.
        controller.sendTalentGift(id, receiverId, String.valueOf(giftB.getId()), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkResult(result, false)) {
                    if (result.isErrorNone()) {
                        getView().onGiftSent();
                    } else {
                        getView().requestDataFail(result.getError_reason());
                    }
                }
                getView().requestDataFinish();
            }
        });
    }
}
