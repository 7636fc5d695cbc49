package com.app.yuewangame.model;

import framework.core.view.RoomContractView;

/**
 * The call screen as its presenter sees it.
 */
public interface CallView extends RoomContractView {
}
