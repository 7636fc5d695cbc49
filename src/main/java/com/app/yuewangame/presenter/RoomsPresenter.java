/*
 * Lists rooms of one type page by page through UserController. refreshRooms and loadMoreRooms both
 * build a RoomsTypeB for the type and pass the held page (null to start over) to fetchRoomList. A
 * good answer becomes the new page, and its rooms go to the view with a flag that is true only for
 * a first page.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.yuewangame.iview.RoomListView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * The rooms of one type, a page at a time.
 */
public class RoomsPresenter extends BasePresenter {
    private final RoomListView view;
    private final AppApi controller;
    /**
     * Shared by every type: the last page loaded, whatever type asked for it, and null until the
     * first success.
     */
    private RoomListP page;

    public RoomsPresenter(RoomListView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    /**
     * Only refreshRooms calls startRequestData; loadMoreRooms goes straight to the request.
     */
    public void refreshRooms(String type) {
        view.startRequestData();
        request(type, null);
    }

    /** The next page; past the last one the view is told there is no more. */
    public void loadMoreRooms(String type) {
        // With current_page 2 of total_page 2 the view is finished and shown empty instead of
        // making a request; before any page it asks for the first.
        if (page != null && page.getCurrent_page() >= page.getTotal_page()) {
            view.requestDataFinish();
            view.showEmpty();
            return;
        }
        request(type, page);
    }

    private void request(String type, final RoomListP current) {
        RoomsTypeB roomsType = new RoomsTypeB();
        roomsType.setType(type);
        controller.fetchRoomList(roomsType, current, new DataCallback<RoomListP>() {
            @Override
            public void dataCallback(RoomListP result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                view.requestDataFinish();
                if (!result.isErrorNone()) {
                    view.requestDataFail(result.getError_reason());
                    return;
                }
                // page is replaced only on success, so a failed load-more asks after the same page
                // next time.
                page = result;
                view.showRooms(result.getRooms(), current == null);
            }
        });
    }
}
