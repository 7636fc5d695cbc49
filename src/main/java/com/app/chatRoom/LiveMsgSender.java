/*
 * Runnable created for a channel id and a user id. Its run sets up the host, announces the user's
 * entry and unmutes seated speakers. It reads and writes shared state on ChatRoomActivity:
 * roomController, roomInfo, isMicOn, isLoading, previousRoomId and seatList. While the activity is
 * loading, the entry message and any car-gift message go out at once. Otherwise a GiftSendRunnable
 * is posted to send them two seconds later.
 */
package com.app.chatRoom;

import android.text.TextUtils;

import com.app.chatroomwidget.R;
import com.app.model.FRuntimeData;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

class LiveMsgSender implements Runnable {
    final ChatRoomActivity activity;
    final String channelId;
    final int userId;

    LiveMsgSender(ChatRoomActivity activity, String channelId, int userId) {
        this.activity = activity;
        this.channelId = channelId;
        this.userId = userId;
    }

    @Override
    public void run() {
        // This applies only while channelId is still the current channel and the logged-in user is
        // the host: it loads the host avatar when a URL exists and switches the client role.
        if (channelId.equals(activity.roomController.getChannelName()) && activity.roomController.getUserDetail().getId() == activity.roomController.getHostId()) {
            if (activity.roomController.getHostAvatarUrl() != null) {
                activity.imageLoader.loadImage(activity.roomController.getHostAvatarUrl(), activity.hostAvatar, R.drawable.img_load_default);
            }
            AgoraHelper.getInstance().setClientRole(1);
        }
        // Returns early when previousRoomId equals the current room id, skipping the messages and the
        // unmute step.
        if (activity.previousRoomId == FRuntimeData.getInstance().getCurrentRoomId()) {
            return;
        }
        SimpleLiveMsgAgora liveMsg = new SimpleLiveMsgAgora();
        liveMsg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        liveMsg.user_id = activity.roomController.getUserDetail().getId();
        liveMsg.seatInfo = new SimpleLiveMsg();
        liveMsg.seatInfo.setMsgType(1);
        liveMsg.seatInfo.setLiveMsg("进入房间");
        if (activity.roomInfo != null) {
            liveMsg.service_time = activity.roomInfo.getService_time();
        }
        if (activity.roomInfo != null) {
            liveMsg.seatInfo.onlineNum = activity.roomInfo.getUser_num();
        }
        liveMsg.seatInfo.setUser_id(activity.roomController.getUserDetail().getId());
        liveMsg.seatInfo.setNickname(activity.roomController.getUserDetail().getNickname());
        liveMsg.seatInfo.setSegment(activity.roomController.getUserDetail().getSegment());
        liveMsg.seatInfo.setSegment_image_small_url(activity.roomController.getUserDetail().getSegment_image_small_url());
        // A non-empty medal list takes priority over the single medal URL; if both are empty,
        // neither is set.
        if (activity.roomController.getUserDetail().getMedal_image_urls() != null && activity.roomController.getUserDetail().getMedal_image_urls().size() > 0) {
            liveMsg.seatInfo.setMedal_image_urls(activity.roomController.getUserDetail().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(activity.roomController.getUserDetail().getMedal_image_url())) {
            liveMsg.seatInfo.setMedal_image_url(activity.roomController.getUserDetail().getMedal_image_url());
        }
        // This runs only for the logged-in user while isMicOn is false. Setting isMicOn afterwards
        // means a later run skips the announcement, whether it was sent now or scheduled.
        if (userId == activity.roomController.getUserDetail().getId() && !activity.isMicOn) {
            if (activity.isLoading) {
                // The immediate entry message is sent only when not_signalling_notify is 0, the
                // same gate the car message uses.
                if (activity.roomInfo != null && activity.roomInfo.getNot_signalling_notify() == 0) {
                    AgoraHelper.getInstance().sendChannelMessage(activity.roomController.getChannelName(), new Gson().toJson(liveMsg));
                }
                //发送自己的豪车礼物信息
                if (activity.roomInfo != null && activity.roomInfo.getUser_car_gift() != null
                        && userId == activity.roomController.getUserDetail().getId()) {
                    GiftNotifyB car = activity.roomInfo.getUser_car_gift();
                    // Changes the room's car-gift object in place. The JSON round trip copies the
                    // fields with matching names into SimpleGiftAgoraInfoB.
                    car.setGift_type(2);
                    GiftAgora carMsg = new GiftAgora();
                    carMsg.action = AgroaMsg.ActionType.CAR.getVelue();
                    Gson gson = new Gson();
                    String json = gson.toJson(car);
                    carMsg.gift = gson.fromJson(json, SimpleGiftAgoraInfoB.class);
                    if (activity.roomInfo != null && activity.roomInfo.getNot_signalling_notify() == 0) {
                        AgoraHelper.getInstance().sendChannelMessage(activity.roomController.getChannelName(), new Gson().toJson(carMsg));
                    }
                }
            } else {
                // 延迟发送进入房间消息
                activity.handler.postDelayed(new GiftSendRunnable(this, liveMsg), 2000);
            }
            activity.isMicOn = true;
        }
        // Unmutes each seat that has a user id above 0 and its microphone on. This happens whether
        // or not the announcement was sent, but not after the early return.
        if (activity.seatList != null) {
            for (LiveSeatB liveSeatB : activity.seatList) {
                if (liveSeatB.getUser_id() > 0 && liveSeatB.isMicrophone()) {
                    AgoraHelper.getInstance().muteRemoteAudio(liveSeatB.getUser_id(), false);
                }
            }
        }
    }
}
