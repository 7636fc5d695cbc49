/*
 * Runs the "me" tab: it fetches the server's menu configuration and checks the runtime flags for
 * new shop items.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.FRuntimeData;
import com.app.model.protocol.MenuConfigP;
import com.app.yuewangame.iview.MineView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * The "me" tab: the menu the server configures, and whether the shop has something new.
 */
public class MinePresenter extends BasePresenter {
    private final MineView view;
    private final AppApi controller;

    public MinePresenter(MineView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    public void requestMenuConfig() {
        controller.fetchMenuConfig(new DataCallback<MenuConfigP>() {
            @Override
            public void dataCallback(MenuConfigP result) {
                // Only a successful answer reaches the view. Failures are ignored: no message is
                // shown and the loading state is not changed.
                if (checkCallbackData(result, false) && result.isErrorNone()) {
                    view.showMenu(result);
                }
            }
        });
    }

    /** A new car or ornament is in the shop. */
    public boolean isShowNewProducts() {
        // Reads flags already held in FRuntimeData, so no request is made; either a new car or a
        // new ornament makes this true.
        return FRuntimeData.getInstance().isHas_new_car() || FRuntimeData.getInstance().isHas_new_ornament();
    }
}
