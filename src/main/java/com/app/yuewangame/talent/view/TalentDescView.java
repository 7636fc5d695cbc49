/*
 * TalentDescPresenter delivers the loaded description text and signals a successful save.
 */
package com.app.yuewangame.talent.view;

import framework.core.view.RoomContractView;

public interface TalentDescView extends RoomContractView {
    void showDescription(String desc);

    void onDescriptionUpdated();
}
