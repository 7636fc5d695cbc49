package com.app.chatRoom.iview;

import com.app.model.protocol.GiftRecordP;

import framework.core.view.RoomContractView;

/**
 * The gift list of a room as its presenter sees it.
 */
public interface RoomGiftView extends RoomContractView {
    void onGiftRecord(GiftRecordP record);
}
