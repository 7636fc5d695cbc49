package com.app.yuewangame.iview;

import android.view.View;

import com.app.model.protocol.bean.RoomListB;

import framework.core.view.RoomContractView;

import java.util.List;

/**
 * The followed rooms tab as FollowRoomsPresenter sees it.
 */
public interface FollowRoomsView extends RoomContractView {
    /** The followed and recommended rooms of a page; refresh is true for the first page. */
    void onRoomsLoaded(List<RoomListB> follow, List<RoomListB> recommend, boolean refresh);

    void onNoMoreData();

    /** The room in the follow button's cell is now followed or not. */
    void updateFollowState(View follow, RoomListB item, boolean isFollowed);

    void enterRoom(int roomId, int userId, String channelName);
}
