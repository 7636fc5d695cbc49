/*
 * Loads the room user and the barrage list and sends barrages, all through the UserController
 * singleton. Each callback reports to the GameRoomView held in view. None of the three requests
 * touches the loading state. Sending is the only call with a special error case: code -2 opens a
 * pay dialog instead of showing an error.
 */
package com.app.yuewangame.game.presenter;

import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BarragesP;
import com.app.yuewangame.game.view.GameRoomView;

import android.text.TextUtils;

import framework.core.view.RoomContractView;
import framework.core.presenter.BasePresenter;

public class GameRoomPresenter extends BasePresenter {

    UserController controller;
    GameRoomView view;

    public GameRoomPresenter(GameRoomView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    /**
     * Returns the base RoomContractView type. The callbacks below use the view field directly to
     * reach GameRoomView methods.
     */
    @Override
    public RoomContractView getView() {
        return view;
    }
    public void loadUser() {
        // A newly constructed UserP is passed to updateUserQ. The response comes back in the
        // callback.
        UserP p=new UserP();
        controller.updateUserQ(p, new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        view.showUser(data);
                    } else {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }
    /**
     * 加载弹幕
     */
    public void loadBarrages(){
        // On an error result the failure reason is reported to the view instead of the list.
        controller.fetchBarragesList(new DataCallback<BarragesP>() {
            @Override
            public void dataCallback(BarragesP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        view.showBarrages(data);
                    } else {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }



    /**
     * 发送弹幕
     * @param msg 消息
     */
    public void sendBarrage(String msg){
        // The message text goes to fetchBarrages. A successful response is shown through
        // showSentBarrage.
        controller.fetchBarrages(msg, new DataCallback<BarragesP>() {
            @Override
            public void dataCallback(BarragesP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        view.showSentBarrage(data);
                    } else {
                        // Error code -2 opens the pay dialog with consume type "diamond" and the
                        // response's pay URL, instead of reporting an error.
                        if (data.getError_code() == -2) {
                            view.showPayDialog("diamond", data.getPay_url());
                        } else {
                            // Any other error is reported only when its reason is non-empty.
                            if (!TextUtils.isEmpty(data.getError_reason()))
                                view.requestDataFail(data.getError_reason());
                        }
                    }
                }
            }
        });
    }


}
