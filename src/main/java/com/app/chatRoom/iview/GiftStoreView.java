package com.app.chatRoom.iview;

import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;

import framework.core.view.RoomContractView;

/**
 * The gift store as its presenter sees it.
 */
public interface GiftStoreView extends RoomContractView {
    void onGiftInfo(GiftInfoP info);

    void onBackpackInfo(GiftInfoP info);

    void onGiftSelected(GiftB gift);

    void onSendResult(GiftBackP result);

    /** Too few diamonds for the gift. */
    void onRecharge();
}
