package com.app.chatRoom.iview;

import com.app.model.protocol.PkHistoryP;

import framework.core.view.RoomContractView;

/**
 * The PK history of a room as its presenter sees it.
 */
public interface PkHistoryView extends RoomContractView {
    void showPkHistory(PkHistoryP p);
}
