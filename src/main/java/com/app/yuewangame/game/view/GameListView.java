/*
 * GameListPresenter calls only showGameList here, with the latest page response.
 */
package com.app.yuewangame.game.view;

import com.app.model.protocol.GameHallP;

import framework.core.view.RoomContractView;

import java.util.List;

public interface GameListView extends RoomContractView {
    List<String> getTabTitles();
    void goTo(Class<? extends android.app.Activity> target, com.app.model.form.Form form);
    void showGameList(GameHallP p);
}
