/*
 * TalentListPresenter reports the fetched list and, after a save, the description taken from the
 * server's response.
 */
package com.app.yuewangame.talent.view;

import com.app.model.protocol.TalentListP;

import framework.core.view.RoomContractView;

public interface TalentListView extends RoomContractView {
    void showTalentList(TalentListP talentListP);

    void onDescriptionSaved(String desc);
}
