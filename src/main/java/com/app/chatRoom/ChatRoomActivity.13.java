package com.app.chatRoom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.popup.HostInfoDialog;
import com.app.chatRoom.popup.PkController;
import com.app.chatRoom.popup.RoomMenuDialog;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.controller.AppControllerFacade;
import com.app.controller.user.GifLoader;
import com.app.model.WebSocketMsgForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.PkAgora;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleAgoraMsg;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.util.LogUtil;
import com.app.widget.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraCallback;

import base.core.image.ImageLoader;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback,
        RoomEventListener2, RocketView.RocketListener, RoomMenuDialog.ActionListener, HostInfoDialog.ChatHostListener {
    private ViewGroup contentContainer;
    ImageLoader imageLoader;
    LiveRoomPresenter roomController;
    private ImageView closeIconView;
    private TextView countView;
    private PopupWindow giftPopup;
    private PopupWindow giftPopup2;
    private View emojiPanel;
    private PopupWindow micPopup;
    private View animatedView;
    private GiftControl giftControl;
    private RocketView rocketView;
    private Red_packet redPacket;
    private GridView seatGrid;
    private Animation fadeAnimation;
    private ListView messageList;
    List<LiveSeatB> seatList;
    private ImageView backIconView;
    private PkActionInfoP pkInfo;
    private ImageView speakerIcon;
    private boolean roomLocked;
    private ImageView micIcon;
    private ImageView avatarBadge;
    CircleImageView hostAvatar;
    private GifImageView gifView;
    private TextView titleText;
    private PkController pkController;
    private int exitUserId;
    private View redPacketView;
    private TextView redPacketCount;
    private final int maxSeats;
    boolean isLoading;

    // Relays WebSocket broadcasts that belong to this room into the Agora channel or the local UI.
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                WebSocketMsgForm form = (WebSocketMsgForm) intent.getParcelableExtra("parcel");
                if (form == null || form.room_id <= 0 || form.room_id == ChatRoomActivity.this.roomController.getRoomId()) {
                    if ("editProflie".equals(action)) {
                        UserDetailP user = AppControllerFacade.getFormController().getCurrentUserDetail();
                        if (user != null) {
                            ChatRoomActivity.this.roomController.setUserDetail(user);
                            ChatRoomActivity.this.roomController.getUserDetail().setAvatar_url(user.getAvatar_url());
                            if (user.getId() == ChatRoomActivity.this.roomController.getHostUserId()) {
                                ChatRoomActivity.this.roomController.setHostAvatarUrl(user.getAvatar_url());
                                ChatRoomActivity.this.imageLoader.displayImage(user.getAvatar_url(), ChatRoomActivity.this.hostAvatar,
                                        com.app.chatroomwidget.R.drawable.img_load_default);
                                if (!TextUtils.isEmpty(user.getOrnament_dynamic_image_url())) {
                                    if (user.getOrnament_dynamic_image_url().endsWith(".gif")) {
                                        GifLoader.showGif(user.getOrnament_dynamic_image_url(), ChatRoomActivity.this.gifView);
                                    } else {
                                        ChatRoomActivity.this.imageLoader.loadImage(user.getOrnament_dynamic_image_url(), ChatRoomActivity.this.gifView);
                                    }
                                }
                            }
                        }
                    } else if (!"enterchatroom from chatroom".equals(action)) {
                        if ("action.finish.liveroom".equals(action)) {
                            ChatRoomActivity.this.finishRoom(false);
                            return;
                        } else if ("websocket game_start_or_over".equals(action)) {
                            WebSocketMsgForm form4 = intent.getParcelableExtra("parcel");
                            if (form4 != null) {
                                AgroaMsg gameMsg = new AgroaMsg();
                                gameMsg.content = form4.content;
                                gameMsg.reprotAction = form4.action;
                                gameMsg.MSG_FROM = 1;
                                gameMsg.webform_receive_uid = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                gameMsg.type = form4.type;
                                gameMsg.image_url = form4.image_url;
                                gameMsg.client_url = form4.client_url;
                                gameMsg.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();
                                AgoraHelper.getInstance().sendChannelMessage(ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(gameMsg));
                            } else {
                                return;
                            }
                        } else if ("websocket exit_room".equals(action)) {
                            WebSocketMsgForm form4 = intent.getParcelableExtra("parcel");
                            if (form4 != null) {
                                ChatRoomActivity.this.exitUserId = form4.user_id;
                                AgroaMsg leaveMsg = new AgroaMsg();
                                leaveMsg.reprotAction = form4.action;
                                leaveMsg.MSG_FROM = 1;
                                leaveMsg.webform_receive_uid = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                leaveMsg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                                leaveMsg.content = "";
                                leaveMsg.user_id = ChatRoomActivity.this.exitUserId;
                                leaveMsg.proxy_id = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                AgoraHelper.getInstance().sendChannelMessage(ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(leaveMsg));
                            } else {
                                return;
                            }
                        } else if ("continuous_send_gift_notice".equals(action)) {
                            WebSocketMsgForm form3 = (WebSocketMsgForm) intent.getParcelableExtra("parcel");
                            if (form3 != null) {
                                GiftNotifyB gift = form3.getGift();
                                if (gift == null) {
                                    gift = new GiftNotifyB();
                                }
                                gift.setKey(form3.getKey());
                                gift.setReplace_key(form3.getReplace_key());
                                if (!TextUtils.isEmpty(form3.getReplace_key())) {
                                    LogUtil.log("tdw..replace_key==" + form3.getReplace_key());
                                }
                                gift.setType(form3.type);
                                if (form3.getContinue_start_num() > 1) {
                                    gift.setHitCombo(form3.getContinue_start_num());
                                }
                                gift.setCurrentStart(true);
                                gift.setJumpCombo(form3.getContinue_end_num());
                                gift.setContinue_end_num(form3.getContinue_end_num());
                                gift.setContinue_start_num(form3.getContinue_start_num());
                                LogUtil.log("tdw..gift double==" + new Gson().toJson(gift));
                                ChatRoomActivity.this.giftControl.showGift(gift);
                            } else {
                                LogUtil.warn("XX", "连击动画:服务器数据有问题,form为null");
                                return;
                            }
                        } else {
                            WebSocketMsgForm form2 = (WebSocketMsgForm) intent.getParcelableExtra("parcel");
                            if (form2 == null || form2.action == null) {
                                return;
                            }
                            LogUtil.info("XX", "" + form2.toString());
                            switch (form2.action) {
                                case "send_topic_msg": {
                                    String content = form2.getContent();
                                    if (!TextUtils.isEmpty(content)) {
                                        AgroaMsg agoramsg = new AgroaMsg();
                                        agoramsg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                                        agoramsg.MSG_FROM = 1;
                                        agoramsg.reprotAction = form2.action;
                                        agoramsg.webform_receive_uid = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                        agoramsg.user_id = form2.user_id;
                                        agoramsg.room_id = form2.room_id;
                                        LiveSeatB seat = new LiveSeatB();
                                        seat.setUser_id(form2.getUser_id());
                                        seat.setNickname(form2.getNickname());
                                        if (!TextUtils.isEmpty(form2.content_type)) {
                                            if (form2.content_type.equals("red_packet")) {
                                                seat.setMsgType(5);
                                            } else {
                                                seat.content_type = form2.content_type;
                                            }
                                        }
                                        seat.setLiveMsg(content);
                                        seat.setSegment(form2.getSegment());
                                        agoramsg.seatInfo = seat;
                                        if (form2.isptpTypeMsg()) {
                                            ChatRoomActivity.this.sendSeatMsg(seat);
                                            return;
                                        } else {
                                            AgoraHelper.getInstance().sendChannelMessage("" + ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(agoramsg));
                                            return;
                                        }
                                    }
                                    return;
                                }
                                case "enter_room": {
                                    AgroaMsg joinroom = new AgroaMsg();
                                    joinroom.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                                    AgoraHelper.getInstance().sendChannelMessage("" + ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(joinroom));
                                    AgroaMsg agoramsg2 = new AgroaMsg();
                                    agoramsg2.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                                    agoramsg2.seatInfo = new LiveSeatB();
                                    joinroom.MSG_FROM = 1;
                                    joinroom.webform_receive_uid = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                    joinroom.reprotAction = form2.action;
                                    agoramsg2.user_id = form2.user_id;
                                    agoramsg2.seatInfo.setMsgType(1);
                                    agoramsg2.seatInfo.setLiveMsg("");
                                    agoramsg2.seatInfo.setNickname(form2.getNickname());
                                    agoramsg2.seatInfo.setUser_id(form2.getUser_id());
                                    agoramsg2.seatInfo.setSegment(form2.getSegment());
                                    agoramsg2.room_id = form2.room_id;
                                    if (form2.isptpTypeMsg()) {
                                        ChatRoomActivity.this.sendSeatMsg(agoramsg2.seatInfo);
                                    } else {
                                        AgoraHelper.getInstance().sendChannelMessage(ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(agoramsg2));
                                    }
                                    if (form2.getUser_car_gift() != null) {
                                        GiftAgora giftAgora = new GiftAgora();
                                        GiftNotifyB temp2 = form2.getUser_car_gift();
                                        temp2.setGift_type(2);
                                        joinroom.MSG_FROM = 1;
                                        giftAgora.room_id = form2.room_id;
                                        joinroom.reprotAction = form2.action;
                                        joinroom.webform_receive_uid = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                        giftAgora.action = AgroaMsg.ActionType.CAR.getVelue();
                                        Gson gs = new Gson();
                                        giftAgora.gift = gs.fromJson(gs.toJson(temp2), SimpleGiftAgoraInfoB.class);
                                        if (form2.getNotify_type() == null || !form2.getNotify_type().equals("")) {
                                            AgoraHelper.getInstance().sendChannelMessage(ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(giftAgora));
                                            return;
                                        } else {
                                            ChatRoomActivity.this.addToPendingGifts(temp2);
                                            return;
                                        }
                                    }
                                    return;
                                }
                                case "pk": {
                                    PkAgora pkAgora = new PkAgora();
                                    pkAgora.MSG_FROM = 1;
                                    pkAgora.room_id = form2.room_id;
                                    pkAgora.reprotAction = form2.action;
                                    pkAgora.webform_receive_uid = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                    pkAgora.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                                    pkAgora.pkInfo = form2.getPk_history();
                                    if (pkAgora.pkInfo != null) {
                                        pkAgora.pkInfo.actionType = 2;
                                    }
                                    if (form2.getNotify_type() == null || !form2.getNotify_type().equals("")) {
                                        AgoraHelper.getInstance().sendChannelMessage(ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(pkAgora));
                                        return;
                                    }
                                    if (!(ChatRoomActivity.this.pkInfo == null || pkAgora.pkInfo == null)) {
                                        ChatRoomActivity.this.pkInfo.getLeft_pk_user().setScore(pkAgora.pkInfo.getLeft_pk_user().getScore());
                                        ChatRoomActivity.this.pkInfo.getRight_pk_user().setScore(pkAgora.pkInfo.getRight_pk_user().getScore());
                                    }
                                    if (!(ChatRoomActivity.this.pkInfo == null || pkAgora.pkInfo == null || ChatRoomActivity.this.pkInfo.getId() != pkAgora.pkInfo.getId())) {
                                        ChatRoomActivity.this.pkController.updatePk(pkAgora.pkInfo);
                                        return;
                                    }
                                    return;
                                }
                                case "up": {
                                    SimpleSeatAgoraInfoB simpleSeatAgoraInfoB = form2.room_seat;
                                    if (simpleSeatAgoraInfoB == null) {
                                        return;
                                    }
                                    LogUtil.debug("", "" + simpleSeatAgoraInfoB.getId() + "" + simpleSeatAgoraInfoB.getNickname() + "");
                                    SeatAgora seatAgora = new SeatAgora();
                                    seatAgora.MSG_FROM = 1;
                                    seatAgora.reprotAction = form2.action;
                                    seatAgora.webform_receive_uid = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                    seatAgora.user_id = simpleSeatAgoraInfoB.getUser_id();
                                    seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                    seatAgora.seatInfo = simpleSeatAgoraInfoB;
                                    AgoraHelper.getInstance().sendChannelMessage(ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(seatAgora));
                                    return;
                                }
                                case "down": {
                                    SimpleSeatAgoraInfoB simpleSeatAgoraInfoB = form2.room_seat;
                                    if (simpleSeatAgoraInfoB != null) {
                                        LogUtil.debug("", "" + simpleSeatAgoraInfoB.getId() + "" + simpleSeatAgoraInfoB.getNickname() + "");
                                        SeatAgora seatAgora = new SeatAgora();
                                        seatAgora.MSG_FROM = 1;
                                        seatAgora.reprotAction = form2.action;
                                        seatAgora.webform_receive_uid = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                        seatAgora.user_id = simpleSeatAgoraInfoB.getUser_id();
                                        seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                        seatAgora.room_id = form2.room_id;
                                        simpleSeatAgoraInfoB.setUser_id(0);
                                        seatAgora.seatInfo = simpleSeatAgoraInfoB;
                                        AgoraHelper.getInstance().sendChannelMessage(ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(seatAgora));
                                    }
                                    return;
                                }
                                case "send_gift": {
                                    GiftAgora gift2 = new GiftAgora();
                                    gift2.action = AgroaMsg.ActionType.GIFT.getVelue();
                                    Gson gson = new Gson();
                                    gift2.gift = gson.fromJson(gson.toJson(form2.getGift()), SimpleGiftAgoraInfoB.class);
                                    gift2.MSG_FROM = 1;
                                    gift2.reprotAction = form2.action;
                                    gift2.webform_receive_uid = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                    if (form2.room_id > 0) {
                                        gift2.room_id = form2.room_id;
                                        if (gift2.gift != null) {
                                            gift2.gift.setRoom_id(form2.room_id);
                                        }
                                    }
                                    if (gift2.gift == null) {
                                        LogUtil.warn("XX", "虚拟用户::送礼物:gift为null");
                                        return;
                                    }
                                    if (form2.getGift().getReceiver_id() > -1) {
                                        if (form2.getGift().getReceiver_id() == ChatRoomActivity.this.roomController.getHostUserId()) {
                                            gift2.gift.setReceive_position(8);
                                        } else {
                                            int j = 0;
                                            while (j < ChatRoomActivity.this.seatList.size()) {
                                                if (form2.getGift().getReceiver_id() == ChatRoomActivity.this.seatList.get(j).getUser_id()) {
                                                    gift2.gift.setReceive_position(j);
                                                }
                                                j++;
                                            }
                                        }
                                    }
                                    gift2.gift.setUser_id(gift2.gift.getReceiver_id());
                                    gift2.gift.setUser_nickname(gift2.gift.getReceiver_nickname());
                                    if (form2.isptpTypeMsg()) {
                                        GiftNotifyB simpleGiftInfoB = form2.getGift();
                                        if (simpleGiftInfoB == null) {
                                            return;
                                        }
                                        simpleGiftInfoB.setUser_id(simpleGiftInfoB.getReceiver_id());
                                        simpleGiftInfoB.setUser_nickname(simpleGiftInfoB.getReceiver_nickname());
                                        if (form2.room_id > 0 && form2.room_id != ChatRoomActivity.this.roomController.getRoomId()) {
                                            simpleGiftInfoB.setSame_room(false);
                                        }
                                        if (simpleGiftInfoB.getExpire_time() > 0L) {
                                            simpleGiftInfoB.setExpire_time(System.currentTimeMillis() + (simpleGiftInfoB.getExpire_time() * 1000L));
                                        } else {
                                            simpleGiftInfoB.setExpire_time(System.currentTimeMillis() + 120000L);
                                        }
                                        ChatRoomActivity.this.addToPendingGifts(simpleGiftInfoB);
                                        return;
                                    }
                                    AgoraHelper.getInstance().sendChannelMessage(ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(gift2));
                                    return;
                                }
                                case "room_rank_list_notice":
                                    if (form2.rank_info != null && !TextUtils.isEmpty(form2.getUrl())) {
                                        ChatRoomActivity.this.showRankNotice(form2.rank_info, form2.getUrl());
                                        return;
                                    }
                                    return;
                                case "room_notice": {
                                    SimpleAgoraMsg msg2 = new SimpleAgoraMsg();
                                    msg2.room_id = form2.room_id;
                                    msg2.MSG_FROM = 1;
                                    msg2.reprotAction = form2.action;
                                    msg2.webform_receive_uid = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                    if (!TextUtils.isEmpty(form2.getContent())) {
                                        msg2.content = form2.getContent();
                                        msg2.action = AgroaMsg.ActionType.ROOMNOTICE.getVelue();
                                        msg2.expire_time = form2.expire_time;
                                        msg2.client_url = form2.client_url;
                                        AgoraHelper.getInstance().sendChannelMessage(ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(msg2));
                                        return;
                                    }
                                    return;
                                }
                                case "light_send_gift_notice":
                                    if (form2.getGift() != null) {
                                        ChatRoomActivity.this.showOneLightGift(form2.getGift());
                                        return;
                                    }
                                    return;
                                case "red_packet": {
                                    SimpleAgoraMsg msg2_ = new SimpleAgoraMsg();
                                    msg2_.MSG_FROM = 1;
                                    msg2_.reprotAction = form2.action;
                                    msg2_.webform_receive_uid = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                    msg2_.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                                    msg2_.red_packet = form2.getRed_packet();
                                    msg2_.room_id = form2.room_id;
                                    if (form2.getNotify_type() == null || !form2.getNotify_type().equals("")) {
                                        AgoraHelper.getInstance().sendChannelMessage(ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(msg2_));
                                        return;
                                    }
                                    Red_packet red_packet = msg2_.red_packet;
                                    if (red_packet == null || red_packet.num <= 0) {
                                        ChatRoomActivity.this.redPacketView.setVisibility(8);
                                    } else {
                                        ChatRoomActivity.this.redPacket = red_packet;
                                        ChatRoomActivity.this.showRedPacket();
                                        ChatRoomActivity.this.redPacketCount.setText(String.valueOf(red_packet.num));
                                    }
                                    return;
                                }
                                case "boom_gift": {
                                    if (form2.getBoom_gift() == null || ChatRoomActivity.this.roomController == null || form2.getBoom_gift().room_id == ChatRoomActivity.this.roomController.getRoomId()) {
                                        SimpleAgoraMsg msg2 = new SimpleAgoraMsg();
                                        msg2.MSG_FROM = 1;
                                        msg2.reprotAction = form2.action;
                                        msg2.webform_receive_uid = ChatRoomActivity.this.roomController.getUserDetail().getId();
                                        msg2.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                                        msg2.boom_gift = form2.getBoom_gift();
                                        msg2.room_id = form2.room_id;
                                        AgoraHelper.getInstance().sendChannelMessage(ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(msg2));
                                        return;
                                    }
                                    LogUtil.warn("XX", "爆礼物不是本房间:" + form2.getBoom_gift().room_id + "" + ChatRoomActivity.this.roomController.getRoomId());
                                    return;
                                }
                                default:
                                    return;
                            }
                        }
                    }
                }
            }
        }
    }
}
