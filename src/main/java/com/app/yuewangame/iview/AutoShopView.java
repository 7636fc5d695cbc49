package com.app.yuewangame.iview;

import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;

import framework.core.view.RoomContractView;

/**
 * The car shops as AutoShopPresenter sees them: the mall's shop page and the seat shop (which gives
 * a car to the user on a seat). Each hears only the callbacks of its own page.
 */
public interface AutoShopView extends RoomContractView {
    /** The shop's cars (and the recharge page). */
    default void onGiftInfoLoaded(GiftInfoP giftInfoP) {
    }

    /** Asks to buy (or renew) the car. */
    default void onPurchaseClick(GiftB giftB) {
    }

    /** Too few diamonds: offers the recharge page. */
    default void openPayPage() {
    }

    /** The purchase was given up. */
    default void onCancel() {
    }

    /** Seat shop: the cars on sale. */
    default void showGiftInfo(GiftInfoP gp) {
    }

    /** Seat shop: nothing on sale. */
    default void onDataEmpty() {
    }

    /** Seat shop: the car was bought; asks whether to give it. */
    default void onGiftSelected(GiftB gift) {
    }

    /** Seat shop: too few diamonds. */
    default void showPayDialog() {
    }
}
