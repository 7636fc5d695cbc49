package com.app.chatRoom;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.listener.RoomStateListener;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.manager.ActionListenerHost;
import com.app.chatRoom.manager.ChatHost;
import com.app.chatRoom.manager.GiftPanelController;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.panel.GiftPanel;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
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
import base.core.chat.ChatItem;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback,
        RoomStateListener, RocketView.OnRocketListener, ActionListenerHost.Listener, ChatHost.Callback {

    // Handles profile, room and websocket broadcasts and forwards them to the room channel
    class GiftReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action==null){
                return;
            }
            if ("editProflie".equals(action)) {
                UserDetailP model = AppControllerFacade.getInstance().getUserDetail();
                if (model == null) return;
                roomController.setUserDetail(model);
                roomController.getUserDetail().setAvatar_url(model.getAvatar_url());
                if (model.getId() == roomController.getHostUserId()) {
                    roomController.setHostAvatarUrl(model.getAvatar_url());
                    imageLoader.loadImage(model.getAvatar_url(), hostAvatar, com.app.chatroomwidget.R.drawable.img_load_default);
                    if (!TextUtils.isEmpty(model.getOrnament_dynamic_image_url())) {
                        if (model.getOrnament_dynamic_image_url().endsWith(".gif")) {
                            GifLoader.showGif(model.getOrnament_dynamic_image_url(), effectGif);
                        } else {
                            imageLoader.loadDynamicImage(model.getOrnament_dynamic_image_url(), effectGif);
                        }

                    }
                }
            } else if ("enterchatroom from chatroom".equals(action)) {
                leaveRoom(true);
            } else if ("action.finish.liveroom".equals(action)) {
                leaveRoom(false);
            } else if ("websocket game_start_or_over".equals(action)) {
                WebSocketMsgForm form = intent.getParcelableExtra("parcel");
                if (form == null) return;
                AgroaMsg msg = new AgroaMsg();
                msg.content = form.content;
                msg.reprotAction = form.action;
                msg.MSG_FROM = 1;
                msg.webform_receive_uid = roomController.getUserDetail().getId();
                msg.type = form.type;
                msg.image_url = form.image_url;
                msg.client_url = form.client_url;
                msg.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
            } else if ("websocket exit_room".equals(action)) {
                WebSocketMsgForm form = intent.getParcelableExtra("parcel");
                if (form == null) return;
                exitUserId = form.user_id;
                AgroaMsg msg = new AgroaMsg();
                msg.reprotAction = form.action;
                msg.MSG_FROM = 1;
                msg.webform_receive_uid = roomController.getUserDetail().getId();
                msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                msg.user_id = exitUserId;
                msg.proxy_id = roomController.getUserDetail().getId();
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
            }else if ("continuous_send_gift_notice".equals(action)) {
                WebSocketMsgForm form = intent.getParcelableExtra("parcel");
                if (form != null) {
                    GiftNotifyB gift = form.getGift();
                    if (gift == null) {
                        gift = new GiftNotifyB();
                    }
                    gift.setKey(form.getKey());
                    gift.setReplace_key(form.getReplace_key());

                    if (!TextUtils.isEmpty(form.getReplace_key())){
                        LogUtil.log("dbg..replace_key=="+form.getReplace_key());
                    }
                    gift.setType(form.type);
                    if (form.getContinue_start_num() > 1) {
                        gift.setHitCombo(form.getContinue_start_num());
                    }
                    gift.setCurrentStart(true);
                    gift.setJumpCombo(form.getContinue_end_num());
                    gift.setContinue_end_num(form.getContinue_end_num());
                    gift.setContinue_start_num(form.getContinue_start_num());
                    LogUtil.log("dbg..gift double=="+new Gson().toJson(gift));
                    giftControl.enqueueGift(gift);
                } else {
                    LogUtil.warn("XX", "连击动画:服务器数据有问题,form为null");
                }
            }  else {
                WebSocketMsgForm form = intent.getParcelableExtra("parcel");
                if (form == null) return;
                if (form.action==null)
                {
                    return;
                }
                LogUtil.debug("XX","" + form.toString());
                switch (form.action) {
                    case "enter_room":
                        AgroaMsg msg_enter = new AgroaMsg();
                        msg_enter.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                        AgoraHelper.getInstance().sendChannelMessage("" + roomController.getChannelName(), new Gson().toJson(msg_enter));

                        AgroaMsg agora_alai = new AgroaMsg();
                        agora_alai.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                        agora_alai.seatInfo = new LiveSeatB();
                        msg_enter.MSG_FROM = 1;
                        msg_enter.webform_receive_uid = roomController.getUserDetail().getId();
                        msg_enter.reprotAction = form.action;
                        agora_alai.user_id = form.user_id;
                        agora_alai.seatInfo.setMsgType(1);
                        agora_alai.seatInfo.setLiveMsg("");
                        agora_alai.seatInfo.setNickname(form.getNickname());
                        agora_alai.seatInfo.setUser_id(form.getUser_id());
                        agora_alai.seatInfo.setSegment(form.getSegment());
                        agora_alai.room_id = form.room_id;
                        if (form.isptpTypeMsg()) {
                            notifySeatChanged(agora_alai.seatInfo);
                        } else {
                            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agora_alai));
                        }

                        if (form.getUser_car_gift() != null) {
                            GiftAgora agroaMsg = new GiftAgora();
                            GiftNotifyB user_car_gift = form.getUser_car_gift();
                            user_car_gift.setGift_type(2);
                            msg_enter.MSG_FROM = 1;
                            agroaMsg.room_id = form.room_id;
                            msg_enter.reprotAction = form.action;
                            msg_enter.webform_receive_uid = roomController.getUserDetail().getId();
                            agroaMsg.action = AgroaMsg.ActionType.CAR.getVelue();
                            Gson gson = new Gson();
                            String json = gson.toJson(user_car_gift);
                            agroaMsg.gift = gson.fromJson(json, SimpleGiftAgoraInfoB.class);
                            if (form.getNotify_type()!=null&&form.getNotify_type().equals("")) {
                                addToGiftQueue(user_car_gift);
                            } else {
                                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                            }
                        }
                        break;
                    case "send_gift":
                        GiftAgora agroaMsg = new GiftAgora();
                        agroaMsg.action = AgroaMsg.ActionType.GIFT.getVelue();
                        Gson gson = new Gson();
                        String json = gson.toJson(form.getGift());
                        agroaMsg.gift = gson.fromJson(json, SimpleGiftAgoraInfoB.class);
                        agroaMsg.MSG_FROM = 1;
                        agroaMsg.reprotAction = form.action;
                        agroaMsg.webform_receive_uid = roomController.getUserDetail().getId();
                        int form_room_id = form.room_id;
                        if (form_room_id > 0) {
                            agroaMsg.room_id = form_room_id;
                            if (agroaMsg.gift != null) {
                                agroaMsg.gift.setRoom_id(form_room_id);
                            }
                        }


                        if (agroaMsg.gift == null) {
                            LogUtil.warn("XX", "虚拟用户::送礼物:gift为null");
                            return;
                        }
                        if (form.getGift().getReceiver_id() > -1) {
                            //如果是主播
                            if (form.getGift().getReceiver_id() == roomController.getHostUserId()) {
                                //位置是8
                                agroaMsg.gift.setReceive_position(8);
                            } else {
                                for (int i = 0; i < seats.size(); i++) {
                                    if (form.getGift().getReceiver_id() == seats.get(i).getUser_id()) {
                                        agroaMsg.gift.setReceive_position(i);
                                    }
                                }
                            }
                        }
                        agroaMsg.gift.setUser_id(agroaMsg.gift.getReceiver_id());
                        agroaMsg.gift.setUser_nickname(agroaMsg.gift.getReceiver_nickname());
                        if (form.isptpTypeMsg()) {
                            GiftNotifyB gift1 = form.getGift();
                            if (gift1 == null) return;
                            gift1.setUser_id(gift1.getReceiver_id());
                            gift1.setUser_nickname(gift1.getReceiver_nickname());
                            int giftroomid = form.room_id;
                            //是否同房间
                            if (giftroomid > 0 && giftroomid != roomController.getRoomId()) {
                                gift1.setSame_room(false);
                            }
                            //过期时间
                            if (gift1.getExpire_time() > 0L) {
                                gift1.setExpire_time(System.currentTimeMillis() + gift1.getExpire_time() * 1000L);
                            } else {
                                gift1.setExpire_time(System.currentTimeMillis() + 120000L);
                            }
                            addToGiftQueue(gift1);
                        } else {
                            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                        }
                        break;
                    case "send_topic_msg":
                        String conten_str = form.getContent();
                        if (!TextUtils.isEmpty(conten_str)) {
                            AgroaMsg agoraMsgLg = new AgroaMsg();
                            agoraMsgLg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                            agoraMsgLg.MSG_FROM = 1;
                            agoraMsgLg.reprotAction = form.action;
                            agoraMsgLg.webform_receive_uid = roomController.getUserDetail().getId();
                            agoraMsgLg.user_id = form.user_id;
                            agoraMsgLg.room_id = form.room_id;
                            LiveSeatB liveSeat = new LiveSeatB();
                            liveSeat.setUser_id(form.getUser_id());
                            liveSeat.setNickname(form.getNickname());
                            if (!TextUtils.isEmpty(form.content_type)) {
                                if (form.content_type.equals("red_packet")) {
                                    liveSeat.setMsgType(5);
                                } else {
                                    liveSeat.content_type = form.content_type;
                                }
                            }
                            liveSeat.setLiveMsg(conten_str);
                            liveSeat.setSegment(form.getSegment());
                            agoraMsgLg.seatInfo = liveSeat;
                            if (form.isptpTypeMsg()) {
                                notifySeatChanged(liveSeat);

                            } else {
                                AgoraHelper.getInstance().sendChannelMessage("" + roomController.getChannelName(),
                                        new Gson().toJson(agoraMsgLg));
                            }
                        }
                        break;
                    case "up":
                        //上麦
                        //更新麦位资源
                        SimpleSeatAgoraInfoB room_seat = form.room_seat;
                        if (room_seat == null) {
                            LogUtil.info("", "" + room_seat);
                            return;
                        }
                        LogUtil.info("", "" + room_seat.getId() + "" + room_seat.getNickname() + "");
                        SeatAgora seat = new SeatAgora();
                        seat.MSG_FROM = 1;
                        seat.reprotAction = form.action;
                        seat.webform_receive_uid = roomController.getUserDetail().getId();
                        seat.user_id = room_seat.getUser_id();
                        seat.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                        seat.seatInfo = room_seat;
                        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(seat));
                        break;
                    case "down":
                        //下麦
                        SimpleSeatAgoraInfoB down_room_seat = form.room_seat;
                        if (down_room_seat != null) {
                            LogUtil.info("", "" + down_room_seat.getId() + "" + down_room_seat.getNickname() + "");
                        } else {
                            return;
                        }
                        SeatAgora seatdowm = new SeatAgora();
                        seatdowm.MSG_FROM = 1;
                        seatdowm.reprotAction = form.action;
                        seatdowm.webform_receive_uid = roomController.getUserDetail().getId();
                        seatdowm.user_id = down_room_seat.getUser_id();
                        seatdowm.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                        seatdowm.room_id = form.room_id;
                        down_room_seat.setUser_id(0);
                        seatdowm.seatInfo = down_room_seat;
                        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(seatdowm));
                        break;
                    case "pk":
                        PkAgora agroapk = new PkAgora();
                        agroapk.MSG_FROM = 1;
                        agroapk.room_id = form.room_id;
                        agroapk.reprotAction = form.action;
                        agroapk.webform_receive_uid = roomController.getUserDetail().getId();
                        agroapk.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                        PkActionInfoP pkinfoAgora = form.getPk_history();
                        agroapk.pkInfo = pkinfoAgora;
                        if (pkinfoAgora != null) {
                            pkinfoAgora.actionType = 2;
                        }
                        if (form.getNotify_type()!=null&&form.getNotify_type().equals("")) {
                            if (pkInfo != null && agroapk.pkInfo != null) {
                                pkInfo.getLeft_pk_user().setScore(agroapk.pkInfo.getLeft_pk_user().getScore());
                                pkInfo.getRight_pk_user().setScore(agroapk.pkInfo.getRight_pk_user().getScore());
                            }

                                if (pkInfo != null && agroapk.pkInfo != null && pkInfo.getId() == agroapk.pkInfo.getId()) {
                                    pkManager.updatePkInfo(agroapk.pkInfo);
                                }


                        } else {
                            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroapk));
                        }

                        break;
                    case "red_packet":
                        SimpleAgoraMsg redAgroaMsg = new SimpleAgoraMsg();
                        redAgroaMsg.MSG_FROM = 1;
                        redAgroaMsg.reprotAction = form.action;
                        redAgroaMsg.webform_receive_uid = roomController.getUserDetail().getId();
                        redAgroaMsg.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                        redAgroaMsg.red_packet = form.getRed_packet();
                        redAgroaMsg.room_id = form.room_id;

                        if (form.getNotify_type()!=null&&form.getNotify_type().equals("")) {
                            Red_packet pack = redAgroaMsg.red_packet;
                            if (pack != null && pack.num > 0) {
                                redPacket = pack;
                                bringViewToFront();
                                redPacketCountText.setText(String.valueOf(pack.num));
                            } else {
                                redPacketView.setVisibility(View.GONE);
                            }
                        } else {
                            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(redAgroaMsg));
                        }
                        break;
                    case "light_send_gift_notice":
                        GiftNotifyB gift = form.getGift();
                        if (gift!=null){
                            showOneLightGift(gift);
                        }

                        break;
                    case "room_rank_list_notice":
                        if (form.rank_info != null&&!TextUtils.isEmpty(form.getUrl())) {
                            if (familyRankView != null)
                                familyRankView.setRankData(form.rank_info,form.getUrl());
                        }
                        break;
                    case "room_notice":
                        SimpleAgoraMsg roomDescContent = new SimpleAgoraMsg();
                        roomDescContent.room_id = form.room_id;
                        roomDescContent.MSG_FROM = 1;
                        roomDescContent.reprotAction = form.action;
                        roomDescContent.webform_receive_uid = roomController.getUserDetail().getId();
                        if (!TextUtils.isEmpty(form.getContent())) {
                            roomDescContent.content = form.getContent();
                            roomDescContent.action = AgroaMsg.ActionType.ROOMNOTICE.getVelue();
                            roomDescContent.expire_time = form.expire_time;
                            roomDescContent.client_url = form.client_url;
                            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(roomDescContent));
                        }
                        break;
                    case "boom_gift":
                        if (form.getBoom_gift() != null) {
                            if (roomController!=null&&form.getBoom_gift().room_id != roomController.getRoomId()) {
                                LogUtil.warn("XX", "爆礼物不是本房间:" + form.getBoom_gift().room_id + "" + roomController.getRoomId());
                                return;
                            }
                        }
                        SimpleAgoraMsg boomGiftMsg = new SimpleAgoraMsg();
                        boomGiftMsg.MSG_FROM = 1;
                        boomGiftMsg.reprotAction = form.action;
                        boomGiftMsg.webform_receive_uid = roomController.getUserDetail().getId();
                        boomGiftMsg.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                        boomGiftMsg.boom_gift = form.getBoom_gift();
                        boomGiftMsg.room_id = form.room_id;
                        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(boomGiftMsg));
                        break;
                }

            }
        }
    }

    private interface IndexCallback {
        void onIndexSelected(int index);
    }

    private GiftPanelController pkManager;
    private View bottomView;
    private View bannerContainer;
    private GiftPanel giftPanel;
    LiveRoomPresenter roomController;
    List<LiveSeatB> seats;


    private TextView titleText;
    ImageLoader imageLoader;
    private GifImageView effectGif;
    CircleImageView hostAvatar;
    private ImageView badgeImage;
    private ObjectAnimator badgeAnimator;
    private GridView seatGrid;
    private ImageView closeImage;
    SeatAdapter seatAdapter;

    private ClipboardManager clipboardManager;
    private GifImageView blastGifView;
    private FamilyRankView familyRankView;
    private int exitUserId ;
    private ImageView speakerIcon;
    private ImageView micIcon;
    private ImageView avatarImage4;
    private ImageView avatarImage3;
    private View redPacketView;
    private TextView redPacketCountText;
    private View bonusView;
    private Red_packet redPacket;
    private View anchorSelfView;
    private WaveView waveView;
    private GiftControl giftControl;
    private ListView messageList;
    ActionListenerHost chatAdapter;
    private List<ChatItem> chatItems;
    private PkActionInfoP pkInfo;
}
