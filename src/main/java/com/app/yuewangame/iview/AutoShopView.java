package com.app.yuewangame.iview;

import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;

import framework.core.view.RoomContractView;

/** The car shop page as AutoShopPresenter sees it. */
public interface AutoShopView extends RoomContractView {
    /** The shop's cars (and the recharge page). */
    void onGiftInfoLoaded(GiftInfoP giftInfoP);

    /** Asks to buy (or renew) the car. */
    void onPurchaseClick(GiftB giftB);

    /** Too few diamonds: offers the recharge page. */
    void openPayPage();

    /** The purchase was given up. */
    void onCancel();
}
