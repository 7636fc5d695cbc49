package com.app.yuewangame.iview;

import com.app.model.protocol.MenuConfigP;

import framework.core.view.RoomContractView;

/**
 * The "me" tab as MinePresenter sees it.
 */
public interface MineView extends RoomContractView {
    /** The menu entries the server configures. */
    void showMenu(MenuConfigP menuConfigP);
}
