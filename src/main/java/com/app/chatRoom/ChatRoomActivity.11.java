package com.app.chatRoom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.media.AudioManager;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.seat.GiftPopupWindow;
import com.app.chatRoom.views.gift.GiftPanel;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.agora.GiftAgora;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.util.AppInitializer;
import com.app.util.LogUtil;
import com.app.util.ScreenUtils;
import com.app.utils.AppUtils;
import com.app.utils.GifLoadHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGACallback;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Voice chat room screen: reacts to room, seat, gift and emoji events from the presenter and the
 * Agora layer, and broadcasts the user's own actions as JSON on the room channel.
 */
public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketListener, ActionListenerHost.ActionListener, ChatHost.ChatHostListener {

    /**
     * Handler message code sent once the seat grid has items, to start the novice guide.
     */
    private static final int EVD_NOVICE = 451;

    //老虎机编码
    public static String SLOT_MACHINE_CODE = "slot_machine";
    //抽号编码
    public static String PUMPING_NUMBER_CODE = "pumping_number";
    //石头剪刀布
    public static String MORA_CODE="mora";
    //摇骰子
    public static String DICE_CODE="dice";
    //抛硬币
    public static String FLIPCOIN_CODE="flipcoin";

    public static WeakReference<ChatRoomActivity> activityRef = null;
    LiveRoomPresenter roomController;
    private List<int[]> colorArrays;
    private View contentView;
    private LinkedList<GiftNotifyB> giftQueue = null;
    private boolean isFirstEnter;
    MainHandler handler;
    boolean effectFinished;
    private SVGACallback svgaCallback;
    private View continueButtonView;
    private View bottomPanel, bottomMaskView, giftGuideView;
    private boolean hasGuideSeat;
    private GiftPanel giftPanel;
    private View bottomBar;
    private ChatHost continueGiftController;
    private TextView onlineCountView;
    private long lastClickTime;
    private long lastRefreshTime;
    private LiveSeatB selectedSeat;
    private ListView messageList;
    private MenuAdapter menuAdapter;
    private String[] menuItems;
    private View leftPanelView;
    private View animatedView;
    private ImageView drawButton;
    private GridView seatGrid;
    private View bottomBarView;
    private TextView countView;
    private Animation fadeAnimation;
    //红包
    private Red_packet redPacket;
    private RocketView rocketView;
    private ObjectAnimator animator;
    private AnimatorSet animatorSet;

    private ImageView chatIcon;
    private ImageView micIcon;
    private ImageView copyIcon;
    private TextView titleText;
    private TextView bannerTitle;
    private Banner bannerView;
    private TextView giftCountText;
    private GifImageView gifView;
    private ImageView adminBadgeView;
    private AudioManager audioManager2;
    private ClipboardManager clipboardManager;
    private boolean emojiLoaded;
    List<LiveSeatB> seatList;
    LiveRoomInfoP roomInfo;
    private View bottomBar2;
    int pkState;
    View backgroundView2;
    private GiftPopupWindow musicController;

    //展示爆礼物
    @Override
    public void showBlastingGift(Blasting_gift blastingGift) {
        // Nothing is queued without an SVGA url, since the effect is built from it.
        if (null == blastingGift || TextUtils.isEmpty(blastingGift.svga_image_url))
            return;
        GiftNotifyB model = new GiftNotifyB();
        model.setName("爆礼物喽");
        model.setRender_type("svga");
        model.setRender_type(blastingGift.render_type);
        model.setNum(1);
        model.setShow_rank(blastingGift.show_rank);
        model.setImage_url("");
        model.setSvga_image_url(blastingGift.svga_image_url);
        // Keeps the file name after the last slash, e.g. "fx/boom.svga" gives "boom.svga"; with no
        // slash the name stays unset.
        int index = blastingGift.svga_image_url.lastIndexOf("/");
        if (index >= 0) {
            final char[] c = blastingGift.svga_image_url.toCharArray();
            String targetStr = String.copyValueOf(c, index + 1, c.length - index - 1);
            model.setSvga_image_name(targetStr);
            LogUtil.log("XX", "火箭:礼物爆炸！" + " " + targetStr);
        } else {
            LogUtil.log("XX", "火箭:礼物爆炸！" + " " + blastingGift.svga_image_url);
        }
        model.setImage_big_url("");
        // Ids of -1 with empty nicknames mean no user on either end of this effect.
        model.setUser_id(-1);
        model.setUser_nickname("");
        model.setSender_id(-1);
        model.setSender_nickname("");
        // Expires 86,400,000 ms, that is 24 hours, after creation.
        model.setExpire_time(System.currentTimeMillis() + 86400000L);
        model.setReceiver_nickname("所有人");
        model.setTimer(System.currentTimeMillis());
        model.setUser_nickname("");
        // The rocket view is made visible before the effect joins the pending queue.
        rocketView.setVisibility(View.VISIBLE);
        addToPendingGifts(model);
    }

    @Override
    public void requestDataFail(String error) {
        if (!TextUtils.isEmpty(error) && !error.equals(""))
            showToast(error);
    }

    @Override
    public void onEmojiListLoaded(List<EmojiB> emojiList) {
        // Posted with what 1 so the list is handled on the handler's thread instead of the
        // caller's.
        Message message = new Message();
        message.obj = emojiList;
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void onSeatClicked(int index, LiveSeatB seat) {
        this.selectedSeat = seat;
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
        }
        bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The room owner, or a user for whom checkManagerExpired() is true clicking someone else's
        // seat, gets the seat menu instead of any of the actions below.
        if (roomController.getGiftQuantity() == roomController.getUserDetail().getId()
                || (roomController.checkManagerExpired() && seat != null && seat.getUser_id() != roomController.getUserDetail().getId())) {
            showSeatMenu(false, index, roomController.checkManagerExpired());
            return;
        }
        // Seats with status 0 ignore the click for everyone who reaches this point.
        if (seat.getStatus() == 0) {
            return;
        }
        // A user_id of zero or less marks an empty seat. A user already seated is moved there by
        // bindSeatUser with their current seat; anyone else sees the guide and is placed via
        // moveSeatMic.
        if (seat.getUser_id() <= 0) {
            LiveSeatB mySeat = null;
            for (int i = 0; i < seatList.size(); i++) {
                if (roomController.getUserDetail().getId() == seatList.get(i).getUser_id()) {
                    mySeat = seatList.get(i);
                    break;
                }
            }
            if (mySeat != null) {
                roomController.bindSeatUser(seat.getId(), mySeat, 0, new DataCallback<LiveSeatB>() {
                    @Override
                    public void dataCallback(LiveSeatB object) {
                    }
                });
                return;
            }
            showGuide();
            roomController.moveSeatMic(seat.getId(), 0, false);
            return;
        }
        if (roomController.getUserDetail().getId() == seat.getUser_id()) {
            showAnchorSelfPopup();
            return;
        }
        showNormalUserPopup(index);
    }

    @Override
    public void sendContinueGift() {
        if (this.roomController.getContinueGift() != null) {
            ContinueGiftB continueGiftM = this.roomController.getContinueGift();
            // A single recipient goes through sendGiftRequest with its id parsed from the string,
            // and a non-numeric id throws NumberFormatException. Any other count, including zero,
            // goes to sendGiftToMembers.
            if (continueGiftM.getUids().size() == 1) {
                this.roomController.sendGiftRequest(continueGiftM.getGift_id(), continueGiftM.getNums(), Integer.parseInt(continueGiftM.getUids().get(0)), continueGiftM.getPay_type());
            } else {
                this.roomController.sendGiftToMembers(continueGiftM.getGift_id(), continueGiftM.getNums(), continueGiftM.getPay_type(), continueGiftM.getUids());
            }
        }
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }

    @Override
    public void onRoomInfoReceived(LiveRoomInfoP roomInfo) {
        // An error url is opened, but the novice gift is still shown afterwards.
        if (!TextUtils.isEmpty(roomInfo.getError_url())) {
            AppControllerFacade.getAppController2().openUrl(roomInfo.getError_url());
        }
        showNoviceGift(roomInfo);
    }

    @Override
    public void sendGifEmoji(EmojiB emoji, String resultNum) {
        // A missing emoji only shows a toast and marks the effect finished; nothing is sent.
        if (emoji == null) {
            showToast("请检查网络是否可用");
            effectFinished = true;
            return;
        }
        AgroaMsg agoraMsg = new AgroaMsg();
        agoraMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
        agoraMsg.isBySelf = true;
        LiveSeatB seat2 = new LiveSeatB();
        seat2.setCode(emoji.getCode());
        seat2.setUser_id(roomController.getUserDetail().getId());
        seat2.setNickname(roomController.getUserDetail().getNickname());
        seat2.setGifPicUrl(emoji.getDynamic_image_url());
        seat2.setSegment(roomController.getUserDetail().getSegment());
        seat2.setSegment_image_small_url(roomController.getUserDetail().getSegment_image_small_url());
        if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0)
            seat2.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
        else if (!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url()))
            seat2.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
        agoraMsg.seatInfo = seat2;
        agoraMsg.duration = emoji.getDuration();
        if (seat2.getCode().equals(SLOT_MACHINE_CODE)) {
            int resId = ScreenUtils.randomInt(0, 8);
            String code = resId + "_";
            resId = ScreenUtils.randomInt(0, 8);
            code += resId + "_";
            resId = ScreenUtils.randomInt(0, 8);
            code += resId;
            // Only the slot machine attaches a colour code, three random parts joined by
            // underscores.
            String color_code = ScreenUtils.randomInt(0, 2) + "_" + ScreenUtils.randomInt(0, 2) + "_" + ScreenUtils.randomInt(0, 2);
            agoraMsg.randomNumber = resultNum;
            agoraMsg.colorRandomNumber = color_code;
        } else if(seat2.getCode().equals(MORA_CODE)){//石头剪刀步
            agoraMsg.randomNumber = String.valueOf(ScreenUtils.randomInt(0,2));
        }else if(seat2.getCode().equals(PUMPING_NUMBER_CODE)){
            agoraMsg.randomNumber = String.valueOf(ScreenUtils.randomInt(0, 8));
        }else if(seat2.getCode().equals(DICE_CODE)){//摇骰子
            agoraMsg.randomNumber = String.valueOf(ScreenUtils.randomInt(0,5));
        }else if(seat2.getCode().equals(FLIPCOIN_CODE)){//抛硬币
            agoraMsg.randomNumber = String.valueOf(ScreenUtils.randomInt(0,1));
        }
        agoraMsg.randomNumber = resultNum;
        AgoraHelper.getInstance().sendJson(roomController.getChannelName(), new Gson().toJson(agoraMsg));
        // Set false once the message is out; the bottom panel is then hidden and the mask shown.
        effectFinished = false;
        bottomPanel.setVisibility(View.GONE);
        bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
        backgroundView2.setVisibility(View.VISIBLE);
        backgroundView2.setBackgroundColor(getResources().getColor(R.color.color_view_mask));
        MobclickAgent.onEvent(getActivity(), "10009", new HashMap<>());

    }

    @Override
    public void onGiftSent(GiftBackP gift) {
        if (gift == null) {
            return;
        }
        if (gift.getContinue_num() > 0) {
            if (continueButtonView == null) {
                ViewStub btnVs = (ViewStub) findViewById(R.id.view_continue_button);
                // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
                // inflated view is cached and the stub is never looked up again.
                continueButtonView = btnVs.inflate();
            }
            if (continueGiftController == null) {
                continueGiftController = new ChatHost(continueButtonView);
                continueGiftController.setListener(this);
            }
            if (continueButtonView.getVisibility() != View.VISIBLE)
                continueButtonView.setVisibility(View.VISIBLE);
            continueGiftController.setContinueCount(gift.getContinue_num());
        }
        // The send result is shown even when the response carries no notification data.
        giftPanel.showSendResult(gift);
        GiftNotifyB gift_notify = gift.getData();
        if (gift_notify == null) {
            return;
        }
        gift_notify.setPay_type(gift.getPay_type());
        // Both positions are seat indexes looked up by user id.
        gift_notify.setSend_position(seatIndexOf(roomController.getUserDetail().getId()));
        gift_notify.setReceive_position(seatIndexOf(gift_notify.getUser_id()));
        gift_notify.setTotal_amount(gift.getTotal_amount());
        if (!TextUtils.isEmpty(gift.getGift_effect_image_url())) {
            gift_notify.setGift_effect_image_url(gift.getGift_effect_image_url());
        }
        gift_notify.setImage_big_url("");
        // A gif gift without its own effect image is sent without sender and receiver avatars.
        if (gift_notify.getRender_type().equals("gif") && TextUtils.isEmpty(gift_notify.getGift_effect_image_url())) {
            gift_notify.setSender_avatar_small_url("");
            gift_notify.setUser_avatar_small_url("");
        }
        gift_notify.setRoom_id(roomController.getRoomId());
        GiftAgora greetAgora = new GiftAgora();
        greetAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
        Gson gson = new Gson();
        String json = gson.toJson(gift_notify);
        // Round-trips through JSON to copy the fields whose names match into the smaller type sent
        // over the channel.
        SimpleGiftAgoraInfoB gift1 = gson.fromJson(json, SimpleGiftAgoraInfoB.class);
        greetAgora.gift = gift1;
        greetAgora.service_time = gift.getService_time();
        greetAgora.room_id = roomController.getRoomId();
        LogUtil.log("sendGiftSuccess", "getNot_signalling_notify==" + gift.getNot_signalling_notify());
        // Only a zero flag broadcasts the gift on the channel; any other value sends nothing from
        // here.
        if (gift.getNot_signalling_notify() == 0) {
            AgoraHelper.getInstance().sendJson(roomController.getChannelName(), new Gson().toJson(greetAgora));
        }
    }

    @Override
    public void playSeatAnimation(final int index, LiveSeatB liveSeatB, ImageView imageView, ImageView[] imageArry, int[] numsArry) {
        // Skipped unless this activity is on top, so no roll animation starts behind another
        // screen.
        if (!AppUtils.isTopActivity(this, getClass().getName())) return;
        startRollAnimation(index, liveSeatB.getCode().equals(SLOT_MACHINE_CODE)?R.drawable.anim_laohuji:
                                  (liveSeatB.getCode().equals(DICE_CODE)?R.drawable.anim_pumping_number
                                  :(liveSeatB.getCode().equals(MORA_CODE)?R.drawable.anim_mora
                                  :(liveSeatB.getCode().equals(FLIPCOIN_CODE)?R.drawable.anim_coins:R.drawable.anim_sequence)))
                , imageView, liveSeatB, imageArry, numsArry);
    }

    @Override
    public void onSeatModified(LiveSeatB seatB) {
        // A local seat change is wrapped as a MODIFYRSEAT message so it goes through
        // handleSeatModifyMsg like any message of that action; its time is the seat's last update
        // time.
        AgroaMsg message = new AgroaMsg();
        message.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        message.seatInfo = seatB;
        message.service_time = seatB.getLastUpdateSeatTime();
        handleSeatModifyMsg(message);
    }

    @Override
    public void pauseMusic() {
        if (musicController != null)
            musicController.setPlaying(false);
    }

    @Override
    public void onSoundQualityChanged(int qualityCode, MenuActionItemB item) {
        // Only quality code 3 marks the menu item selected.
        if (qualityCode == 3) {
            item.select = true;
        } else {
            item.select = false;
        }
        roomInfo.setSound_quality(qualityCode);
        menuAdapter.notifyDataSetChanged();
        // joinChannel is called with the new quality first, then the code is broadcast on the
        // channel.
        joinChannel(qualityCode);
        AgroaMsg message = new AgroaMsg();
        message.action = AgroaMsg.ActionType.SOUND_QUALITY.getVelue();
        message.sound_quality = qualityCode;
        AgoraHelper.getInstance().sendJson(roomController.getChannelName(), new Gson().toJson(message));
    }

    @Override
    public void onRoomEntered(LiveRoomInfoP roomInfo) {
        // Weak, so this static reference never keeps a finished activity alive.
        activityRef = new WeakReference<>(this);
        this.roomInfo = roomInfo;
        roomController.setRoomId(roomInfo.getId());
        // Reads the room id kept from before this entry. It must run before setCurrentRoomId below
        // overwrites it, or the room-switch check further down would never fire.
        pkState = FRuntimeData.getInstance().getCurrentRoomId();
        lastClickTime = roomInfo.getService_time();
        lastRefreshTime = roomInfo.getService_time();
        // Stores the room's user_id here; later comparisons with the own id treat a match as the
        // current user owning the room.
        roomController.setGiftQuantity(roomInfo.getUser_id());
        roomController.getUserDetail().setCurrent_room_id(roomInfo.getId());
        roomController.setChannelName(roomInfo.getChannel_name());
        roomController.setCommonsId(roomInfo.getRoom_theme_id());
        rocketView.setChannelId(roomController.getChannelName());
        FRuntimeData.getInstance().setCurrentRoomId(roomInfo.getId());
        if (!TextUtils.isEmpty(roomInfo.getTheme_image_url())) {
            loadBackground(roomInfo.getTheme_image_url());
        }
        if (roomInfo.getAvatar_small_url() != null) {
            roomController.setShareTitle(roomInfo.getAvatar_small_url());
        }
        // Only the room owner loads the room theme.
        if (roomController.getUserDetail().getId() == roomController.getGiftQuantity()) {
            roomController.loadRoomTheme(roomInfo.getId());
        }
        // The ornament gif shows only when online_status is 1 and a url exists; otherwise the view
        // is invisible but keeps its space.
        if (roomInfo.getOnline_status() == 1 && !TextUtils.isEmpty(roomInfo.getOrnament_dynamic_image_url())) {
            gifView.setVisibility(View.VISIBLE);
            GifLoadHelper.load(roomInfo.getOrnament_dynamic_image_url(), gifView, null);
        } else {
            gifView.setVisibility(View.INVISIBLE);
        }
        if (roomInfo.isShow_draw()) {
            drawButton.setVisibility(View.VISIBLE);
            drawButton.setClickable(true);
        } else {
            // When show_draw is false only clickability is turned off; visibility is left as it
            // was.
            drawButton.setClickable(false);
        }
        // Only when arriving from a different room are cached topic and gift messages dropped and
        // the engine created if absent; re-entering the same room keeps them.
        if (pkState != FRuntimeData.getInstance().getCurrentRoomId()) {
            AgChannelMsgManager.getInstance().clearTopicMsg();
            AgChannelMsgManager.getInstance().clearGiftMsg();
            if (AgoraHelper.getInstance().getEngine() == null) {
                AgoraHelper.getInstance().initEngine(roomInfo.getApp_id());
            }
        }
        // RTM login comes before joining the voice channel with the room's key, name, own id and
        // sound quality.
        loginRtm(roomInfo);
        AgoraHelper.getInstance().joinChannel(roomInfo.getChannel_key(), roomInfo.getChannel_name(), roomController.getUserDetail().getId(), roomInfo.getSound_quality());
        bindRoomInfo(roomInfo);
        List<LiveSeatB> seatList = roomInfo.getRoom_seats();
        // Without a seat list this stops here, so roles, music menu, managers, chat, menu, float
        // window and guides are all skipped.
        if (seatList == null) {
            return;
        }
        updateSeats(seatList);
        // Everyone starts with role 2; only a user found on a seat, or the room owner, is switched
        // to role 1 below.
        AgoraHelper.getInstance().setClientRole(2);
        micIcon.setEnabled(false);
        boolean showMusicMenu = false;
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                adminBadgeView.setVisibility(View.VISIBLE);
                AgoraHelper.getInstance().setClientRole(1);
                if (seatList.get(i).isMicrophone()) {
                    // The mic state saved for this room id is restored if one exists, otherwise
                    // the mic starts on. Only a seat with its microphone enabled makes the mic
                    // button usable.
                    if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0)
                        setMicState2(FRuntimeData.getInstance().getMapMic().get(roomInfo.getId(), false), false);
                    else
                        setMicState2(true, false);
                    micIcon.setEnabled(true);
                } else {
                    setMicState2(false, false);
                }
                roomController.getUserDetail().setSeatId(seatList.get(i).getId());
                FRuntimeData.getInstance().setCurrentSeat(seatList.get(i));
                if (seatList.get(i).isCan_play_music()) {
                    showMusicMenu = true;
                }
                break;
            }
        }
        // Music controls show for the room owner or for a seat with can_play_music.
        if (roomController.getGiftQuantity() == roomController.getUserDetail().getId() || showMusicMenu) {
            updateMusicMenu(true);
        } else {
            updateMusicMenu(false);
        }
        List<RManagerB> managers = roomInfo.getManagers();
        if (managers != null) {
            roomController.setManagerList(managers);
            for (int i = 0; i < managers.size(); i++) {
                LogUtil.log("XX", "检查管理员:" + managers.get(i).getUser_id() + ",自己ID:" + roomController.getUserDetail().getId());
                // Only the first matching manager entry sets the expiry time and enables manager
                // mode.
                if (managers.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                    roomController.setManagerExpireTime(managers.get(i).getDeadline());
                    roomController.setManagerEnabled(true);
                    break;
                }
            }
        }
        // The room owner gets role 1 and a usable mic even without a seat.
        if (roomInfo.getUser_id() == roomController.getUserDetail().getId()) {
            AgoraHelper.getInstance().setClientRole(1);
            if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0)
                setMicState2(FRuntimeData.getInstance().getMapMic().get(roomInfo.getId(), false), false);
            else
                setMicState2(true, false);
            micIcon.setEnabled(true);
        }
        if (roomInfo.getUser_role() == 5 || roomInfo.getUser_role() == 15) {
            adminBadgeView.setVisibility(View.VISIBLE);
        }
        resumeMusicState();

        //注册回调到agora
        AgoraEngineManager.getInstance().register(this);
        //是否能聊天
        hasGuideSeat = roomInfo.isChat();
        setChatEnabled(hasGuideSeat);
        initSystemSeat();
        // Tag ids are copied as strings only when present; otherwise menuItems keeps its previous
        // value.
        if (roomInfo.getRoom_tag_ids() != null && roomInfo.getRoom_tag_ids().length > 0) {
            menuItems = new String[roomInfo.getRoom_tag_ids().length];
            for (int i = 0; i < roomInfo.getRoom_tag_ids().length; i++) {
                menuItems[i] = String.valueOf(roomInfo.getRoom_tag_ids()[i]);
            }
        }
        audioManager2.isWiredHeadsetOn();
        BluetoothAdapter.getDefaultAdapter();
        //更新menu
        buildMenu(roomInfo.getMenu_config());
        roomController.loadRoomActivities();
        //悬浮窗
        UserForm userForm = new UserForm();
        userForm.room_id = roomController.getRoomId();
        userForm.avatar_url = roomController.getShareTitle();
        userForm.roomType = 1;
        userForm.nickName = roomInfo.getName();
        // Float window data holds the room id, the stored share title as avatar, type 1 and the
        // room name.
        FRuntimeData.getInstance().setFloatUserForm(userForm);
        AppControllerFacade.getAppController2().updateUserForm(userForm);

        if (roomInfo.isShow_guide()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls every 44 ms on a background thread until the seat grid has items, then
                    // hands off to the handler so the guide runs on its thread. The loop does not
                    // end while the grid stays empty.
                    while (seatGrid.getCount() <= 0) {
                        SystemClock.sleep(44);
                    }
                    handler.sendEmptyMessage(EVD_NOVICE);
                }
            }).start();
        } else if (AppInitializer.getInstance().getFlag("SHOW_GIFTGUIDE_KEY")) {
            // The guide stub is inflated at most once and the view kept.
            if (giftGuideView == null) {
                giftGuideView = ((ViewStub) findViewById(R.id.vs_guide_sendgifts)).inflate();
            }
            fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.jelly_effect_loop);
            startJellyAnimation();
            giftGuideView.setVisibility(View.VISIBLE);
        }
        // Also called from onRoomInfoReceived, so both paths end with the novice gift check.
        showNoviceGift(roomInfo);
    }

}
