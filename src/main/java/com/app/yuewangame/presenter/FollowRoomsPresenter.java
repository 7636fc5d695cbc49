/*
 * Pages through followed and recommended rooms using the controller's hot room list with the type
 * "follow". The current page is kept in page: refresh starts from null, and loadMore continues
 * from page or stops when the last page is reached. follow and unfollow send one request for a
 * room and tell the view which button to update.
 */
package com.app.yuewangame.presenter;

import android.view.View;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.RoomListB;
import com.app.yuewangame.iview.FollowRoomsView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * The rooms the user follows with the recommended ones, a page at a time, and following or
 * unfollowing a room.
 */
public class FollowRoomsPresenter extends BasePresenter {
    private final FollowRoomsView view;
    private final AppApi controller;
    /**
     * The last page received; it is set only on success, so after a failure loadMore asks for the
     * same page again.
     */
    private HotRoomListP page;

    public FollowRoomsPresenter(FollowRoomsView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    public void refresh() {
        view.startRequestData();
        // Passing null requests the first page, and onRoomsLoaded then gets true so the view
        // replaces its list.
        request(null);
    }

    public void loadMore() {
        // For example, current_page 3 with total_page 3 stops here. When no page has been loaded
        // yet, page is null and the first page is requested instead.
        if (page != null && page.getCurrent_page() >= page.getTotal_page()) {
            view.requestDataFinish();
            view.onNoMoreData();
            return;
        }
        request(page);
    }

    private void request(final HotRoomListP current) {
        controller.updateHotRoomList("follow", current, new DataCallback<HotRoomListP>() {
            @Override
            public void dataCallback(HotRoomListP result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                view.requestDataFinish();
                if (!result.isErrorNone()) {
                    view.requestDataFail(result.getError_reason());
                    return;
                }
                page = result;
                // The boolean is true only when the request started from null, which tells the
                // view to replace its list instead of appending.
                view.onRoomsLoaded(result.getRooms(), result.getRecommend_rooms(), current == null);
            }
        });
    }

    public void follow(View followButton, RoomListB room) {
        setFollow(followButton, room, true);
    }

    public void unfollow(View followButton, RoomListB room) {
        setFollow(followButton, room, false);
    }

    private void setFollow(final View followButton, final RoomListB room, final boolean follow) {
        // A true value follows the room and a false value unfollows it. The button is passed
        // through so the view can update that exact control.
        controller.setBooleanIntAction(follow, room.getId(), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isErrorNone()) {
                    view.updateFollowState(followButton, room, follow);
                } else {
                    view.requestDataFail(result.getError_reason());
                }
            }
        });
    }
}
