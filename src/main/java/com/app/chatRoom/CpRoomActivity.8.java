package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.listener.RoomEventListener2;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.controller.ActionListenerHost;
import com.app.chatRoom.controller.ChatHost;
import com.app.chatRoom.controller.GiftPanelController;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.DefaultGiftAnim;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.util.LogUtil;
import com.app.util.ToastUtil;
import com.app.utils.AppUtils;
import com.app.views.MarqueeTextView;
import com.app.widget.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import app.core.image.ImageLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketListener,
		ActionListenerHost.ActionListener, ChatHost.ChatHostListener {
	private GiftPanelController pkManager;
	ImageLoader imageLoader;
	private GiftControl giftControl;
	LiveRoomPresenter roomController;
	private SVGACallback svgaCallback;
	private GifImageView entranceGifView;
	private GifImageView bottomGifView;
	private View panelView;
	private ImageView micButton;
	private ImageView avatarIcon;
	private View overlayView;
	private ImageView badgeImage;
	private GridView themeGrid;
	private View emojiContentLayout;
	private MenuAdapter menuAdapter;
	private View emojiView;
	private View bottomPanel;
	private View backgroundView;
	private ViewPager emojiPager;
	private LinearLayout indicatorLayout;
	private CircleImageView leftAvatar;
	private View headerView;
	private CircleImageView avatarImage;
	private View contentView;
	private View laohujiRightView;
	private ImageView oneLightBg;
	private TextView titleText;
	private ImageView iconTwo;
	private TextView labelText;
	private TextView giftCount;
	private ImageView backgroundImage;
	private TextView countText;
	private GifImageView effectGif;
	private ImageView coinIcon;
	private ImageView crownIcon;
	private GifImageView blastGifView;
	private ImageView resultExtraB1;
	private TextView priceText;
	private RocketView rocketView;
	private ImageView diceImage;
	private View giftEntry;
	private SVGAImageView svgaView;
	private ImageView badgeIcon;
	private Banner bannerView;
	private ImageView heartIcon;
	private FamilyRankView familyRankView;
	private ImageView flipImage;
	private GridView seatGrid;
	private int[] redArray;
	private ListView messageList;
	private int[] greenArray;
	LiveRoomInfoP roomInfo;
	List<LiveSeatB> seats;
	private int[] goldArray;
	int pkCountDownTimes;
	private List<LiveSeatB> pendingSeatList;
	private int[] maoResIds;
	private ImageView speakerIcon;
	private int[] diceArray;
	private boolean roomLocked;
	private ImageView micIcon;
	private int[] seatLeftMargins;
	private ImageView chatIcon;
	private int[] coinArray;
	private ImageView giftIconOne;
	private ImageView[] laohujiIcons;
	private ImageView avatarImage3;
	private ImageView[] flipImages;
	private ImageView avatarImage4;
	private View floatView;
	CircleImageView hostAvatar;
	private MarqueeTextView noticeText;
	private CircleImageView guestAvatar;
	private AudioManager audioManager;
	private WaveView leftWave;
	private WaveView waveView;
	private TextView carInfoText;
	private TextView countdownText;
	View backgroundView2;
	private TextView guestNickname;
	private View backgroundView3;
	private ImageView backgroundImage2;
	private ViewPager emojiPager2;
	private TextView hintText;
	private ImageView closeImage;
	private TextView onlineCountText;
	private TextView countText2;
	private View bottomBar;
	private View bonusView;
	private View redPacketView;
	private TextView redPacketCountText;
	private ImageView giftImage;
	private LinearLayout indicatorLayout2;
	private ViewGroup container;
	private ImageView rankIcon;
	private LiveSeatB selectedSeat;
	private int onlineCount = 0;
	private HashSet<Integer> onlineIds = new HashSet<>();
	private LinkedList<GiftNotifyB> giftQueue2 = null;
	private LinkedList<GiftNotifyB> giftQueue = null;
	private ShareDetailsP shareDetails = null;
	private List<int[]> laohujiArrays;
	private boolean gameRunning;
	private ObjectAnimator crownAnimator;
	private ObjectAnimator diceAnimator;
	private AnimatorSet animatorSet;

	private interface IntCallback {
		void onResult(int value);
	}

	@Override
	protected void addViewAction() {
		micIcon.setOnClickListener(this);
		avatarImage3.setOnClickListener(this);
		speakerIcon.setOnClickListener(this);
		avatarImage4.setOnClickListener(this);
		chatIcon.setOnClickListener(this);
		giftIconOne.setOnClickListener(this);
		onlineCountText.setOnClickListener(this);
		hostAvatar.setOnClickListener(this);
		guestAvatar.setOnClickListener(this);
		micButton.setOnClickListener(this);
		avatarIcon.setOnClickListener(this);
		backgroundView.setOnClickListener(this);
		countText2.setOnClickListener(this);
		rankIcon.setOnClickListener(this);
		bottomBar.setOnClickListener(this);
		redPacketView.setOnClickListener(this);
		badgeImage.setOnClickListener(this);
	}


	/**
	 * 分享信息回调
	 * @param shareDetails 分享信息
	 */
	@Override
	public void setShareDetails(ShareDetailsP shareDetails) {
		this.shareDetails = shareDetails;
		// 显示分享弹窗
		showSharePopup();
	}

	@Override
	public void onUserJoin(int userId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (userId == roomController.getGiftQuantity()) {
					if (roomController.getShareTitle() != null) {
						imageLoader.loadImage(roomController.getShareTitle(),
								hostAvatar, com.app.chatroomwidget.R.drawable.img_load_default);
					}
				}
				if (userId == roomController.getMicIndex()
						&& roomInfo.getOther_user() != null
						&& !TextUtils.isEmpty(roomInfo.getOther_user()
						.getAvatar_small_url())) {
					imageLoader
							.loadImage(roomInfo.getOther_user().getAvatar_small_url(),
									guestAvatar,
											com.app.chatroomwidget.R.drawable.img_load_default);
				}
				if (onlineIds != null && !onlineIds.contains(userId)) {
					onlineIds.add(userId);
					onlineCount++;
					onlineCountText.setText(onlineCount + "");
				}
			}
		});
	}


	@Override
	public void sendLeaveMessage(KickUserInfoP kickUserInfoP, int receive_uid) {
		AgroaMsg msg = new AgroaMsg();
		msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
		msg.service_time = kickUserInfoP.getService_time();
		msg.receive_uid = receive_uid;
		if (roomController.getGiftQuantity() == roomController.getUserDetail().getId()) {
			msg.use_role = 5;
		} else {
			msg.use_role = 10;
		}
		if (!TextUtils.isEmpty(kickUserInfoP.getUser_nickname()) && !TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
			showToast("" + kickUserInfoP.getUser_nickname() + ""
					+ kickUserInfoP.getKick_user_message());
		}
		if (!TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
			msg.content = kickUserInfoP.getKick_user_message();
		}
		Gson gson = new Gson();
		String text = gson.toJson(msg);
		AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), text);
	}


	@Override
	public void onPkUserSelected(PkUserB pkUserB) {
		selectedSeat = new LiveSeatB();
		selectedSeat.setUser_id(pkUserB.getId());
		selectedSeat.setNickname(pkUserB.getNickname());
		selectedSeat.setAvatar_small_url(pkUserB.getAvatar_small_url());
		if (pkUserB.getId() == roomController.getGiftQuantity()) {
			if (roomController.getUserDetail().getId() == roomController.getGiftQuantity()) {
				// 如果主播观看自己页面
				UserForm userForm  = new UserForm();
				userForm.room_src = 1;
				AppController.getInstance().showUserDetail(userForm);
			} else {
				showNormalUserMenu(8);
			}
		} else if (roomController.getUserDetail().getId() != pkUserB.getId()) {
			showNormalUserMenu(findSeatIndex(pkUserB.getId()));
		}
	}

	/**
	 * 点亮礼物的动画
	 */
	void showOneLightGift(GiftNotifyB giftNotifyB) {
		if (oneLightBg == null) {
			ViewStub viewStub1 = findViewById(com.app.chatroomwidget.R.id.   viewstub_layout_onelight);
			viewStub1.inflate();
			avatarImage =  findViewById(com.app.chatroomwidget.R.id.img_light_accepter_avatar);
			leftAvatar =  findViewById(com.app.chatroomwidget.R.id.img_light_sender_avatar);
			labelText =  findViewById(com.app.chatroomwidget.R.id.txt_light_sender_name);
			countText = findViewById(com.app.chatroomwidget.R.id.txt_light_accepter_name);
			crownIcon =  findViewById(com.app.chatroomwidget.R.id.img_send_gift);
			priceText =  findViewById(com.app.chatroomwidget.R.id.txt_send_nums);
			oneLightBg =  findViewById(com.app.chatroomwidget.R.id.view_one_light_bg);
			giftEntry= findViewById(com.app.chatroomwidget.R.id.layout_one_light);

		}
		if (giftNotifyB != null) {
			if (animatorSet != null && animatorSet.isRunning()) {
				animatorSet.cancel();
				animatorSet = null;
				crownAnimator = null;
				diceAnimator = null;
			}
			if (!TextUtils.isEmpty(giftNotifyB.getGift_effect_image_url()) && giftNotifyB.getGift_effect_image_url() != null) {
				imageLoader.displayImage(giftNotifyB.getGift_effect_image_url(), oneLightBg);
			}

			if (!TextUtils.isEmpty(giftNotifyB.getImage_small_url())) {
				imageLoader.displayImage(giftNotifyB.getImage_small_url(), crownIcon);
			}
			if (!TextUtils.isEmpty(giftNotifyB.getUser_nickname())) {
				countText.setText(giftNotifyB.getUser_nickname());
			}
			if (!TextUtils.isEmpty(giftNotifyB.getReceiver_nickname())) {
				countText.setText(giftNotifyB.getReceiver_nickname());
			}
			if (!TextUtils.isEmpty(giftNotifyB.getSender_nickname())) {
				labelText.setText(giftNotifyB.getSender_nickname());
			}
			if (!TextUtils.isEmpty(giftNotifyB.getSender_avatar_small_url())) {
				imageLoader.displayImage(giftNotifyB.getSender_avatar_small_url(), leftAvatar);
			}
			if (giftNotifyB.isAllSeat()) {
				avatarImage.setImageResource(com.app.chatroomwidget.R.drawable.icon_all_seat_light);
			} else if (!TextUtils.isEmpty(giftNotifyB.getUser_avatar_small_url())) {
				imageLoader.displayImage(giftNotifyB.getUser_avatar_small_url(), avatarImage);
			}
			if(giftNotifyB.getNum()>0){
				priceText.setText(""+giftNotifyB.getNum());
			}
			if (animatorSet == null) {
				animatorSet = new AnimatorSet();
			}
			initSlideAnimators();
			animatorSet.play(crownAnimator).before(diceAnimator);
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {


				}

				@Override
				public void onAnimationEnd(Animator animation) {
					giftEntry.setVisibility(View.GONE);
					animatorSet = null;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			animatorSet.start();
			giftEntry.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void lockRoom() {
		MobclickAgent.onEvent(getActivity(), "10017", new HashMap<>());
		AgroaMsg msg = new AgroaMsg();
		msg.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
		Gson gson = new Gson();
		String text = gson.toJson(msg);
		AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), text);
		ToastUtil.show(this, "", 1);
		roomLocked = true;
	}

	@Override
	public void hideAllSeats(int hide_room_seat) {
		AgroaMsg msg = new AgroaMsg();
		msg.action = AgroaMsg.ActionType.HIDDENALLSEAT.getVelue();
		msg.hide_room_seat = hide_room_seat;
		Gson gson = new Gson();
		String text = gson.toJson(msg);
		AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), text);
	}

	@SuppressLint("WrongViewCast")
	void initView() {
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		roomController = new LiveRoomPresenter(this);
		imageLoader = new ImageLoader(0);
		svgaView =  findViewById(com.app.chatroomwidget.R.id.imgView_SVGA);
		svgaView.setLoops(1);
		svgaCallback = new SVGACallback() {
			@Override
			public void onPause() {

			}

			@Override
			public void onFinished() {
				LogUtil.debug("","");
				gameRunning = false;
				if (carInfoText.getVisibility() == View.VISIBLE) {
					hideMarqueeTip();
				}
			}

			@Override
			public void onRepeat() {

			}

			@Override
			public void onStep(int i, double v) {

			}
		};
		svgaView.setCallback(svgaCallback);
		findViewById(com.app.chatroomwidget.R.id.imgView_egg).setVisibility(View.GONE);
		seatGrid = findViewById(com.app.chatroomwidget.R.id.mgridview);
		messageList = findViewById(com.app.chatroomwidget.R.id.listview_danmu);
		giftImage =  findViewById(com.app.chatroomwidget.R.id.img_giftview);
		container =  findViewById(com.app.chatroomwidget.R.id.giftgroupview);
		chatIcon =  findViewById(com.app.chatroomwidget.R.id.imgb_chat);
		speakerIcon =  findViewById(com.app.chatroomwidget.R.id.imgb_speaker);
		micIcon =  findViewById(com.app.chatroomwidget.R.id.imgb_mic);
		giftIconOne =  findViewById(com.app.chatroomwidget.R.id.img_room_gift);
		avatarImage3 =  findViewById(com.app.chatroomwidget.R.id.img_live_top_left);
		avatarImage4 =  findViewById(com.app.chatroomwidget.R.id.img_live_top_right);
		hintText = findViewById(com.app.chatroomwidget.R.id.tv_liveroom_name);
		onlineCountText = findViewById(com.app.chatroomwidget.R.id.tv_liveroom_usernum);
		hostAvatar = findViewById(com.app.chatroomwidget.R.id.img_host_avatar);
		guestAvatar = findViewById(com.app.chatroomwidget.R.id.img_host_avatar_right);
		countdownText = findViewById(com.app.chatroomwidget.R.id.tv_host_name);
		guestNickname = findViewById(com.app.chatroomwidget.R.id.tv_host_name_right);

		contentView = findViewById(com.app.chatroomwidget.R.id.layout_gift_show);
		titleText = findViewById(com.app.chatroomwidget.R.id.tv_showgiftinfo);
		giftCount = findViewById(com.app.chatroomwidget.R.id.tv_giftnum);
		bottomBar = findViewById(com.app.chatroomwidget.R.id.view_contribution_list);
		AppUtils.setupWindow(this);
		rocketView = findViewById(com.app.chatroomwidget.R.id.rocketView);
		rocketView.setRocketListener(this);
		themeGrid = findViewById(com.app.chatroomwidget.R.id.grid_action_menu);
		ArrayList<MenuActionItemB> menuActionItemBS = new ArrayList<>();
		menuAdapter = new MenuAdapter(menuActionItemBS, roomController);
		themeGrid.setAdapter(menuAdapter);

		backgroundImage2 = findViewById(com.app.chatroomwidget.R.id.layout_cp_group_avatar);
		effectGif = findViewById(com.app.chatroomwidget.R.id.img_host_ornament);
		blastGifView = findViewById(com.app.chatroomwidget.R.id.img_host_ornament_right);

		entranceGifView = findViewById(com.app.chatroomwidget.R.id.img_host_emoji);
		bottomGifView = findViewById(com.app.chatroomwidget.R.id.img_host_emoji_right);
		emojiContentLayout = findViewById(com.app.chatroomwidget.R.id.layout_emoji_content);
		avatarIcon = findViewById(com.app.chatroomwidget.R.id.icon_emoji);
		badgeImage = findViewById(com.app.chatroomwidget.R.id.img_game_launched);
		micButton = findViewById(com.app.chatroomwidget.R.id.icon_more);
		backgroundView = findViewById(com.app.chatroomwidget.R.id.layout_total_view);
		emojiView = findViewById(com.app.chatroomwidget.R.id.layout_emoji_view);
		bottomPanel = findViewById(com.app.chatroomwidget.R.id.layout_more_seletor);
		emojiPager = findViewById(com.app.chatroomwidget.R.id.view_pager_emoji);

		indicatorLayout = findViewById(com.app.chatroomwidget.R.id.layout_small_zero);
		headerView = findViewById(com.app.chatroomwidget.R.id.layout_laohuji_view);
		laohujiRightView = findViewById(com.app.chatroomwidget.R.id.layout_laohuji_view_right);

		iconTwo =  findViewById(com.app.chatroomwidget.R.id.icon_laohuji_main);
		backgroundImage = findViewById(com.app.chatroomwidget.R.id.icon_laohuji_main_right);

		coinIcon =  findViewById(com.app.chatroomwidget.R.id.img_laohuji_1);
		diceImage =  findViewById(com.app.chatroomwidget.R.id.img_laohuji_2);
		heartIcon =  findViewById(com.app.chatroomwidget.R.id.img_laohuji_3);
		resultExtraB1 =  findViewById(com.app.chatroomwidget.R.id.img_laohuji_1_right);
		badgeIcon = findViewById(com.app.chatroomwidget.R.id.img_laohuji_2_right);
		flipImage =  findViewById(com.app.chatroomwidget.R.id.img_laohuji_3_right);

		redArray = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_laohuji_red);
		greenArray = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_laohuji_green);
		goldArray = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_laohuji_glod);
		backgroundView2 = findViewById(com.app.chatroomwidget.R.id.view_gray_mask);

		laohujiIcons = new ImageView[]{coinIcon,diceImage,heartIcon};
		flipImages = new ImageView[]{resultExtraB1,
				badgeIcon,flipImage};

		maoResIds = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_mora);
		diceArray = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_dice);
		seatLeftMargins = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_sequence);
		coinArray = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_conis);

		laohujiArrays.add(redArray);
		laohujiArrays.add(greenArray);
		laohujiArrays.add(goldArray);

		leftWave = findViewById(com.app.chatroomwidget.R.id.view_voice_border);
		waveView =  findViewById(com.app.chatroomwidget.R.id.view_voice_border_right);

		backgroundView3 = findViewById(com.app.chatroomwidget.R.id.layout_bottom);
		emojiPager2 = findViewById(com.app.chatroomwidget.R.id.view_pager_themes);
		closeImage = findViewById(com.app.chatroomwidget.R.id.img_no_homeland);
		countText2 = findViewById(com.app.chatroomwidget.R.id.txt_pay_themes);

		bonusView = findViewById(com.app.chatroomwidget.R.id.layout_themes_view);
		indicatorLayout2 = findViewById(com.app.chatroomwidget.R.id.layout_themes_zero);
		rankIcon = findViewById(com.app.chatroomwidget.R.id.icon_share);
		floatView = findViewById(com.app.chatroomwidget.R.id.view_room_notify);
		noticeText = findViewById(com.app.chatroomwidget.R.id.tv_room_notidy_content);
		carInfoText =  findViewById(com.app.chatroomwidget.R.id.tv_user_with_car_info);
		redPacketView = findViewById(com.app.chatroomwidget.R.id.layout_redpack_view);
		redPacketCountText = findViewById(com.app.chatroomwidget.R.id.txt_redpack_num);
		pkManager = new GiftPanelController(this, this);
		familyRankView = findViewById(com.app.chatroomwidget.R.id.familyRankView);
		seats = new ArrayList<>();
		pendingSeatList = new ArrayList<>();
		LinearLayout ll_gift_parent = (LinearLayout) findViewById(com.app.chatroomwidget.R.id.ll_gift_parent);
		giftControl = new GiftControl(this);
		giftControl.setGiftLayout(ll_gift_parent, 2)
				.setReverse(false)
				.setCustomAnim(new DefaultGiftAnim());
		addViewAction();
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		giftQueue2 = new LinkedList<>();
		giftQueue = new LinkedList<>();
		avatarImage = findViewById(com.app.chatroomwidget.R.id.img_light_accepter_avatar);
		leftAvatar = findViewById(com.app.chatroomwidget.R.id.img_light_sender_avatar);
		labelText =  findViewById(com.app.chatroomwidget.R.id.txt_light_sender_name);
		countText = findViewById(com.app.chatroomwidget.R.id.txt_light_accepter_name);
		crownIcon =  findViewById(com.app.chatroomwidget.R.id.img_send_gift);
		priceText =  findViewById(com.app.chatroomwidget.R.id.txt_send_nums);
		oneLightBg =  findViewById(com.app.chatroomwidget.R.id.view_one_light_bg);
		giftEntry = findViewById(com.app.chatroomwidget.R.id.layout_one_light);
		bannerView =  findViewById(com.app.chatroomwidget.R.id.layout_room_banner);
	}
}
