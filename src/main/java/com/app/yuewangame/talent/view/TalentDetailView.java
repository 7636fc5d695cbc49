/*
 * TalentDetailPresenter hands showAccompanyTalent the whole latest page object, which it also
 * keeps as its paging position.
 */
package com.app.yuewangame.talent.view;

import com.app.model.protocol.AccompanyTalentP;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.bean.TalentAuthHistoriesB;

import framework.core.view.RoomContractView;

public interface TalentDetailView extends RoomContractView {

    void showAccompanyTalent(AccompanyTalentP result);

    void showAnchorDetail(AnchorDetailP result);

    void showAuthHistories(TalentAuthHistoriesB result);

}
