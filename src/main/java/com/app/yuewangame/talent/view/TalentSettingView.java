/*
 * TalentSettingPresenter reports loaded settings, a successful save, and gift info fetched with
 * its current secondary label.
 */
package com.app.yuewangame.talent.view;

import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.TalentSettingP;

import framework.core.view.RoomContractView;

public interface TalentSettingView extends RoomContractView {
    void showSetting(TalentSettingP settingP);

    void onSettingSaved();

    void showGiftInfo(GiftInfoP giftInfoP);
}
