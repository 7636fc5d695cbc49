package com.app.yuewangame.iview;

import com.app.model.protocol.bean.RoomListB;

import framework.core.view.RoomContractView;

import java.util.List;

/**
 * A list of the rooms of one type as RoomsPresenter sees it.
 */
public interface RoomListView extends RoomContractView {
    /** A page of rooms: the first page replaces the list, the others add to it. */
    void showRooms(List<RoomListB> rooms, boolean isRefresh);

    /** There are no more rooms. */
    void showEmpty();

    void enterRoom(int roomId, int userId, String channelName);
}
