/*
 * Fetches the server's menu configuration for the discover tab and passes it to IFindView, or the
 * error reason when the request fails.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.MenuConfigP;
import com.app.yuewangame.iview.IFindView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * The discover tab: the menu the server configures.
 */
public class FindPresenter extends BasePresenter {
    private final IFindView view;
    private final AppApi controller;

    public FindPresenter(IFindView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    public void loadMenuConfig() {
        controller.fetchMenuConfig(new DataCallback<MenuConfigP>() {
            @Override
            public void dataCallback(MenuConfigP result) {
                // The loading state is ended only after checkCallbackData accepts the answer; the
                // view is told to end it whether the answer succeeds or fails.
                if (!checkCallbackData(result, true)) {
                    return;
                }
                view.requestDataFinish();
                if (result.isErrorNone()) {
                    view.onMenuConfigLoaded(result);
                } else {
                    view.requestDataFail(result.getError_reason());
                }
            }
        });
    }
}
