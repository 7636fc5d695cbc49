package com.app.yuewangame.model;

import com.app.model.protocol.bean.CallHistoriesP;

import framework.core.view.RoomContractView;

/**
 * The call history screen as its presenter sees it.
 */
public interface CallHistoryView extends RoomContractView {
    void onHistoryLoaded(CallHistoriesP p);
}
