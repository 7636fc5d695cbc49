package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.FRuntimeData;
import com.app.model.UserSimpleRoomInfoP;
import com.app.model.protocol.RoomsTypeP;
import com.app.yuewangame.iview.RoomListView2;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

import java.util.List;

/**
 * The room list tab: the room categories, and the user's own room made with the chosen tags.
 */
public class RoomListPresenter extends BasePresenter {
    private final RoomListView2 view;
    private final AppApi controller;

    public RoomListPresenter(RoomListView2 view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    /** The categories from the server, kept in FRuntimeData; the built-in tabs when none come. */
    public void requestProductMenus() {
        controller.fetchRoomsType(new DataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP result) {
                if (checkCallbackData(result, false) && result.isErrorNone()
                        && result.getProduct_menus() != null && result.getProduct_menus().size() > 0) {
                    FRuntimeData.getInstance().setRoomsTypeP(result);
                    FRuntimeData.getInstance().setProduct_menus(result.getProduct_menus());
                    view.onRoomTypesLoaded(result.getProduct_menus());
                } else {
                    view.loadDefaultTabs();
                }
            }
        });
    }

    /** Gives the user's room the chosen tags (making the room when the user has none). */
    public void updateRoomTags(List<String> tags) {
        view.startRequestData();
        controller.updateRoomTags(tags, new DataCallback<UserSimpleRoomInfoP>() {
            @Override
            public void dataCallback(UserSimpleRoomInfoP result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                view.requestDataFinish();
                if (result.isErrorNone()) {
                    view.onRoomIdChosen(result.getRoom_id());
                } else {
                    view.requestDataFail(result.getError_reason());
                }
            }
        });
    }
}
