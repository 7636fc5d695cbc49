/*
 * Makes two independent requests through the app API. queryUser looks up a user by id and hands
 * the nickname to the view. addRoomManager grants the admin role and wraps that request in the
 * view's loading state. No state is kept between calls.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.agora.RoomManagerView;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.RManagerB;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * Finds a user by id and makes the user an admin of a room for some hours (-1: for ever).
 */
public class RoomManagerPresenter extends BasePresenter {
    private final RoomManagerView view;

    public RoomManagerPresenter(RoomManagerView view) {
        this.view = view;
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    public void queryUser(int userId) {
        AppControllerFacade.getFormController().fetchUserDetailById(String.valueOf(userId), 0, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP user) {
                if (!checkCallbackData(user, true)) {
                    return;
                }
                if (user.isErrorNone()) {
                    // The view's showRoomName receives the user's nickname.
                    view.showRoomName(user.getNickname());
                } else {
                    view.requestDataFail(user.getError_reason());
                }
            }
        });
    }

    public void addRoomManager(int roomId, int hours, int userId) {
        view.startRequestData();
        AppControllerFacade.getFormController().fetchRManagerB(roomId, hours, userId, new DataCallback<RManagerB>() {
            @Override
            public void dataCallback(RManagerB manager) {
                // The loading state ends before the reply is checked, so it ends whatever the
                // reply is.
                view.requestDataFinish();
                // Success is judged from the reply itself, not from an error code. A null reply,
                // or a user id of 0 or below, counts as failure and shows a fixed message.
                if (manager == null || manager.getUser_id() <= 0) {
                    view.requestDataFail("添加管理员失败");
                } else {
                    view.onAddManagerSuccess(manager);
                }
            }
        });
    }
}
