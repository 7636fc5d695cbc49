/*
 * GameRoomPresenter callbacks; showPayDialog fires when sending a barrage returns error code -2.
 */
package com.app.yuewangame.game.view;

import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BarragesP;

import framework.core.view.RoomContractView;

public interface GameRoomView extends RoomContractView {
    void showBarrages(BarragesP datas);
    void showUser(UserP p);

    void showSentBarrage(BarragesP p);

    void showPayDialog(String consume_type, String pay_url);
}
