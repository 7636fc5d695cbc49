/*
 * Receives a successful response from MatchGamePresenter.matchGame.
 */
package com.app.yuewangame.game.view;

import com.app.model.protocol.MatchGameP;

import framework.core.view.RoomContractView;

public interface MatchGameView extends RoomContractView {
    void showMatchGame(MatchGameP p);
}
