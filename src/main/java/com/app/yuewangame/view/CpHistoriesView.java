package com.app.yuewangame.view;

import com.app.model.protocol.CpHistoriesP;

import framework.core.view.RoomContractView;

/**
 * The list of the user's CP matches.
 */
public interface CpHistoriesView extends RoomContractView {
    void showCpHistories(CpHistoriesP page);
}
