package com.app.yuewangame.iview;

import com.app.model.protocol.MenuConfigP;

import framework.core.view.RoomContractView;

/**
 * The discover tab as FindPresenter sees it.
 */
public interface IFindView extends RoomContractView {
    void onMenuConfigLoaded(MenuConfigP menuConfigP);
}
