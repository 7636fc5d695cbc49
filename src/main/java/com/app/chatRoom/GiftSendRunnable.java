/*
 * Delayed part of the room-entry announcement that LiveMsgSender posts. It sends the prepared
 * entry message on the current channel. Then, if the room has a car gift and the sender's user is
 * the logged-in user, it sends a car message as well.
 */
package com.app.chatRoom;

import com.app.model.agora.GiftAgora;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

class GiftSendRunnable implements Runnable {
    final LiveMsgSender sender;
    final SimpleLiveMsgAgora liveMsg;

    GiftSendRunnable(LiveMsgSender sender,  SimpleLiveMsgAgora liveMsg) {
        this.sender = sender;
        this.liveMsg = liveMsg;
    }

    @Override
    public void run() {
        AgoraHelper.getInstance().sendChannelMessage(sender.activity.roomController.getChannelName()
                , new Gson().toJson(liveMsg));
        //发送自己的豪车礼物信息
        if (sender.activity.roomInfo != null && sender.activity.roomInfo.getUser_car_gift() != null
                && sender.userId == sender.activity.roomController.getUserDetail().getId()) {
            // Sets gift type 2 on the room's own car-gift object, so the change stays in roomInfo.
            // The JSON round trip copies the fields whose names match into SimpleGiftAgoraInfoB.
            GiftNotifyB car = sender.activity.roomInfo.getUser_car_gift();
            car.setGift_type(2);
            GiftAgora carMsg = new GiftAgora();
            carMsg.action = AgroaMsg.ActionType.CAR.getVelue();
            Gson gson = new Gson();
            String json = gson.toJson(car);
            carMsg.gift = gson.fromJson(json, SimpleGiftAgoraInfoB.class);
            // The car message goes out only when not_signalling_notify is 0; the entry message
            // above is sent without that check.
            if (sender.activity.roomInfo != null && sender.activity.roomInfo.getNot_signalling_notify() == 0) {
                AgoraHelper.getInstance().sendChannelMessage(sender.activity.roomController.getChannelName()
                        , new Gson().toJson(carMsg));
            }
        }
    }
}
