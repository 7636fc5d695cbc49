/*
 * Loads the user's cars and acts on one of them: confirming a renewal, renewing, or choosing the
 * car in use. A renewal or a switch that succeeds shows a toast and then reloads the whole list
 * through requestCarGifts, so the view redraws from the server's data. checkPurchase sends no
 * request; it only hands the car back to the view to confirm before buyCar.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.UserCarGift;
import com.app.yuewangame.view.AutoShopView2;

import framework.core.presenter.BasePresenter;

/** The user's own cars: the list, renewing one, and choosing the one in use. */
public class AutoShopPresenter2 extends BasePresenter {
    private final AutoShopView2 view;
    private final AppApi controller;

    public AutoShopPresenter2(AutoShopView2 view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public AutoShopView2 getView() {
        return view;
    }

    public void requestCarGifts() {
        // Only this method starts and ends the loading state. buyCar and useCar do not start it
        // themselves; only their reload after a success does.
        view.startRequestData();
        controller.fetchCarGifts(new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                view.requestDataFinish();
                if (p.isErrorNone()) {
                    view.showCarGifts(p);
                } else {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    /** Before a renewal: asks the user to confirm it. */
    public void checkPurchase(UserCarGift gift) {
        view.onPurchaseClick(gift);
    }

    /** Renews the car; too few diamonds shows the server's message. */
    public void buyCar(int giftId, int num) {
        // The third argument 1 is the renew purchase type, as in AutoShopPresenter.buyGift where 0
        // buys; num is passed on unchanged.
        controller.buyShopGift(giftId, num, 1, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                if (p.isErrorNone()) {
                    view.showToast("续费成功");
                    requestCarGifts();
                } else {
                    // Every failure, including too few diamonds, goes to showMessage with the
                    // server's reason rather than to requestDataFail.
                    view.showMessage(p.getError_reason());
                }
            }
        });
    }

    public void useCar(int giftId) {
        controller.useCar(giftId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                if (p.isErrorNone()) {
                    view.showToast("已使用该座驾");
                    requestCarGifts();
                } else {
                    // Unlike buyCar, a failed switch is reported through requestDataFail.
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }
}
