package com.app.chatRoom;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.seat.GiftPopupWindow;
import com.app.chatRoom.views.gift.GiftPanel;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.agora.GiftAgora;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.util.LogUtil;
import com.app.util.ScreenUtils;
import com.app.utils.AppUtils;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.AgoraHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener,
        RoomEventListener, AgoraCallback,RoomEventListener2,RocketView.RocketListener,ActionListenerHost.ActionListener,ChatHost.ChatHostListener {
    LiveRoomPresenter roomController;
    private TextView titleText, hintText;

    private GifImageView bottomGifView;

    private ViewPager emojiPager2;
    private LinearLayout indicatorLayout2;
    private WaveView waveView;
    public static String MORA="mora";
    public static String DICE="dice";
    public static String SLOT_MACHINE="slot_machine";
    public static String PUMPING_NUMBER="pumping_number";//抽数字
    public static String FLIPCOIN="flipcoin";//抛硬币
    private HashSet<Integer> onlineIds = new HashSet<Integer>();
    private GifImageView blastGifView;
    private ImageView avatarIcon,chatIcon;
    private ImageView micIcon;
    LiveRoomInfoP roomInfo;
    View backgroundView2;
    private View backgroundView3;
    private TextView onlineCountText,countText2;
    SeatAdapter seatAdapter;
    private RocketView rocketView;
    ActionListenerHost chatAdapter;
    private ChatHost continueController;
    Handler handler;
    private GiftPopupWindow giftHelper;
    private View  continueButtonView;

    private View overlayView;
    /**
     * Static and weak, so other code can reach the current room screen without keeping it alive.
     * It is set on each room entry.
     */
    public static WeakReference<CpRoomActivity> activityRef;
    private View giftEntry;
    private LinkedList<GiftNotifyB> giftQueue2 = null;
    private ObjectAnimator  badgeAnimator, diceAnimator;
    private boolean dataLoaded2;  // 网络是否断开过
    // 网络断开的时间(秒)
    private int disconnectTime;
    boolean canSendEmoji;

    AnimationDrawable diceAnim;

    private List<int[]> laohujiArrays;
    private GiftPanel giftPanel;

    private MenuAdapter menuAdapter;
    private String[] roomTags;
    private PopupWindow popupWindow;
    private ListView listView;

    private LiveSeatB selectedSeat;
    int currentSeatIndex;
    List<LiveSeatB> seats;
    private View emojiContentLayout;

    private TextView countText;

    private View bottomBar;

    private boolean publicChatLocked;

    /**
     * Both animators target giftEntry, so it must exist before this runs. Offsets are in pixels.
     * The exit waits 1600 ms after it is started, then runs for 200 ms like the entry.
     */
    void initSlideAnimators() {
        // 从右侧滑入
        badgeAnimator = ObjectAnimator.ofFloat(giftEntry, "translationX", 1100, 0);
        badgeAnimator.setDuration(200);
        // 延迟后向左滑出
        diceAnimator = ObjectAnimator.ofFloat(giftEntry, "translationX", 0, -1100);
        diceAnimator.setDuration(200);
        diceAnimator.setStartDelay(1600);
    }

    @Override
    public void showBlastingGift(Blasting_gift blastingGift) {
        if (blastingGift == null) {
            return;
        }
        if (!TextUtils.isEmpty(blastingGift.svga_image_url)) {
            GiftNotifyB giftNotifyB = new GiftNotifyB();
            giftNotifyB.setName("爆礼物喽");
            giftNotifyB.setRender_type("svga");
            giftNotifyB.setRender_type(blastingGift.render_type);
            giftNotifyB.setNum(1);
            giftNotifyB.setShow_rank(blastingGift.show_rank);
            giftNotifyB.setImage_url("");
            giftNotifyB.setSvga_image_url(blastingGift.svga_image_url);
            // The file name is the text after the last slash; for example, "x/y/boom.svga" gives
            // "boom.svga". With no slash, no name is set. A trailing slash gives an empty name.
            int idx_ = blastingGift.svga_image_url.lastIndexOf("/");
            if (idx_ >= 0) {
                char[] _char2 = blastingGift.svga_image_url.toCharArray();
                // Length after the slash is total minus index minus one; a 20-char url with its
                // slash at 9 yields 10 chars.
                String svga_image_name = String.copyValueOf(_char2, idx_ + 1, _char2.length - idx_ - 1);
                giftNotifyB.setSvga_image_name(svga_image_name);
                LogUtil.debug("XX","火箭:礼物爆炸！ " + svga_image_name);
            }else {
                LogUtil.debug("XX","火箭:礼物爆炸！ " + blastingGift.svga_image_url);
            }
            giftNotifyB.setImage_big_url("");
            giftNotifyB.setUser_id(-1);
            giftNotifyB.setUser_nickname("");
            giftNotifyB.setSender_id(-1);
            giftNotifyB.setSender_nickname("");
            // 86400000 ms is 24 hours from now.
            giftNotifyB.setExpire_time(System.currentTimeMillis() + 86400000l);
            giftNotifyB.setReceiver_nickname("所有人");
            giftNotifyB.setTimer(System.currentTimeMillis());
            giftNotifyB.setUser_nickname("");
            rocketView.setVisibility(View.VISIBLE);
            addToGiftQueue(giftNotifyB);
        }



    }



    @Override
    public void requestDataFail(String error) {
        if (error != null) {
            showToast(error);
        }
    }

    @Override
    public void onEmojiList(List<EmojiB> tag) {
        Message message = new Message();
        message.obj = tag;
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void onSeatClicked(int position, LiveSeatB mSeatInfo) {
        selectedSeat = mSeatInfo;
        if (emojiContentLayout.getVisibility() == View.VISIBLE) {
            emojiContentLayout.setVisibility(View.GONE);

        }
        backgroundView3.setBackgroundColor(getResources().getColor(R.color.transparent));

        // getGiftQuantity and getMicIndex hold the room's user_id and other_user_id, set in
        // onRoomEnter. Either of those users gets the seat menu on every seat. So does a manager
        // tapping a seat that is not their own.
        if (roomController.getGiftQuantity() == roomController.getUserDetail().getId() || roomController.getMicIndex() == roomController.getUserDetail().getId() ||
                (roomController.checkManagerExpired() && mSeatInfo != null&&mSeatInfo.getUser_id()!=roomController.getUserDetail().getId())) {
            showSeatMenu(false, position, roomController.checkManagerExpired());
            return;
        }
        //锁麦
        if (mSeatInfo.getStatus() == 0) {
            return;
        }

        if (mSeatInfo.getUser_id() > 0) {
            if (roomController.getUserDetail().getId() == mSeatInfo.getUser_id()) {
                showAnchorMenu();
            } else {
                showNormalUserMenu(position);
            }
            return;
        }
        // 空麦位：自己已在麦上则换麦，否则上麦
        LiveSeatB selfSeat = null;

        // Linear search for the user's own seat; the first seat with their id wins.
        for (int i = 0; i < seats.size(); i++) {
            if (roomController.getUserDetail().getId() == seats.get(i).getUser_id()) {
                selfSeat = seats.get(i);
                break;
            }
        }
        if (selfSeat != null) {
            roomController.changeSeat(mSeatInfo.getId(), selfSeat, 0, new DataCallback<LiveSeatB>() {
                @Override
                public void dataCallback(LiveSeatB object) {
                }
            });
        } else {
            roomController.moveSeatMic(mSeatInfo.getId(), 0, false);
        }
    }

    @Override
    public void resendContinueGift() {
        if (roomController.getContinueGift() != null) {
            ContinueGiftB continueGiftBean = roomController.getContinueGift();
            // A single recipient goes through sendGiftRequest, so that uid must parse as an int or
            // this throws. Every other count, including an empty list, goes to sendGiftToMembers.
            if (continueGiftBean.getUids().size() == 1) {
                roomController.sendGiftRequest(continueGiftBean.getGift_id(), continueGiftBean.getNums(), Integer.parseInt(continueGiftBean.getUids().get(0)), continueGiftBean.getPay_type());
            } else {
                roomController.sendGiftToMembers(continueGiftBean.getGift_id(), continueGiftBean.getNums(), continueGiftBean.getPay_type(), continueGiftBean.getUids());
            }
        }
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }

    @Override
    public void onRoomInfoUpdated(LiveRoomInfoP response) {
        showOnlineGiftBag(response);
    }

    @Override
    public void onGameResultError(int code) {

    }
    @Override
    public void sendGifEmoji(EmojiB emojiBean,String randomNumber) {
        // A null emoji is treated as a network failure and re-enables sending. A successful send
        // below sets canSendEmoji false until it is set true again.
        if (emojiBean == null) {
            showToast("请检查网络是否可用");
            canSendEmoji = true;
            return;
        }
        AgroaMsg gifBean = new AgroaMsg();
        gifBean.action = AgroaMsg.ActionType.SENDGIF.getVelue();
        gifBean.isBySelf = true;

        gifBean.seatInfo = new LiveSeatB();
        gifBean.seatInfo.setCode(emojiBean.getCode());

        gifBean.seatInfo.setUser_id(roomController.getUserDetail().getId());
        gifBean.seatInfo.setNickname(roomController.getUserDetail().getNickname());
        gifBean.seatInfo.setGifPicUrl(emojiBean.getDynamic_image_url());
        gifBean.seatInfo.setSegment(roomController.getUserDetail().getSegment());
        // A non-empty medal list takes priority; the single medal url is used only when there is
        // no list.
        if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
            gifBean.seatInfo.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())) {
            gifBean.seatInfo.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
        }
        gifBean.duration = emojiBean.getDuration();

        if(gifBean.seatInfo.getCode().equals(SLOT_MACHINE)){
            String str = ScreenUtils.randomInt(0, 8) + "";
            str += "_";
            str += ScreenUtils.randomInt(0, 8)+"";
            str += "_";
            str += ScreenUtils.randomInt(0, 8)+"";
            String str2 = ScreenUtils.randomInt(0, 2) + "";
            str2 += "_";
            str2 += ScreenUtils.randomInt(0, 2)+"";
            str2 += "_";
            str2 += ScreenUtils.randomInt(0, 2)+"";
            gifBean.randomNumber = randomNumber;
            gifBean.colorRandomNumber = str2;
        }else if(gifBean.seatInfo.getCode().equals(MORA)){
            gifBean.randomNumber =String.valueOf(ScreenUtils.randomInt(0, 2));
        }else if(gifBean.seatInfo.getCode().equals(PUMPING_NUMBER)){//抽数字
            gifBean.randomNumber =String.valueOf(ScreenUtils.randomInt(0, 8));
        }else if(gifBean.seatInfo.getCode().equals(DICE)){ //骰子
            gifBean.randomNumber =String.valueOf(ScreenUtils.randomInt(0, 5));
        }else if(gifBean.seatInfo.getCode().equals(FLIPCOIN)){ //抛硬币
            gifBean.randomNumber =String.valueOf(ScreenUtils.randomInt(0, 1));
        }
        gifBean.randomNumber = randomNumber;
        // The emoji is broadcast as AgroaMsg JSON on the room channel, marked as sent by this
        // user.
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(gifBean));
        canSendEmoji = false;
        emojiContentLayout.setVisibility(View.GONE);
        backgroundView3.setBackgroundColor(getResources().getColor(R.color.transparent));
        backgroundView2.setVisibility(View.VISIBLE);
        backgroundView2.setBackgroundColor(getResources().getColor(R.color.color_view_mask));

        // 友盟发送表情统计
        MobclickAgent.onEvent(getActivity(), "10009", new HashMap<String, String>());

    }

    @Override
    public void onGiftSuccess(GiftBackP response) {
        if (response == null) {
            return;
        }
        int continueNum = response.getContinue_num();
        if (continueNum > 0) {
            // 显示连送按钮
            if (continueButtonView == null) {
                ViewStub continueStub = findViewById(R.id.view_continue_button);
                continueButtonView = continueStub.inflate();
            }
            if (continueController == null) {
                continueController = new ChatHost(continueButtonView);
                continueController.setListener(this);
            }

            if (continueButtonView.getVisibility() != View.VISIBLE) {
                continueButtonView.setVisibility(View.VISIBLE);
            }
            continueController.showContinueCount(response.getContinue_num());
        }
        // The panel is told before the data check, so it updates even when the response carries no
        // notification.
        giftPanel.onGiftSent(response);
        GiftNotifyB giftNotifyB = response.getData();
        if (giftNotifyB == null) return;
        giftNotifyB.setPay_type(response.getPay_type());
        giftNotifyB.setSend_position(findSeatIndex(roomController.getUserDetail().getId()));
        giftNotifyB.setReceive_position(findSeatIndex(giftNotifyB.getUser_id()));
        giftNotifyB.setTotal_amount(response.getTotal_amount());
        if (!TextUtils.isEmpty(response.getGift_effect_image_url())) {
            giftNotifyB.setGift_effect_image_url(response.getGift_effect_image_url());
        }
        giftNotifyB.setImage_big_url("");
        // gif 类型且没有特效图的礼物不带头像，需要赋空值
        if (giftNotifyB.getRender_type().equals("gif") && TextUtils.isEmpty(giftNotifyB.getGift_effect_image_url())) {
            giftNotifyB.setSender_avatar_small_url("");
            giftNotifyB.setUser_avatar_small_url("");
        }
        giftNotifyB.setRoom_id(roomController.getRoomId());

        GiftAgora giftAgora = new GiftAgora();
        giftAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
        Gson gson = new Gson();
        // The JSON round trip copies fields whose names match into SimpleGiftAgoraInfoB. Fields it
        // does not declare are dropped from the channel message.
        SimpleGiftAgoraInfoB giftAgoraBean1 = gson.fromJson(gson.toJson(giftNotifyB), SimpleGiftAgoraInfoB.class);
        giftAgora.gift = giftAgoraBean1;
        giftAgora.service_time = response.getService_time();
        LogUtil.debug("sendGiftSuccess", "getNot_signalling_notify==" + response.getNot_signalling_notify());
        // Only 0 broadcasts the gift; any other value skips the channel message, but the local
        // updates above still happen.
        if (response.getNot_signalling_notify() == 0) {
            // not_signalling_notify： 是否不发信令  0发1不发
            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(giftAgora));
        }
    }



    @Override
    public void playSeatAnimation(int rawIndex, LiveSeatB seatRaw, ImageView animImageView, ImageView[] normalTextViews, int[] seatSeqNukArray) {

        // 判断 当前页面是否为房间
        if (AppUtils.isTopActivity(this, getClass().getName())) {
            if (seatRaw.getCode().equals(SLOT_MACHINE)) {//老虎机
                startGameAnimation(rawIndex, R.drawable.anim_laohuji, animImageView, seatRaw, normalTextViews, seatSeqNukArray);
            } else if (seatRaw.getCode().equals(DICE)) {//骰子
                startGameAnimation(rawIndex, R.drawable.anim_pumping_number, animImageView, seatRaw, normalTextViews, seatSeqNukArray);
            } else if (seatRaw.getCode().equals(MORA)) {//猜拳

                startGameAnimation(rawIndex, R.drawable.anim_mora, animImageView, seatRaw, normalTextViews, seatSeqNukArray);
            } else if (seatRaw.getCode().equals(FLIPCOIN)) {//抛硬币
                startGameAnimation(rawIndex, R.drawable.anim_coins, animImageView, seatRaw, normalTextViews, seatSeqNukArray);

            } else {
                startGameAnimation(rawIndex, R.drawable.anim_sequence, animImageView, seatRaw, normalTextViews, seatSeqNukArray);
            }
        }

    }

    @Override
    public void dismissGiftPopup() {
        if (giftHelper != null) {
            giftHelper.dismiss();
        }
    }



    @Override
    public void onSoundQualitySelected(int quality, MenuActionItemB item) {
        if (quality == 3) {
            item.select = true;
        } else {
            item.select = false;
        }
        roomInfo.setSound_quality(quality);
        menuAdapter.notifyDataSetChanged();
    }




    @Override
    public void onRoomEnter(LiveRoomInfoP response) {
        activityRef = new WeakReference<>(this);
        roomInfo = response;
        roomController.setRoomId(roomInfo.getId());
        currentSeatIndex = FRuntimeData.getInstance().getCurrentRoomId();
        roomController.setGiftQuantity(roomInfo.getUser_id());
        LiveSeatB otherSeat =  roomInfo.getOther_user();
        if(otherSeat != null){
            roomController.setMicIndex(roomInfo.getOther_user_id());
            AgoraHelper.getInstance().muteRemoteUser(roomInfo.getOther_user_id(),false);
        }
        if (!TextUtils.isEmpty(roomInfo.getSeat_background_image_small_url())) {
            roomController.setAgoraChannel(roomInfo.getSeat_background_image_small_url());
        }
        roomController.getUserDetail().setCurrent_room_id(roomInfo.getId());
        roomController.setChannelName(roomInfo.getChannel_name());

        roomController.setCommonsId(roomInfo.getRoom_theme_id());
        rocketView.setChannelId(roomController.getChannelName());
        FRuntimeData.getInstance().setCurrentRoomId(roomInfo.getId());
        if (!TextUtils.isEmpty(roomInfo.getTheme_image_url())) {
            setRoomBackground(roomInfo.getTheme_image_url());
        }
        updateBottomMargin(roomInfo.getHide_room_seat());
        if (roomInfo.getAvatar_small_url() != null) {
            roomController.setShareTitle(roomInfo.getAvatar_small_url());
        }
        if (roomController.getUserDetail().getId() == roomController.getGiftQuantity()||roomController.getUserDetail().getId() == roomInfo.getOther_user_id()) {
            roomController.loadRoomTheme(roomInfo.getId());
        }
        // Cached topic and gift messages are cleared only when the room id changed. The engine is
        // initialised with this room's app_id only if none exists yet.
        if (currentSeatIndex != FRuntimeData.getInstance().getCurrentRoomId()) {
            AgChannelMsgManager.getInstance().clearTopicMsg();
            AgChannelMsgManager.getInstance().clearGiftMsg();
            // 换了房间且尚未初始化时，用房间的 app_id 初始化
            if (AgoraHelper.getInstance().getEngine() == null) {
                AgoraHelper.getInstance().init(roomInfo.getApp_id());
            }
        }
        loginRtm(roomInfo);
        AgoraHelper.getInstance().joinChannel(roomInfo.getChannel_key(), roomInfo.getChannel_name(), roomController.getUserDetail().getId(), roomInfo.getSound_quality());
        refreshRoomInfo(roomInfo);
        // This local list shadows the seats field used by onSeatClicked.
        List<LiveSeatB> seats = roomInfo.getRoom_seats();
        // A null seat list returns here, so everything below is skipped: client role, mic state,
        // music menu, managers, the engine listener, chat, tags, menus and the float form.
        if (seats == null) {
            return;
        }
        if (seats.size() > 0) {
            seats.subList(0, 4);
        }
        updateSeats(seats);
        // Everyone starts with client role 2. The loop below and the owner check switch to role 1
        // for a seated user, the room's user_id or its other_user_id.
        AgoraHelper.getInstance().setClientRole(2);
        micIcon.setEnabled(false);
        //初始化麦状态
        boolean hasMusicPermission = false;
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                avatarIcon.setVisibility(View.VISIBLE);
                AgoraHelper.getInstance().setClientRole(1);
                avatarIcon.setVisibility(View.VISIBLE);

                if (seats.get(i).isMicrophone()) {
                    // Mic state is restored per room id from getMapMic. A room with no stored
                    // entry starts with the mic on.
                    if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0) {
                            setMicState3(FRuntimeData.getInstance().getMapMic().get(roomInfo.getId(),false),false);
                    } else {
                        setMicState3(true,false);
                    }
                    micIcon.setEnabled(true);
                } else {
                    setMicState3(false,false);
                }
                roomController.getUserDetail().setSeatId(seats.get(i).getId());
                FRuntimeData.getInstance().setCurrentSeat(seats.get(i));
                if (seats.get(i).isCan_play_music()) {
                    hasMusicPermission = true;
                }
                break;
            }
        }
        // The music menu is shown to the room's user_id, its other_user_id, or a seated user whose
        // seat allows music.
        if (roomController.getGiftQuantity() == roomController.getUserDetail().getId() || roomController.getMicIndex() == roomController.getUserDetail().getId() || hasMusicPermission
                )
            updateMusicMenu(true);
        else
            updateMusicMenu(false);
        List<RManagerB> managers = roomInfo.getManagers();
        if (managers != null) {
            roomController.setManagerList(managers);
            // The first matching manager entry sets the expiry time and enables manager rights;
            // later duplicates are ignored.
            for (int i = 0; i < managers.size(); i++) {
                LogUtil.debug("XX","检查管理员:"+managers.get(i).getUser_id()+",自己ID:"+roomController.getUserDetail().getId());
                if (managers.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                    roomController.setManagerExpireTime(managers.get(i).getDeadline());
                    roomController.setManagerEnabled(true);
                    break;
                }
            }
        }
        if(roomInfo.getUser_id() == roomController.getUserDetail().getId() || roomInfo.getOther_user_id() == roomController.getUserDetail().getId()){
            AgoraHelper.getInstance().setClientRole(1);
            if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0) {
                    setMicState3(FRuntimeData.getInstance().getMapMic().get(roomInfo.getId(),false),false);
            } else {
                setMicState3(true,false);
            }
            micIcon.setEnabled(true);
        }
        // user_role 5 or 15, or being the other user, shows avatarIcon even when the user is not
        // seated.
        if (roomInfo.getUser_role() == 5 || roomInfo.getUser_role() == 15 || roomInfo.getOther_user_id() == roomController.getUserDetail().getId())
            avatarIcon.setVisibility(View.VISIBLE);

        resumeMusicIfPlaying();

        AgoraEngineManager.getInstance().addListener(this);

        publicChatLocked = roomInfo.isChat();
        setChatEnabled(publicChatLocked);

        initOfficialNotice();
        // With null or empty tag ids, roomTags keeps whatever it held before.
        if (roomInfo.getRoom_tag_ids() != null && roomInfo.getRoom_tag_ids().length > 0) {
            roomTags = new String[roomInfo.getRoom_tag_ids().length];
            for (int i = 0; i < roomInfo.getRoom_tag_ids().length; i++) {
                roomTags[i] = String.valueOf(roomInfo.getRoom_tag_ids()[i]);
            }
        }
        updateMenuItems(roomInfo.getMenu_config());
        roomController.loadRoomActivities();

        UserForm userForm = new UserForm();
        userForm.room_id = roomController.getRoomId();
        userForm.avatar_url = roomController.getShareTitle();
        userForm.roomType = 2;
        userForm.nickName = roomInfo.getName();

        FRuntimeData.getInstance().setFloatUserForm(userForm);
        AppControllerFacade.getAppController2().updateFloatUserForm(userForm);
        showOnlineGiftBag(roomInfo);
    }




    @Override
    public List<int[]> getSeatRects() {
        return laohujiArrays;
    }


    @Override
    public void onPkStateReset() {
    }

    @Override
    public void onTopicDetails(TopicDetailsP response) {

    }

    private void resetState() {
    }

    @Override
    public void onPkAction(PkActionInfoP state) {

    }


    @Override
    public void onSeatChanged(LiveSeatB seat) {

    }

    @Override
    public void onAgoraReady() {
    }
  class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (!ScreenUtils.isNetworkAvailable(context)) {
                    // 断开网络
                    dataLoaded2 = true;
                    // Time is kept in whole seconds since the epoch as an int.
                    disconnectTime = (int) (System.currentTimeMillis() / 1000L);
                    showToast("网络已断开，请重新连接网络");
                    AgoraEngineManager.getInstance().onNetworkLost();
                } else {
                    // When the messaging session is gone, the channel is rejoined and the user
                    // logs in again with their id as text.
                    if (!AgoraHelper.getInstance().isLoggedIn()) {
                        if (roomController.getChannelName() != null) {
                            AgoraHelper.getInstance().joinRtmChannel(roomController.getChannelName());
                        }
                        if (!TextUtils.isEmpty(roomController.getUserDetail().getId() + "")) {
                            AgoraHelper.getInstance().login(roomController.getUserDetail().getId() + "");
                        }
                    }
                    int nowTime = (int) (System.currentTimeMillis() / 1000L);
                    // 断网超过 35 秒后恢复
                    if (nowTime - disconnectTime > 35 && dataLoaded2) {
                        AgoraHelper.getInstance().leaveChannel();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNetworkTimeoutDialog();
                            }
                        }, 2000);
                    } else {
                        disconnectTime = (int) (System.currentTimeMillis() / 1000L);
                    }
                }
            }
        }
    }
}
