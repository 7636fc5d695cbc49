package com.app.chatRoom;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.agora.RoomHandler;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.adapter.UserListAdapter;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.popup.GiftPanelController;
import com.app.chatRoom.popup.RoomPopup;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.seat.CountdownTimer;
import com.app.chatRoom.seat.EmojiPageManager;
import com.app.chatRoom.seat.GiftPopupWindow;
import com.app.chatRoom.seat.RocketListener;
import com.app.chatRoom.seat.SeatToggleListener;
import com.app.chatRoom.seat.ThemeManager;
import com.app.chatRoom.views.effect.EffectView;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThemeB;
import com.app.views.MarqueeTextView;
import com.app.widget.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.SharePopwindow;
import com.youth.banner.Banner;

import base.core.loader.ImageLoader;
import base.core.model.ModelData;
import base.core.model.ModelItem;
import lib.util.common.CommonHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Voice chat room screen. It binds the seat grid and user list, relays room and channel events,
 * and hosts the emoji, theme and anchor popups.
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener,
	RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketListener,
		ActionListenerHost.ActionListener, ChatHost.ChatHostListener {

	private interface IntCallback {
		void onResult(int value);
	}

	private static final int requestCode = 10086;

	public static String MORA = "mora";

	public static String DICE = "dice";

	public static String SLOT_MACHINE = "slot_machine";

	public static String PUMPING_NUMBER = "pumping_number";

	public static String FLIPCOIN = "flipcoin";

	/**
	 * A weak reference lets code outside the activity reach it without keeping a finished activity
	 * from being collected.
	 */
	public static WeakReference<CpRoomActivity> activityRef;

	SeatAdapter seatAdapter;
	private boolean roomLocked;
	private UserListAdapter listAdapter;
	private Thread workerThread;
	private GiftPanelController giftPanelController;
	ImageLoader imageLoader;
	private RoomStatusReceiver statusReceiver;
	private GiftControl giftControl;
	LiveRoomPresenter roomController;
	private RoomActionReceiver actionReceiver;
	private SVGACallback svgaCallback;
	private CommonHelper commonHelper;
	private AudioManager audioManager;
	private ClipboardManager clipboardManager;
	private GifImageView giftIcon;
	private PopupWindow popupWindow;
	private GifImageView giftIcon2;
	private EffectView effectView;
	private View anchorSelfView;
	private ImageView crownIcon;
	private PopupWindow seatPopup;
	private ImageView crownIcon2;
	private List<ThemeB> themeList;
	private Runnable noticeRunnable;
	private View seatPopupView;
	private ImageView chatIcon;
	private GridView menuGrid;
	private PopupWindow menuPopup;
	private View emojiContentLayout;
	private MenuAdapter menuAdapter;
	private View loadingView;
	private View menuPopupView;
	private View bottomView;
	private PopupWindow giftPopup;
	private View emojiView;
	private RoomHandler roomHandler;
	private View giftPopupView;
	private View overlayView;
	private ModelData modelData;
	private PopupWindow morePopup;
	private ViewPager emojiPager;
	private boolean emojiLoaded;
	private View morePopupView;
	private LinearLayout emojiIndicator;
	private CircleImageView leftAvatar;
	private View topPanel;
	private View topPanel2;
	private CircleImageView rightAvatar;
	private View bottomPanel;
	private View bottomPanel2;
	private ImageView badgeIcon;
	private TextView nicknameText;
	private ImageView avatarIcon;
	private TextView guestNickname;
	private TextView onlineCountText;
	private ImageView micIcon;
	private TextView countdownText;
	private GifImageView hostGif;
	private ImageView diceIcon;
	private ImageView flipImage;
	private GifImageView guestGif;
	private ImageView diceImage;
	private TextView hintText;
	private RocketView rocketView;
	private ImageView closeIcon;
	private View bannerLayout;
	private SVGAImageView svgaImageView;
	private ImageView shareIcon;
	private Banner banner;
	private ImageView settingIcon;
	private FamilyRankView familyRankView;
	private Red_packet redPacket;
	private ImageView backgroundImage;
	private GridView seatGrid;
	private int[] seatImageIds;
	private ListView messageList;
	private int[] muteImageIds;
	LiveRoomInfoP roomInfo;
	List<LiveSeatB> seats;
	private int[] waveImageIds;
	int seatCount;
	private List<LiveSeatB> queueSeats;
	private int[] frameImageIds;
	private LiveSeatB currentSeat;
	private ImageView giftImage;
	private int[] crownImageIds;
	private boolean isHost;
	private ImageView muteImage;
	private int[] levelImageIds;
	private ImageView lockImage;
	private int[] emojiImageIds;
	private View guideView;
	private ImageView hostFrame;
	private ImageView[] hostImages;
	private ImageView guestFrame;
	private ImageView[] guestImages;
	private ImageView hostCrown;
	private View noticeLayout;
	CircleImageView hostAvatar;
	private MarqueeTextView noticeText;
	boolean noticeShowing;
	private CircleImageView guestAvatar;
	private AudioManager audioManager2;
	private WaveView hostWave;
	private PkActionInfoP pkInfo;
	private WaveView guestWave;
	private TextView pkText;
	private TextView hostName;
	View maskView;
	private TextView guestName;
	private View emojiBackground;
	private ImageView roomIcon;
	private ViewPager themeGrid;
	private TextView roomName;
	private ImageView closeImage;
	private TextView roomIdText;
	private TextView themeHint;
	private int pkSeconds;
	private View headerView;
	private View themeLayout;
	private View footerView;
	private RoomPopup roomPopup;
	private TextView hotText;
	private ChatHost chatHost;
	private ImageView lockIcon;
	private LinearLayout indicatorLayout2;
	private ViewGroup rootLayout;
	private ImageView themeIcon;
	private SparseArray<CountdownTimer> seatTimers;
	private LiveSeatB selectedSeat;
	private boolean isActive = true;
	private boolean isClosed = false;
	private boolean active = true;
	private int onlineCount = 0;
	private HashMap<String, Integer> avatarIndexes = new HashMap<String, Integer>();
	private HashSet<Integer> userIds = new HashSet<Integer>();
	private LinkedList<GiftNotifyB> giftQueue = null;
	private LinkedList<GiftNotifyB> giftQueue2 = null;
	private List<Integer> mutedUserIds = new ArrayList<Integer>();
	private ShareDetailsP shareDetails = null;
	/**
	 * This must equal the message code the handler checks to bind the adapters.
	 */
	private final int msgInitAdapters = 450;
	private List<int[]> imageIdGroups = new ArrayList<int[]>();
	private String[] menuItems = null;

	// what == 1 shows the emoji pages, what == 450 binds the seat and user list adapters
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			int what = message.what;
			if (what != 1) {
				if (what != msgInitAdapters) {
					// Any other message code goes to the default handling.
					super.handleMessage(message);
				} else {
					CpRoomActivity activity = CpRoomActivity.this;
					activity.clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
					seatAdapter = new SeatAdapter(seats, imageLoader, roomController, seatGrid);
					seatGrid.setAdapter(seatAdapter);
					listAdapter = new UserListAdapter(queueSeats, CpRoomActivity.this, imageLoader,
							CpRoomActivity.this);
					messageList.setAdapter(listAdapter);
					// The room is loaded only after both adapters are bound, so room data arriving
					// from loadRoom always finds seatAdapter and listAdapter in place.
					roomController.loadRoom();
				}
			} else {
				// The flag is set before the pages are built. message.obj must hold the emoji list
				// for EmojiPageManager.
				emojiLoaded = true;
				EmojiPageManager.getInstance().setListener(emojiListener);
				EmojiPageManager.getInstance().show(CpRoomActivity.this, (List) message.obj,
						emojiIndicator, emojiPager);
			}
		}
	};

	ActionListenerHost actionHost = null;

	private int roomMode = 2;

	private List<ModelItem> items = new ArrayList<ModelItem>();

	private ModelItem[] itemArray = null;

	private boolean isRecording = false;

	boolean isMuted = false;

	private boolean speakerOn = true;

	private boolean gameRunning = false;

	private ObjectAnimator badgeAnimator = null;

	private ObjectAnimator diceAnimator = null;

	private AnimatorSet animatorSet = null;

	private boolean dataLoaded = false;

	private int disconnectTime = 0;

	private String clientUrl = null;

	private ObjectAnimator bannerAnimator = null;

	private CountdownTimer currentEffect = null;

	boolean canSendEmoji = true;

	AnimationDrawable seatAnimation = null;

	private CountDownTimer countDownTimer = null;

	private CountDownTimer countDownTimer2 = null;

	private SeatToggleListener seatListener = new SeatToggleListener() {
		@Override
		public void onSeatToggled(int position, boolean isOpen) {
			// Each open or close of a seat position is forwarded straight to the presenter.
			roomController.setCommonsSeat(position, isOpen);
		}
	};

	private RocketListener emojiListener = new RocketListener() {
		@Override
		public void onEmojiClicked(int position, EmojiB emoji) {
			// Taps are ignored while canSendEmoji is false or when the emoji id is zero or
			// negative. Both send paths below clear the flag, so only one emoji goes out until
			// something sets it true again.
			if (canSendEmoji && emoji.getId() >0){
				// The emoji code must not be null here. The five game codes are handed to the
				// presenter instead of being broadcast directly as an animated emoji.
				if (emoji.getCode().equals(SLOT_MACHINE) || emoji.getCode().equals(MORA)
						|| emoji.getCode().equals(DICE) || emoji.getCode().equals(FLIPCOIN)
						|| emoji.getCode().equals(PUMPING_NUMBER)){

					roomController.sendEmoji(emoji);
					// The game path returns without hiding the panel or showing the mask.
					canSendEmoji = false;

					return;
				}

				AgroaMsg m1 = new AgroaMsg();
				m1.action = AgroaMsg.ActionType.SENDGIF.getVelue();
				m1.isBySelf = true;
				m1.seatInfo = new LiveSeatB();
				m1.seatInfo.setCode(emoji.getCode());
				m1.seatInfo.setUser_id(roomController.getCurrentUser().getId());
				m1.seatInfo.setNickname(roomController.getCurrentUser().getNickname());
				m1.seatInfo.setGifPicUrl(emoji.getDynamic_image_url());
				m1.seatInfo.setSegment(roomController.getCurrentUser().getSegment());
				// Only one medal source is copied: the list when it has entries, otherwise the
				// single URL if it is non-empty. With neither, the seat info carries no medal.
				if (roomController.getCurrentUser().getMedal_image_urls() != null && roomController.getCurrentUser().getMedal_image_urls().size() > 0){
					m1.seatInfo.setMedal_image_urls(roomController.getCurrentUser().getMedal_image_urls());
				}
				else if(!TextUtils.isEmpty(roomController.getCurrentUser().getMedal_image_url())){
					m1.seatInfo.setMedal_image_url(roomController.getCurrentUser().getMedal_image_url());
				}
				m1.duration = emoji.getDuration();

				// The message is sent as JSON on the channel the presenter is currently in. It is
				// marked isBySelf and carries the emoji's duration.
				AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(m1));
				
				canSendEmoji = false;

				// The emoji panel is closed and the mask covers the room after a send, so a second
				// pick can't be made from the same panel.
				emojiContentLayout.setVisibility(View.GONE);

				emojiBackground.setBackgroundColor(getResources().getColor(R.color.transparent));
				maskView.setVisibility(View.VISIBLE);
				maskView.setBackgroundColor(getResources().getColor(R.color.color_view_mask));

				MobclickAgent.onEvent(getActivity(), "10009", new HashMap<String, String>());
			}
		}
	};

	private SharePopwindow sharePopup = null;

	private GiftPopupWindow giftPopupWindow = null;

	private Handler noticeHandler = new Handler();

	private LinkedList<RoomNotice> noticeQueue = new LinkedList<RoomNotice>();

	private Dialog loadingDialog = null;

	private void showThemes(List<ThemeB> themes) {
		// A null or empty list hides the theme pager and shows closeImage instead. In that case
		// themeList keeps its previous value.
		if (themes != null && themes.size() > 0){
			themeList = themes;

			themeGrid.setVisibility(View.VISIBLE);
			closeImage.setVisibility(View.GONE);

			// The toggle listener is registered before show so the pages it builds can report seat
			// toggles to the presenter.
			ThemeManager.getInstance().setListener(seatListener);

			ThemeManager.getInstance().show(this, roomController,
					indicatorLayout2, themeGrid, themes, roomInfo.getTheme_image_url(), true);
		}
		else{
			themeGrid.setVisibility(View.GONE);
			closeImage.setVisibility(View.VISIBLE);
		}
	}

	private void showAnchorMenu(){
		// Every call inflates a new view and replaces popupWindow. The dismiss handlers below act
		// on whichever popup is stored last.
		anchorSelfView = View.inflate(this, R.layout.pop_liveroom_anchorself, null);
		popupWindow = new PopupWindow(anchorSelfView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Button btnSeatLeave = (Button) anchorSelfView.findViewById(R.id.btn_seat_leave);
		Button btnCheckuserInfo = (Button) anchorSelfView.findViewById(R.id.btn_checkuser_info);
		Button btnCancle = (Button) anchorSelfView.findViewById(R.id.btn_cancle);

		// 需要设置一下此参数，点击外边可消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);

		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		btnSeatLeave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Map<String, String> map = new HashMap<String, String>();
				map.put("src", "下麦");
				MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);

				// selectedSeat is read when the button is clicked, not when the menu is built. It
				// must be non-null by then.
				roomController.updateSeatPosition(selectedSeat.getId(), 0);
				popupWindow.dismiss();
			}
		});

		btnCheckuserInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Map<String, String> map = new HashMap<String, String>();
				map.put("src", "房间");
				MobclickAgent.onEvent(CpRoomActivity.this, "10013", map);

				UserForm form = new UserForm();
				// The form is sent with only room_src set.
				form.room_src = 1;
				AppController.getAppController2().showUserInfo(form);

				popupWindow.dismiss();
			}
		});

		// The menu spans the full width and sits at the bottom of the window.
		popupWindow.showAtLocation(anchorSelfView, Gravity.BOTTOM, 0, 0);
	}
}
