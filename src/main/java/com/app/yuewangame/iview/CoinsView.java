package com.app.yuewangame.iview;

import com.app.model.protocol.HiCoinsP;

import framework.core.view.RoomContractView;

/**
 * A coins ranking list as CoinsPresenter sees it.
 */
public interface CoinsView extends RoomContractView {
    void showCoins(HiCoinsP coins);
}
