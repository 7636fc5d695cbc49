package com.app.yuewangame.iview;

import com.app.model.protocol.bean.RoomsTypeB;

import framework.core.view.RoomContractView;

import java.util.List;

/**
 * The room list tab as RoomListPresenter sees it.
 */
public interface RoomListView2 extends RoomContractView {
    /** The server's room categories, one tab each. */
    void onRoomTypesLoaded(List<RoomsTypeB> roomTypes);

    /** No categories came: the built-in tabs are shown. */
    void loadDefaultTabs();

    /** The user's own room, made or found for the chosen tags. */
    void onRoomIdChosen(int roomId);
}
