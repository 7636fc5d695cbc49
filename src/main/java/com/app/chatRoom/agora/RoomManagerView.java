package com.app.chatRoom.agora;

import com.app.model.protocol.bean.RManagerB;

import framework.core.view.RoomContractView;

/**
 * The add-admin screen as its presenter sees it.
 */
public interface RoomManagerView extends RoomContractView {
    /** The name found for the id typed in. */
    void showRoomName(String room_name);

    void onAddManagerSuccess(RManagerB managerB);
}
