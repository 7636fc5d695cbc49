/*
 * Adds nothing to RoomContractView; GameActionPresenter calls only inherited methods.
 */
package com.app.yuewangame.game.view;

import framework.core.view.RoomContractView;

public interface GameActionView extends RoomContractView {
}
