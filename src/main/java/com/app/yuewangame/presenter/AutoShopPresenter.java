package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.yuewangame.iview.AutoShopView;

import framework.core.presenter.BasePresenter;

/** The car shop: the cars on sale (src names the list) and buying one with diamonds, for the user or for userId. */
public class AutoShopPresenter extends BasePresenter {
    /** The server's error code when the diamonds are too few. */
    public static final int ERROR_DIAMOND_SHORT = -2;

    private final AutoShopView view;
    private final AppApi controller;
    private String src;
    /** Whom a purchase of the mall is for (0: the user). */
    private int userId;

    public AutoShopPresenter(AutoShopView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public AutoShopView getView() {
        return view;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void loadProfile(String src) {
        this.src = src;
        view.startRequestData();
        controller.fetchShopGifts(src, new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                view.requestDataFinish();
                if (p.isErrorNone()) {
                    view.onGiftInfoLoaded(p);
                } else {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    /**
     * Buys (buyType 0) or renews (1) the car for num days' worth, then gives it to userId when it is
     * for another user; too few diamonds offers the recharge page.
     */
    public void buyGift(int giftId, int num, int buyType) {
        controller.buyShopGift(giftId, num, buyType, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                if (p.isErrorNone() && userId > 0) {
                    giveGift(giftId, userId, 0);
                    loadProfile(src);
                } else if (p.isErrorNone()) {
                    view.showToast(buyType == 1 ? "续费成功" : "购买成功");
                    loadProfile(src);
                } else if (p.getError_code() == ERROR_DIAMOND_SHORT) {
                    view.openPayPage();
                } else {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    /** Seat shop: the cars on sale in the shop named src. */
    public void getGiftList(String src) {
        this.src = src;
        view.startRequestData();
        controller.fetchShopGifts(src, new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                view.requestDataFinish();
                if (!p.isErrorNone()) {
                    view.requestDataFail(p.getError_reason());
                } else if (p.getGifts() == null || p.getGifts().isEmpty()) {
                    view.onDataEmpty();
                } else {
                    view.showGiftInfo(p);
                }
            }
        });
    }

    /** Seat shop: buys the car, then asks whether to give it; too few diamonds offers the recharge page. */
    public void buyGift(GiftB gift) {
        controller.buyShopGift(gift.getId(), 0, 0, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                if (p.isErrorNone()) {
                    view.onGiftSelected(gift);
                } else if (p.getError_code() == ERROR_DIAMOND_SHORT) {
                    view.showPayDialog();
                } else {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    /** Seat shop: gives the user's car to the user on the seat. */
    public void giveGift(int giftId, int userId, int seat) {
        controller.giveShopGift(giftId, userId, seat, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                if (p.isErrorNone()) {
                    view.showToast("赠送成功");
                } else {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }
}
