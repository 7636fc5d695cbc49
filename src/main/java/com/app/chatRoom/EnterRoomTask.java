/*
 * Runs once a user has entered a room channel and brings the activity's host, announcement and
 * audio state in line with it. If the channel is still current and the signed-in user hosts it,
 * the host avatar is shown and the client role is set to 1. When the recorded previous room id
 * differs from the current one, it builds an entry message from the signed-in user's profile and
 * has it announced once by the entering user. It also unmutes remote audio for every seated user
 * whose microphone is on. Announcing happens at once or is deferred two seconds through
 * CarGiftSender, depending on forceSeatRefresh.
 */
package com.app.chatRoom;

import android.text.TextUtils;

import com.app.chatroomwidget.R;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

class EnterRoomTask implements Runnable {
    final CpRoomActivity activity;
    final String channelName;
    final int userId;

    EnterRoomTask(CpRoomActivity activity, String channelName, int userId) {
        this.activity = activity;
        this.channelName = channelName;
        this.userId = userId;
    }

    @Override
    public void run() {
        // The channel check skips host setup when the user has since moved to another channel.
        if (this.channelName.equals(this.activity.roomController.getChannelName()) && this.activity.roomController.getUserDetail().getId() == this.activity.roomController.getHostId()) {
            if (this.activity.roomController.getHostAvatarUrl() != null) {
                this.activity.imageLoader.displayImage(this.activity.roomController.getHostAvatarUrl(), this.activity.hostAvatar, R.drawable.img_load_default);
            }
            AgoraHelper.getInstance().setClientRole(1);
        }
        // Everything below, including unmuting, runs only when previousRoomId differs from the
        // current room id.
        if (this.activity.previousRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
            AgroaMsg msg = new AgroaMsg();
            msg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
            msg.user_id = this.activity.roomController.getUserDetail().getId();
            msg.seatInfo = new LiveSeatB();
            msg.seatInfo.setMsgType(1);
            // Message type 1 carries a fixed enter-room text; the online count is filled only when
            // room info is loaded, otherwise it is not set.
            msg.seatInfo.setLiveMsg("进入房间");
            if (this.activity.roomInfo != null) {
                msg.seatInfo.onlineNum = this.activity.roomInfo.getUser_num();
            }
            msg.seatInfo.setUser_id(this.activity.roomController.getUserDetail().getId());
            msg.seatInfo.setNickname(this.activity.roomController.getUserDetail().getNickname());
            msg.seatInfo.setSegment(this.activity.roomController.getUserDetail().getSegment());
            msg.seatInfo.setSegment_image_small_url(this.activity.roomController.getUserDetail().getSegment_image_small_url());
            // A non-empty medal URL list wins; otherwise a single non-empty URL is used; with
            // neither, no medal is set.
            if (this.activity.roomController.getUserDetail().getMedal_image_urls() == null || this.activity.roomController.getUserDetail().getMedal_image_urls().size() <= 0) {
                if (!TextUtils.isEmpty(this.activity.roomController.getUserDetail().getMedal_image_url())) {
                    msg.seatInfo.setMedal_image_url(this.activity.roomController.getUserDetail().getMedal_image_url());
                }
            } else {
                msg.seatInfo.setMedal_image_urls(this.activity.roomController.getUserDetail().getMedal_image_urls());
            }
            // Only the entering user announces, and only while entryAnnounced is false; setting it
            // afterwards makes later runs skip this.
            if (this.userId == this.activity.roomController.getUserDetail().getId() && !this.activity.entryAnnounced) {
                // When forceSeatRefresh is set, the entry message and optional car gift are sent
                // at once; otherwise CarGiftSender sends both after 2000 ms.
                if (this.activity.forceSeatRefresh) {
                    AgoraHelper.getInstance().sendChannelMessage(this.activity.roomController.getChannelName(), new Gson().toJson(msg));
                    if (!(this.activity.roomInfo == null || this.activity.roomInfo.getUser_car_gift() == null || this.userId != this.activity.roomController.getUserDetail().getId())) {
                        GiftNotifyB gift = this.activity.roomInfo.getUser_car_gift();
                        // Gift type 2 is written onto the room info's own gift object before it is
                        // serialized.
                        gift.setGift_type(2);
                        AgroaMsg giftMsg = new AgroaMsg();
                        giftMsg.action = AgroaMsg.ActionType.CAR.getVelue();
                        giftMsg.gift = gift;
                        AgoraHelper.getInstance().sendChannelMessage(this.activity.roomController.getChannelName(), new Gson().toJson(giftMsg));
                    }
                } else {
                    this.activity.handler.postDelayed(new CarGiftSender(this, msg), 2000);
                }
                this.activity.entryAnnounced = true;
            }
            if (this.activity.seats != null) {
                for (LiveSeatB seat : this.activity.seats) {
                    // Seats without a user id above zero, or with the microphone off, are left as
                    // they are.
                    if (seat.getUser_id() > 0 && seat.isMicrophone()) {
                        AgoraHelper.getInstance().muteRemoteAudio(seat.getUser_id(), false);
                    }
                }
            }
        }
    }
}
