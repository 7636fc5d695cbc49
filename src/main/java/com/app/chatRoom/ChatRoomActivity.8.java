package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.controller.ActionListenerHost;
import com.app.chatRoom.controller.ChatHost;
import com.app.chatRoom.controller.GiftPanelController;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.listener.RoomEventListener2;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.CustomGiftAnim;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.user.GifLoader;
import com.app.form.UserForm;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.util.LogUtil;
import com.app.util.NoticeUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import ext.common.image.ImageLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements RoomEventListener, View.OnClickListener,
        AgoraCallback, RocketView.RocketListener, RoomEventListener2, ChatHost.ChatHostListener,
        ActionListenerHost.ActionListener {

    private WaveView waveView;
    private AnimatorSet animatorSet;
    private CircleImageView guestAvatar;         // 被赠送者的头像
    private CircleImageView lightSenderAvatar;   // 赠送者的头像
    private ImageView avatarBadge;
    private TextView countView;                   // 被赠送者的名字
    private TextView lightSenderName;             // 赠送者的名字
    private GifImageView gifView;
    private GifImageView hostEmojiView;
    private SVGAImageView svgaImage;
    private GridView actionMenuGrid;
    private TextView levelText;
    private ImageView giftIcon;
    private View animatedView;
    private LinearLayout indicatorLayout;        // 分页布局指示器
    private LinearLayout bottomBar4;           // 主题分页布局指示器
    private View bottomBar3;
    private View grayMask;                    // 灰色遮罩层
    private Animation animation;

    private ImageView gameIcon, gameImageTwo, gameImageThree, gameImageFour;
    private ImageView effectImage;
    private TextView redPacketCount;                     // 红包数量
    private View bottomPanel, emojiPanel, lockRoomView, bottomBar, bottomBar2;
    private View backgroundView, contentView, effectLayer;
    private ImageView drawButton;                 // 放鸡蛋按钮
    private ImageView moreIcon;                   // 更多按钮
    private ImageView emojiIcon;                  // 表情按钮
    private ImageView sendGiftImage;              // 赠送的礼物图片

    private ImageView mBackIconView;
    private View leftPanelView;
    private View bottomMaskView;

    private TextView giftText;                    // 礼物展示文字
    private TextView giftCountText;
    private TextView giftCountText2;
    private TextView onlineCountView;           // 房间用户人数
    private TextView memberCountText;
    private TextView titleText;
    private TextView topicText;           // 话题
    private TextView editTopicView;

    CircleImageView hostAvatar;        // 主播头像控件
    private ImageView chatIcon;              // 聊天控件
    private ImageView micIcon;              // 麦克风
    private ImageView speakerIcon;             // 扬声器
    private ImageView frameView;
    private ImageView closeIconView;
    private ImageView coverImage;
    private ImageView copyIcon;               // 复制按钮

    private boolean animating;
    private SVGACallback svgaCallback;
    private List<LiveSeatB> chatMessages;
    private Banner bannerView;           // 横幅控件
    private ImageView[] laohujiIcons;
    private int[] redArray;
    private int[] greenArray;
    private int[] goldArray;
    private List<int[]> colorArrays;
    private int[] moraImages;
    private int[] diceImages;
    private int[] pumpingImages;
    private int[] flipCoinImages;
    private ViewPager emojiPager;          // 表情分页
    private ViewPager giftPager;
    private TextView closeThemesText;       // 主题关闭
    private ListView messageList;
    private ObjectAnimator animator;
    private ObjectAnimator alphaAnimator;
    private PopupWindow giftPopup;
    private PopupWindow giftPopup2;
    private ViewGroup contentContainer;            // 礼物面板控件
    private GridView seatGrid;
    private TextView followHostText; // 关注主播
    private View contentView2;    // 贡献排行榜布局
    LiveRoomInfoP roomInfo;  // 房间信息
    private LiveSeatB selectedSeat; // 选择的麦序位置
    private int onlineCount = 0;
    private HashSet<Integer> enteredUserIds = new HashSet<>();
    private GiftControl giftControl;
    private RocketView rocketView;
    private GiftPanelController pkController2;
    private FamilyRankView familyRankView;
    ImageLoader imageLoader;
    ActionListenerHost pkController;
    LiveRoomPresenter roomController;
    private AudioManager audioManager;
    private Dialog topicDialog;

    boolean isLoading;
    private LinkedList<GiftNotifyB> giftQueue2 = null;
    private MenuAdapter menuAdapter;
    List<LiveSeatB> seatList;
    private boolean roomLocked;

    private ShareDetailsP shareDetails = null;

    @Override
    public void onSeatAssigned(String city) {
        isLoading = true;
        if (seatList == null) {
            return;
        }
        for (LiveSeatB temp : seatList) {
            if (temp.getUser_id() != 0) {
                if (temp.getUser_id() == roomController.getUserDetail().getId()) {
                    roomController.applyUserToSeat(roomController.getUserDetail().getId(), temp.getId());
                }
            }
        }

    }

    @Override
    protected void addViewAction() {
        topicText.setOnClickListener(this);
        followHostText.setOnClickListener(this);
        micIcon.setOnClickListener(this);
        closeIconView.setOnClickListener(this);
        speakerIcon.setOnClickListener(this);
        mBackIconView.setOnClickListener(this);
        chatIcon.setOnClickListener(this);
        frameView.setOnClickListener(this);
        drawButton.setOnClickListener(this);
        leftPanelView.setOnClickListener(this);
        hostAvatar.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        closeThemesText.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        contentView2.setOnClickListener(this);
        contentView.setOnClickListener(this);
        copyIcon.setOnClickListener(this);
        editTopicView.setOnClickListener(this);
        gameIcon.setOnClickListener(this);

    }

    @Override
    public void onShareDetails(ShareDetailsP result) {

        shareDetails = result;
        showSharePop();
    }

    void showOneLightGift(GiftNotifyB bean2) {
        if (this.avatarBadge == null) {
            ((ViewStub) findViewById(R.id.viewstub_layout_onelight)).inflate();
            this.guestAvatar = (CircleImageView) findViewById(R.id.img_light_accepter_avatar);
            this.lightSenderAvatar = (CircleImageView) findViewById(R.id.img_light_sender_avatar);
            this.lightSenderName = (TextView) findViewById(R.id.txt_light_sender_name);
            this.countView = (TextView) findViewById(R.id.txt_light_accepter_name);
            this.sendGiftImage = (ImageView) findViewById(R.id.img_send_gift);
            this.giftCountText = (TextView) findViewById(R.id.txt_send_nums);
            this.avatarBadge = (ImageView) findViewById(R.id.view_one_light_bg);
            this.bottomBar = findViewById(R.id.layout_one_light);
        }
        if (bean2 != null) {
            if (this.animatorSet != null && this.animatorSet.isRunning()) {
                this.animatorSet.cancel();
                this.animatorSet = null;
                this.animator = null;
                this.alphaAnimator = null;
            }
            if (!TextUtils.isEmpty(bean2.getGift_effect_image_url()) && bean2.getGift_effect_image_url() != null) {
                this.imageLoader.loadImage(bean2.getGift_effect_image_url(), this.avatarBadge);
            }
            if (!TextUtils.isEmpty(bean2.getImage_small_url())) {
                this.imageLoader.loadImage(bean2.getImage_small_url(), this.sendGiftImage);
            }

            if (!TextUtils.isEmpty(bean2.getUser_nickname())) {
                this.countView.setText(bean2.getUser_nickname());
            }
            if (!TextUtils.isEmpty(bean2.getReceiver_nickname())) {
                this.countView.setText(bean2.getReceiver_nickname());
            }
            if (!TextUtils.isEmpty(bean2.getSender_nickname())) {
                this.lightSenderName.setText(bean2.getSender_nickname());
            }


            if (!TextUtils.isEmpty(bean2.getSender_avatar_small_url())) {
                this.imageLoader.loadImage(bean2.getSender_avatar_small_url(), this.lightSenderAvatar);
            }

            if (bean2.isAllSeat()) {
                guestAvatar.setImageResource(R.drawable.icon_all_seat_light);
            } else if (!TextUtils.isEmpty(bean2.getUser_avatar_small_url())) {
                this.imageLoader.loadImage(bean2.getUser_avatar_small_url(), this.guestAvatar);
            }

            if (bean2.getNum() > 0) {
                this.giftCountText.setText(bean2.getNum() + "");
            }
            if (this.animatorSet == null) {
                this.animatorSet = new AnimatorSet();
            }
            initSlideAnimators(); // 每次播放前重新创建动画，被取消的动画已置空
            this.animatorSet.play(this.animator).before(this.alphaAnimator);
            this.animatorSet.setInterpolator(new LinearInterpolator());
            this.animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {
                    bottomBar.setVisibility(8);
                    animatorSet = null;
                }
            });
            this.animatorSet.start();
            this.bottomBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onUserEntered(final int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (i == roomController.getGiftQuantity()) {
                    if (roomController.getShareTitle() != null) {
                        imageLoader.loadImageWithPlaceholder(roomController.getShareTitle(), hostAvatar, R.drawable.img_load_default);
                    }
                    if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getOrnament_dynamic_image_url())) {
                        gifView.setVisibility(View.VISIBLE);
                        GifLoader.show(roomInfo.getOrnament_dynamic_image_url(), gifView);
                    }
                }
                if (enteredUserIds != null && !enteredUserIds.contains(i)) {
                    enteredUserIds.add(i);
                    onlineCount++;

                    onlineCountView.setText("" + onlineCount);
                }


            }
        });
    }


    @Override
    public void sendKickMessage(KickUserInfoP data, int userid) {
        AgroaMsg bean = new AgroaMsg();
        bean.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        bean.service_time = data.getService_time();
        bean.receive_uid = userid;
        if (roomController.getGiftQuantity() == roomController.getUserDetail().getId()) {
            bean.use_role = 5;
        } else {
            bean.use_role = 10;
        }
        if (!TextUtils.isEmpty(data.getUser_nickname()) && !TextUtils.isEmpty(data
                .getKick_user_message())) {
            showToast(data.getUser_nickname() + "" + data.getKick_user_message());
        }
        if (!TextUtils.isEmpty(data.getKick_user_message())) {
            bean.content = data.getKick_user_message();
        }
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson
                (bean));
    }


    @Override
    public void onPkUser(PkUserB result) {
        selectedSeat = new LiveSeatB();
        selectedSeat.setUser_id(result.getId()); // 用户id
        selectedSeat.setNickname(result.getNickname()); // 用户昵称
        selectedSeat.setAvatar_small_url(result.getAvatar_small_url()); // 用户头像

        int userid = result.getId();

        if (userid == roomController.getGiftQuantity()) {  // 点击的是房主
            if (roomController.getUserDetail().getId() == roomController.getGiftQuantity()) { // 自己是房主，进入自己的个人信息
                UserForm form = new UserForm();
                form.room_src = 1; // 直播间来源
                AppControllerFacade.getInstance().openUserDetail(form);
            } else {
                showNormalUserPopup(8);
            }
        } else {
            if (roomController.getUserDetail().getId() != userid) { // 不是自己
                showNormalUserPopup(seatIndexOf(userid));
            }
        }
    }

    @Override
    public void onRoomLocked() {
        MobclickAgent.onEvent(getActivity(), "10017", new HashMap<String, String>());
        AgroaMsg bean = new AgroaMsg();
        bean.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson
                (bean));
        NoticeUtil.show(this, "", 1);
        roomLocked = true;
    }


    @Override
    public void onTopicDetails(TopicDetailsP topicDetailsP) {

        if (topicDialog == null) {
            showTopicDialog();
        }

        if (!TextUtils.isEmpty(topicDetailsP.getTopic())) {
            ((TextView) topicDialog.findViewById(R.id.tv_topic)).setText(topicDetailsP.getTopic());
        }

        if (!TextUtils.isEmpty(topicDetailsP.getTopic_content())) {
            ((TextView) topicDialog.findViewById(R.id.tv_content)).setText(topicDetailsP.getTopic_content());

        } else {
            ((TextView) topicDialog.findViewById(R.id.tv_content)).setText("");
        }

        if (!isFinishing()) {
            topicDialog.show();
        }
    }


    private LinkedList<GiftNotifyB> giftQueue = null;

    /*
     * 初始化当前页面的控件
     */
    void initView() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        roomController = new LiveRoomPresenter(this);

        imageLoader = new ImageLoader(0);

        svgaImage = findViewById(R.id.imgView_SVGA);
        svgaImage.setLoops(1);

        svgaCallback =new SVGACallback() {
            @Override
            public void onStep(int p0,double p1) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {

                LogUtil.log("","");

                animating = false;
                if (levelText.getVisibility() == View.VISIBLE) {
                    hideNoticeText();
                }

            }

        };
        svgaImage.setCallback(svgaCallback);
        seatGrid = findViewById(R.id.mgridview);
        messageList = findViewById(R.id.listview_danmu);
        giftIcon = findViewById(R.id.img_giftview);
        contentContainer = findViewById(R.id.giftgroupview);

        chatIcon = findViewById(R.id.imgb_chat);
        speakerIcon = findViewById(R.id.imgb_speaker);
        micIcon = findViewById(R.id.imgb_mic);
        frameView = findViewById(R.id.img_room_gift);
        drawButton = findViewById(R.id.imgView_egg);

        closeIconView = findViewById(R.id.img_live_top_left);
        mBackIconView = findViewById(R.id.img_live_top_right);
        memberCountText = findViewById(R.id.tv_liveroom_name);
        onlineCountView = findViewById(R.id.tv_liveroom_usernum);
        hostAvatar = findViewById(R.id.img_host_avatar);
        titleText = findViewById(R.id.tv_host_name);
        animatedView = findViewById(R.id.layout_gift_show);
        giftText = findViewById(R.id.tv_showgiftinfo);
        giftCountText2 = findViewById(R.id.tv_giftnum);
        topicText = findViewById(R.id.tv_topic);
        bottomMaskView = findViewById(R.id.layout_topic);
        editTopicView = findViewById(R.id.tv_topic_content);
        copyIcon = findViewById(R.id.img_copy_topic);
        followHostText = findViewById(R.id.tv_follow_host);
        contentView2 = findViewById(R.id.view_contribution_list);
        leftPanelView = findViewById(R.id.layout_topcenter);


        AppUtils.initStatusBar(this);

        rocketView = (RocketView) findViewById(R.id.rocketView);
        rocketView.setRocketListener(this);

        actionMenuGrid = (GridView) findViewById(R.id.grid_action_menu);

        ArrayList<MenuActionItemB> menuActionItemBS = new ArrayList<MenuActionItemB>();
        menuAdapter = new MenuAdapter(menuActionItemBS, roomController);
        actionMenuGrid.setAdapter(menuAdapter);

        hostEmojiView = findViewById(R.id.img_host_emoji);
        bottomPanel = findViewById(R.id.layout_emoji_content);

        emojiIcon = findViewById(R.id.icon_emoji);
        gameIcon = findViewById(R.id.img_game_launched);
        moreIcon = findViewById(R.id.icon_more);


        backgroundView = findViewById(R.id.layout_total_view);
        emojiPanel = findViewById(R.id.layout_emoji_view);
        lockRoomView = findViewById(R.id.layout_more_seletor);
        emojiPager = findViewById(R.id.view_pager_emoji);
        indicatorLayout = findViewById(R.id.layout_small_zero);

        // 老虎机动画view
        effectLayer = findViewById(R.id.layout_laohuji_view);
        effectImage = findViewById(R.id.icon_laohuji_main);
        gameImageTwo = findViewById(R.id.img_laohuji_1);
        gameImageThree = findViewById(R.id.img_laohuji_2);
        gameImageFour = findViewById(R.id.img_laohuji_3);
        redArray = AppUtils.getResourceIdArray(R.array.arrays_laohuji_red);
        greenArray = AppUtils.getResourceIdArray(R.array.arrays_laohuji_green);
        goldArray = AppUtils.getResourceIdArray(R.array.arrays_laohuji_glod);
        grayMask = findViewById(R.id.view_gray_mask);
        laohujiIcons = new ImageView[]{gameImageTwo, gameImageThree, gameImageFour};
        moraImages = AppUtils.getResourceIdArray(R.array.arrays_mora);
        diceImages = AppUtils.getResourceIdArray(R.array.arrays_dice);
        pumpingImages = AppUtils.getResourceIdArray(R.array.arrays_sequence);
        flipCoinImages = AppUtils.getResourceIdArray(R.array.arrays_conis);
        colorArrays.add(redArray);
        colorArrays.add(greenArray);
        colorArrays.add(goldArray);
        waveView=findViewById(R.id.view_voice_border);


        gifView = findViewById(R.id.img_host_ornament);
        bottomBar2 = findViewById(R.id.layout_bottom);
        giftPager = findViewById(R.id.view_pager_themes);
        closeThemesText = findViewById(R.id.txt_close_themes);
        bottomBar3 = findViewById(R.id.layout_themes_view);
        bottomBar4 = findViewById(R.id.layout_themes_zero);

        coverImage = findViewById(R.id.icon_share);
        levelText = findViewById(R.id.tv_user_with_car_info);
        contentView = findViewById(R.id.layout_redpack_view);
        redPacketCount = findViewById(R.id.txt_redpack_num);

        pkController2 = new GiftPanelController(this, this);


        seatList = new ArrayList<>();
        chatMessages = new ArrayList<>();


        giftQueue = new LinkedList<GiftNotifyB>();
        giftQueue2 = new LinkedList<GiftNotifyB>();

        bannerView = findViewById(R.id.layout_room_banner);

        familyRankView = findViewById(R.id.familyRankView);

        LinearLayout giftParent = (LinearLayout) findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(giftParent,2).setHideMode(false).setCustomAnim(new CustomGiftAnim());

        addViewAction();
    }


}
