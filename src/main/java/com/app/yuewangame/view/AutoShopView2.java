package com.app.yuewangame.view;

import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.UserCarGift;

import framework.core.view.RoomContractView;

/** The user's own cars as AutoShopPresenter2 sees them. */
public interface AutoShopView2 extends RoomContractView {
    void showCarGifts(GiftInfoP giftInfoP);

    /** Asks to renew the car. */
    void onPurchaseClick(UserCarGift gift);

    /** A message from the server about a purchase (too few diamonds). */
    void showMessage(String msg);

    void notifyAdapter();

    void onRefresh();

    void onRetry();
}
