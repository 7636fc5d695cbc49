/*
 * Broadcasts a prepared room-entry message on the current channel. Then, when the room info
 * carries a car gift and the task's user is the signed-in user, it sends a second CAR message
 * carrying that gift. EnterRoomTask posts it with a two-second delay.
 */
package com.app.chatRoom;

import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

class CarGiftSender implements Runnable {
    final EnterRoomTask enterRoomTask;
    final AgroaMsg msg;

    CarGiftSender(EnterRoomTask enterRoomTask, AgroaMsg msg) {
        this.enterRoomTask = enterRoomTask;
        this.msg = msg;
    }

    @Override
    public void run() {
        AgoraHelper.getInstance().sendChannelMessage(this.enterRoomTask.activity.roomController.getChannelName(), new Gson().toJson(this.msg));
        // The car gift goes out only after the entry message, and only when the entering user is
        // the signed-in user.
        if (this.enterRoomTask.activity.roomInfo != null && this.enterRoomTask.activity.roomInfo.getUser_car_gift() != null && this.enterRoomTask.userId == this.enterRoomTask.activity.roomController.getUserDetail().getId()) {
            GiftNotifyB gift = this.enterRoomTask.activity.roomInfo.getUser_car_gift();
            gift.setGift_type(2);
            AgroaMsg giftMsg = new AgroaMsg();
            giftMsg.action = AgroaMsg.ActionType.CAR.getVelue();
            giftMsg.gift = gift;
            AgoraHelper.getInstance().sendChannelMessage(this.enterRoomTask.activity.roomController.getChannelName(), new Gson().toJson(giftMsg));
        }
    }
}
