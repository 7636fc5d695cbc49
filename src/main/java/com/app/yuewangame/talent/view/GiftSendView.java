/*
 * GiftPresenter calls onGiftSent only after the server reports no error.
 */
package com.app.yuewangame.talent.view;

import framework.core.view.RoomContractView;

public interface GiftSendView extends RoomContractView {

    void onGiftSent();
}
