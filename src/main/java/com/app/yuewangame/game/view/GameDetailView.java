/*
 * Callbacks that GameDetailPresenter invokes; finishRefresh always receives true after the
 * pre-entry request.
 */
package com.app.yuewangame.game.view;

import com.app.model.protocol.BeforeEnterGameP;
import com.app.model.protocol.GameDetailsP;
import com.app.model.protocol.bean.ShareDetailsP;

import framework.core.view.RoomContractView;

public interface GameDetailView extends RoomContractView {
    void finishRefresh(boolean requestFinishNoError);

    void showGameDetails(GameDetailsP data);

    void showBeforeEnterGame(BeforeEnterGameP p);

    void showShareDetails(ShareDetailsP p);
}
