/*
 * Presenter for a paged system-notification list. refreshNotify asks the UserController with no
 * page, and loadMoreNotify passes the last successful page object. Each successful result is kept
 * in lastNotify and shown. Once current_page reaches total_page, a Handler message only ends the
 * view's loading state, with no request and no message.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.SysnotifyChatP;
import com.app.yuewangame.iview.SysnotifyView;

import framework.core.presenter.BasePresenter;

public class SysnotifyPresenter extends BasePresenter {

    private SysnotifyView view;
    private final UserController controller;
    private SysnotifyChatP lastNotify;
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            view.requestDataFinish();
        }
    };

    public SysnotifyPresenter(SysnotifyView view) {
        super();
        this.view = view;
        controller = UserController.getInstance();
    }

    public void requestNotify(SysnotifyChatP p) {
        controller.sendSysnotifyChat(p, 1, new DataCallback<SysnotifyChatP>() {
            @Override
            public void dataCallback(SysnotifyChatP object) {
                // Loading is ended before the result is checked, so rejected and failed results
                // also clear the view's loading state.
                view.requestDataFinish();
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    lastNotify = object;
                    view.showChatInfo(object);
                } else {
                    view.showToast("user." + object.getError_code() + "  user.getError_code() " + object.getError_reason());
                }
            }
        });
    }

    @Override
    public SysnotifyView getView() {
        return this.view;
    }

    public void refreshNotify() {
        requestNotify(null);
    }

    public void loadMoreNotify() {
        // For example, page 4 of 4 only ends loading, while page 2 of 4 requests again with
        // lastNotify. Before any success, lastNotify is null and the request is sent with null.
        if (lastNotify != null && lastNotify.getCurrent_page() >= lastNotify.getTotal_page()) {
            finishHandler.sendEmptyMessage(0);
        } else {
            requestNotify(lastNotify);
        }

    }

}
