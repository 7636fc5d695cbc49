/*
 * Extends BaseView, not RoomContractView; onTimbreSaved follows both a first submit and an update.
 */
package com.app.yuewangame.talent.view;

import com.app.model.protocol.TimbreP;

import framework.core.view.BaseView;

public interface TimbreView extends BaseView {

    void showTimbre(TimbreP result);

    void onTimbreSaved();
}
