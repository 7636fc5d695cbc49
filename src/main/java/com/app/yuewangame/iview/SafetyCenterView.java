package com.app.yuewangame.iview;

import com.app.model.protocol.UserDetailP;

import framework.core.view.RoomContractView;

/**
 * The safety center as SafetyCenterPresenter sees it.
 */
public interface SafetyCenterView extends RoomContractView {
    /** The user's bound mobile (empty when none). */
    void showMobile(UserDetailP p);
}
