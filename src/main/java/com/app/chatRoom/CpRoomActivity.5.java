package com.app.chatRoom;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.gift.GiftPanel;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.controller.AppControllerFacade;
import com.app.model.AgChannelMsgManager;
import com.app.model.BaseAppContext;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThemeB;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.views.MarqueeTextView;
import com.app.widget.DialogHelper;
import com.app.widget.GiftManager;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.RtmChatManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.SharePopwindow;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lib.common.gift.ChatItem;
import lib.common.gift.GiftAnimator;
import lib.common.image.ImageLoader;
import pl.droidsonroids.gif.GifImageView;

/**
 * 直播间
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener,
        RoomEventListener, AgoraCallback, RoomEventListener2
        , RocketView.RocketListener, ActionListenerHost.ActionListener, ChatHost.ChatHostListener {

    /**
     * A weak reference lets closeActiveRoom reach the open room without keeping a finished
     * activity alive.
     */
    public static WeakReference<CpRoomActivity> activityRef;

    private LiveSeatB mySeat;
    LiveRoomInfoP roomInfo;
    private GiftPanel giftPanel;
    private com.app.chatRoom.popup.ChatHelper chatHelperView;
    private boolean isClosed = false;
    ImageLoader imageLoader;
    Handler handler;
    /*礼物相关*/
    private ImageView giftImage;
    private LinkedList<GiftNotifyB> giftQueue2 = null;
    private LinkedList<GiftNotifyB> giftQueue = null;
    private boolean isGiftLoopRunning;
    private Thread giftThread;
    private ShareDetailsP shareDetails = null;
    private GridView themeGrid;

    private ChatItem[] effectArray;
    private int[] coinArray;
    private ViewGroup container;
    ActionListenerHost chatAdapter;
    LiveRoomPresenter roomController;
    private GiftReceiver giftReceiver;
    private PopupWindow giftPopup;
    private PopupWindow emojiPopup;
    private View bonusView;
    private View floatView;
    private GifImageView blastGifView;//gif动画
    private AudioManager audioManager;
    private boolean isMuted;
    private List<ChatItem> chatItems;
    private boolean gameRunning; //礼物特效
    private List<ThemeB> themeList;
    private SVGAImageView svgaView;
    private ListView messageList;
    private MarqueeTextView noticeText;
    private View bonusContainer;
    SeatAdapter seatAdapter;
    private d.h.b.a_2 broadcastManager;
    private ImageView badgeImage;//主播标
    private View headerView;
    List<LiveSeatB> seats;
    private ImageView backgroundImage;
    private GridView seatGrid;
    private ImageView speakerIcon;
    private Red_packet redPacket;
    AnimationDrawable seatAnimation;
    private View laohujiRightView;
    private ImageView chatIcon;
    private ImageView avatarImage4;
    private ImageView iconTwo;
    private String clientUrl;
    private View backgroundView;
    private View contentView;
    private ImageView crownIcon;
    private WaveView waveView;
    private SharePopwindow sharePopup;

    private void leaveRoom(boolean notifyServer) {
        AppControllerFacade.getAppController2().setFloatUser(null);
        //悬浮窗已关闭
        FRuntimeData.getInstance().setFloatUserForm(null);
        AppControllerFacade.getAppController2().setFloatUser(null);
        AgoraHelper.getInstance().leaveChannel();
        // Only the closeActiveRoom path (false) refreshes the manager list.
        if (!notifyServer) {
            roomController.refreshManagerList();
        }
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        //清除本地保存的麦位和音量数据
        if (roomController.getGiftQuantity() != roomController.getUserDetail().getId()) {
            if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomController.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapMic().remove(roomController.getRoomId());
            }
            if (FRuntimeData.getInstance().getMapSpeaker().indexOfKey(roomController.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapSpeaker().remove(roomController.getRoomId());
            }
        }
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();
        // The gift loop is stopped before the engine and audio are released, so it does not play
        // into released resources.
        stopGiftThread();
        AgoraEngineManager.getInstance().release();
        roomController.stopAudioPlayback();
        roomController.unregisterAgora();
        releaseResources();
        // On X86 builds finish is delayed by 1 s. Elsewhere it is immediate.
        if (BaseAppContext.X86) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            finish();
        }
    }

    /**
     * Called both from the gift thread and from the UI thread. The map keys are passed to
     * showLocalGift as they are.
     */
    private void playSvgaGift(GiftNotifyB param) {
        HashMap<String, String> picsMap = new HashMap<>();
        picsMap.put("sender_avatar", param.getSender_avatar_small_url());
        HashMap<String, String> textsMap = new HashMap<>();
        if (param.isAllSeat()) {
            textsMap.put("receiver_nickname", "全麦");
            picsMap.put("receiver_avatar", GiftManager.ALLSEAT);//全麦图
        } else {
            textsMap.put("receiver_nickname", param.getUser_nickname());
            picsMap.put("receiver_avatar", param.getUser_avatar_small_url());
        }
        textsMap.put("sender_nickname", param.getSender_nickname());
        // This text always uses the receiver's nickname, even when receiver_nickname above is set
        // to 全麦.
        textsMap.put("sender_receiver", param.getSender_nickname() + "给" + param.getUser_nickname() + "送" + param.getName());
        LogUtil.debug("XX", "播放SVGA礼物：" + param.getName() + "," + param.getId());
        GiftManager.getIntance().showLocalGift(svgaView, param.getSvga_image_name(), param.getSvga_image_url(), picsMap, textsMap, true, param.getMusic_url());
    }

    public static void closeActiveRoom() {
        if (activityRef != null && activityRef.get() != null) {
            // activityRef is cleared after leaving, so a second call does nothing.
            activityRef.get().leaveRoom(false);
            activityRef = null;
        }
    }

    /**
     * 分享
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            // The first call only builds the popup. showSharePop runs only on later calls, and the
            // room id is fixed at construction.
            sharePopup = new SharePopwindow(this, backgroundView, shareDetails, roomController.getRoomId()) {
                @Override
                protected void thirdShareReport(int flag, int roomId, int status) {
                    roomController.setMuteState(flag, roomId, status);
                }
            };
        } else {
            sharePopup.showSharePop();
        }
    }

    /**
     * 主播标展示
     */
    private void showClientBanner(AgroaMsg model) {
        if (model != null) {
            if (!TextUtils.isEmpty(model.client_url)) {
                // clientUrl is kept whenever non-empty, even when the badge is hidden below.
                clientUrl = model.client_url;
            }
            // The badge shows only for type "start" with a non-empty client_url. An empty
            // image_url keeps whatever image was there. A null model changes nothing.
            if (!(model.type == null || !model.type.equals("start") || TextUtils.isEmpty(model.client_url))) {
                badgeImage.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(model.image_url)) {
                    imageLoader.displayImage(model.image_url, badgeImage);
                }
            } else {
                badgeImage.setVisibility(View.GONE);
            }
        }
    }

    //老虎机特效
    private void playSeatEffect(LiveSeatB liveSeatB, int res, int[] positme, String ticketID, boolean isBigWin, List<Integer> maicro, boolean side) {
        // Nothing runs when another activity is on top, so no result timer starts either.
        if (AppUtils.isActivityOnTop(this, getClass().getName())) {
            // side true drives the left header and primary timer. false drives the right view and
            // secondary timer. seatAnimation always holds the latest one started.
            if (side) {
                headerView.setVisibility(View.VISIBLE);
                seatAnimation = (AnimationDrawable) getResources().getDrawable(res);
                iconTwo.setImageDrawable(seatAnimation);
                iconTwo.setVisibility(View.VISIBLE);
                seatAnimation.start();
                startResultTimerPrimary(liveSeatB, positme, ticketID, isBigWin, maicro, true);
            } else {
                laohujiRightView.setVisibility(View.VISIBLE);
                seatAnimation = (AnimationDrawable) getResources().getDrawable(res);
                backgroundImage.setImageDrawable(seatAnimation);
                backgroundImage.setVisibility(View.VISIBLE);
                seatAnimation.start();
                startResultTimerSecondary(liveSeatB, positme, ticketID, isBigWin, maicro, false);
            }
        }
    }

    private List<LiveSeatB> buildGiftReceivers() {
        List<LiveSeatB> liveSeatList = new ArrayList<>();
        LiveSeatB liveSeatB;
        // Receivers in order: the getGiftQuantity user, then the other user (getMicIndex), then
        // occupied seats. The current user is always excluded. The first two entries are not
        // de-duplicated against the seats.
        if (roomController.getUserDetail().getId() != roomController.getGiftQuantity()) {
            liveSeatB = new LiveSeatB();
            liveSeatB.setAvatar_small_url(roomInfo.getAvatar_small_url());
            liveSeatB.setUser_id(roomInfo.getUser_id());
            liveSeatB.setNickname(roomInfo.getNickname());
            liveSeatB.setSelect(false);
            liveSeatB.setReceive_gift_uid(roomController.getGiftQuantity());
            liveSeatList.add(liveSeatB);
        }
        if (roomController.getUserDetail().getId() != roomController.getMicIndex() && roomInfo.getOther_user() != null) {
            liveSeatB = new LiveSeatB();
            liveSeatB.setAvatar_small_url(roomInfo.getOther_user().getAvatar_small_url());
            liveSeatB.setUser_id(roomController.getMicIndex());
            liveSeatB.setNickname(roomInfo.getOther_user().getNickname());
            liveSeatB.setSelect(false);
            liveSeatB.setReceive_gift_uid(roomController.getMicIndex());
            liveSeatList.add(liveSeatB);
        }
        for (int i = 0; i < seats.size(); i++) {
            //如果麦上有人，并且不是自己，就添加到麦上可送的礼物列表
            if (seats.get(i).getUser_id() > 0
                    && seats.get(i).getUser_id() != roomController.getUserDetail().getId()) {
                // Seat objects are added by reference, so these setters change the shared seats
                // list itself.
                seats.get(i).setSelect(false);
                seats.get(i).setReceive_gift_uid(seats.get(i).getUser_id());
                liveSeatList.add(seats.get(i));
            }
        }
        return liveSeatList;
    }

    /**
     * 上麦提示框
     */
    private void showInviteDialog(final LiveSeatB seat) {
        DialogHelper.getInstance().showConfirmDialog(this, "温馨提示", "主播邀请你上麦", "拒绝",
                "开始聊天", new DialogHelper.DialogListener() {
                    @Override
                    public void customListener(Object obj) {

                    }

                    @Override
                    public void sureListener() {
                        roomController.updateRoomState(seat.getId());
                        AgoraHelper.getInstance().setClientRole(1);
                    }

                    @Override
                    public void cancleListener() {
                        // Refusing reloads the seat the user already holds, if any, not the
                        // invited seat.
                        if (findMySeat() != null) {
                            LiveSeatB seat = findMySeat();
                            roomController.loadSeatInfo(seat.getId());
                        }
                    }
                });
    }

    private int findSeatIndex(int senderId) {
        // 不在麦上时默认为7
        int senderIndex = 7;
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getUser_id() == senderId) {
                senderIndex = i;
                break;
            }
        }
        if (senderId == roomController.getGiftQuantity()) {
            senderIndex = 4;
        }
        if (senderId == roomController.getMicIndex()) {
            senderIndex = 5;
        }
        return senderIndex;
    }

    private void showChatDialog() {
        if (chatAdapter == null) {
            chatAdapter = new ActionListenerHost();
            chatAdapter.setActionListener(this);
        }
        chatAdapter.show(getSupportFragmentManager(), "");
    }

    private LiveSeatB findMySeat() {
        LiveSeatB tempSeatB = null;
        // No break, so the last matching seat wins. Returns null when the user holds no seat.
        for (LiveSeatB seatB : seats) {
            if (seatB.getUser_id() == roomController.getUserDetail().getId()) {
                tempSeatB = seatB;
            }
        }
        return tempSeatB;
    }

    private void loginRtm(final LiveRoomInfoP liveRoomPage) {
        if (liveRoomPage == null) {
            return;
        }
        // Login failure is only logged: the channel is not joined and nothing retries. When
        // already logged in, a channel is joined only if its name differs.
        if (!RtmChatManager.getInstance().isLoggedIn()) {
            // The RTM user id is the numeric user id as a string.
            RtmChatManager.getInstance().login(liveRoomPage.getAgora_rtm_token(), roomController.getUserDetail().getId() + ""
                    , new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            RtmChatManager.getInstance().setLoggedIn(true);
                            LogUtil.debug("RtmChatManager", "loginsucess");
                            RtmChatManager.getInstance().joinChannel(liveRoomPage.getChannel_name());
                        }

                        @Override
                        public void onFailure(ErrorInfo errorInfo) {
                            LogUtil.debug("RtmChatManager", "onFailure");
                        }
                    });
        } else if (!liveRoomPage.getChannel_name().equals(RtmChatManager.getInstance().getChannelName())) {
            RtmChatManager.getInstance().joinChannel(liveRoomPage.getChannel_name());
        }
    }

    private boolean containsTheme(String themeImageUrl) {
        List<ThemeB> list = themeList;
        boolean contains = false;
        // A null or empty theme list yields false. Matching is exact string equality.
        if (list != null && list.size() != 0) {
            for (ThemeB theme : themeList) {
                if (theme.getTheme_image_url().equals(themeImageUrl)) {
                    contains = true;
                }
            }
        }
        return contains;
    }

    private void initRoom() {
        // Views must exist before the receiver, presenter calls and panels below use them.
        initView();
        giftReceiver = new GiftReceiver();
        broadcastManager = d.h.b.a_2.b(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("editProflie");
        intentFilter.addAction("websocket exit_room");
        intentFilter.addAction("action.finish.liveroom");
        intentFilter.addAction("enterchatroom from chatroom");
        intentFilter.addAction("websocket game_start_or_over");
        intentFilter.addAction("websocket_normal");
        intentFilter.addAction("light_send_gift_notice");
        intentFilter.addAction("room_rank_list_notice");
        intentFilter.addAction("continuous_send_gift_notice");
        // Only the actions listed above reach giftReceiver.
        broadcastManager.c(giftReceiver, intentFilter);
        audioManager = (AudioManager)
                getSystemService(Context.AUDIO_SERVICE);
        MobclickAgent.onEvent(this, "chatroom");
        roomController.onLeaveSeat();
        handler.obtainMessage(450).sendToTarget();
        giftPanel = new GiftPanel(this, roomController);
        chatHelperView = new com.app.chatRoom.popup.ChatHelper(this);
    }

    private void startGiftThread() {
        if (giftThread == null || !giftThread.isAlive()) {
            giftThread = new Thread() {
                @Override
                public void run() {
                    // Loop priority: a running SVGA effect blocks the loop, then giftQueue items
                    // are played before any giftQueue2 item. If isGiftLoopRunning is false when
                    // the thread starts, it exits at once, and this method never sets it.
                    while (isGiftLoopRunning) {
                        try {
                            int delay = 0;
                            // SVGA播放中时等待，最多约15秒
                            while (isGiftLoopRunning && gameRunning) {
                                Thread.sleep(666);
                                delay++;
                                if (delay > 22) {
                                    gameRunning = false;
                                    break;
                                }
                            }
                            if (!isGiftLoopRunning) {
                                return;
                            }
                            if (giftQueue != null && giftQueue.size() > 0) {
                                final com.app.model.protocol.bean.GiftNotifyB giftNotifyB = giftQueue.removeFirst();
                                // This runs on the gift thread, not the UI thread. Only the
                                // marquee tip is posted to the UI thread.
                                playSvgaGift(giftNotifyB);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMarqueeTip(giftNotifyB.getNotice_content());
                                    }
                                });
                            } else {
                                // Walking backwards lets remove(j) run without skipping the next
                                // element. expire_time is compared with currentTimeMillis, so it
                                // must be in milliseconds.
                                for (int j = giftQueue2.size() - 1; j >= 0; j--) {
                                    if (giftQueue2.get(j).getExpire_time() < System.currentTimeMillis()) {
                                        giftQueue2.remove(j);
                                    }
                                }
                                if (giftQueue2 != null && giftQueue2.size() > 0) {
                                    // The sort uses GiftNotifyB's natural order.
                                    // moveSelfGiftToFront runs after it, so its reordering takes
                                    // priority over the sort.
                                    Collections.sort(giftQueue2);
                                    moveSelfGiftToFront(giftQueue2);
                                    com.app.model.protocol.bean.GiftNotifyB giftNotifyB = giftQueue2.removeFirst();
                                    showGift(giftNotifyB);
                                    // Holds the loop for 2 s so the next non-SVGA gift does not
                                    // start over the current animation.
                                    Thread.sleep(2000);
                                }
                            }
                        } catch (Exception e) {
                            // stopGiftThread's interrupt usually lands here as
                            // InterruptedException. The restarted run() then sees
                            // isGiftLoopRunning false and returns. Any other exception resumes the
                            // loop after 250 ms.
                            LogUtil.error("XX", "giftThread:"+e.toString());
                            SystemClock.sleep(250);
                            run();
                            return;
                        }
                    }
                }
            };
            giftThread.start();
        }
    }

    private void stopGiftThread() {
        // The flag is cleared before the interrupt, so neither the outer loop nor the catch path's
        // restart keeps running.
        isGiftLoopRunning = false;
        if (giftThread != null && giftThread.isAlive()) {
            giftThread.interrupt();
        }
    }

    private void showGift(final com.app.model.protocol.bean.GiftNotifyB gift) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int senderIndex = findSeatIndex(gift.getSender_id());
                int receiverId = findSeatIndex(gift.getUser_id());
                if (gift.getRender_type() != null && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                    // Setting this on the UI thread makes the gift thread wait on its next pass
                    // until it is cleared or 15 s pass.
                    gameRunning = true;
                    playSvgaGift(gift);
                } else {
                    if (gift.isSame_room()) {
                        imageLoader.displayImage(gift.getImage_small_url(),
                                giftImage);
                    }
                    if (!isMuted) {
                        buildSeatPositions();
                    }
                    List<Integer> p = new ArrayList<>();
                    if (gift.isAllSeat() && gift.getList_receiver() != null) {
                        for (int i = 0; i < gift.getList_receiver().size(); i++) {
                            int user_id = Integer.parseInt(gift.getList_receiver().get(i));
                            // Unseated users map to 7, which passes this check, so all-seat
                            // receivers not found in seats are still animated to position 7.
                            if (findSeatIndex(user_id) <= 8) {
                                p.add(findSeatIndex(user_id));
                            }
                        }
                        GiftAnimator.animateToSeats(p, container, giftImage,
                                senderIndex, receiverId, effectArray);
                    } else {
                        GiftAnimator.animateToSeat(giftImage,
                                senderIndex, receiverId, effectArray);
                    }
                    if (gift.getShow_ion_effects() == 1 && !TextUtils.isEmpty(gift.getIon_effects_position())) {
                        playGiftEffect(gift);
                    }
                }
                // Applies to SVGA and non-SVGA gifts alike: type 2 or an empty pay_type gets
                // neither the light effect nor the banner.
                if (gift.getGift_type() != 2 && !TextUtils.isEmpty(gift.getPay_type())) {
                    if (!(TextUtils.isEmpty(gift.getGift_effect_image_url()) || gift.getGift_effect_image_url() == null)) {
                        showOneLightGift(gift);
                    }
                    if (gift.isSame_room()) {
                        showGiftBanner(gift);
                    }
                }
            }
        });
    }

}
