/*
 * GameHallPresenter calls only showHall here, with each successful hall response.
 */
package com.app.yuewangame.game.view;

import com.app.model.protocol.GameHallP;

import framework.core.view.RoomContractView;

import java.util.List;

/**
 * 小游戏大厅
 */
public interface GameHallView extends RoomContractView {
    List<String> getBroadcasts();
    void goTo(Class<? extends android.app.Activity> target, com.app.model.form.Form form);
    void showHall(GameHallP p);
}
