/*
 * Runs a voice chat room screen with a host avatar, a second "other user" avatar and a grid of
 * guest seats, and keeps it in step with the room's audio channel through AgoraHelper. Entry flows
 * from initRoom (views, broadcast receiver, then handler message 450, which creates the adapters
 * and requests room info) to onRoomEntered, which sets ids, joins the channel and restores seat
 * and microphone state. Most user actions are serialized with Gson and sent with
 * sendChannelMessage. Incoming messages are dispatched by action string in onAgroaMessage to
 * handlers such as handleSeatMessage, the gift queues and the mini-game timers. A background gift
 * thread drains giftQueue and giftQueue2 under giftQueueLock, while GiftReceiver turns local
 * websocket broadcasts into channel messages or local queue entries. leaveRoom and
 * releaseResources undo this setup: they stop the gift thread, cancel timers and animators,
 * unregister the receiver and clear shared runtime state.
 */
package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.adapter.UserListAdapter;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.seat.EffectManager;
import com.app.chatRoom.popup.SeatCache;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.popup.GiftPanelController;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.seat.CountdownTimer;
import com.app.chatRoom.seat.GiftPopupWindow;
import com.app.chatRoom.seat.RocketListener;
import com.app.chatRoom.seat.SeatToggleListener;
import com.app.chatRoom.seat.ThemeManager;
import com.app.chatRoom.views.banner.ActivitiesAdapter;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.gift.GiftPanel;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.controller.user.GifLoader;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.BaseAppContext;
import com.app.model.FRuntimeData;
import com.app.model.WebSocketMsgForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.PkAgora;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleAgoraMsg;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;
import com.app.util.AppInitializer;
import com.app.util.LogUtil;
import com.app.util.ScreenUtils;
import com.app.util.ToastUtil;
import com.app.utils.AppUtils;
import com.app.utils.GifDecodeTask;
import com.app.views.MarqueeTextView;
import com.app.websocket.WSManager;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.widget.GiftManager;
import com.app.chatRoom.views.gifdoublehit.CustomGiftAnim;
import com.app.widget.LoginChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.app.chatRoom.fragment.InputFragment;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.RtmChatManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.SharePopwindow;
import com.umeng.loginshare.ThirdManager;
import com.youth.banner.Banner;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import lib.common.chat.ChatItem;
import lib.common.gift.GiftFlyAnimator;
import lib.common.image.ImageLoader;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import base.common.notice.RoomNoticeController;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener,
	RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketListener,
		ActionListenerHost.ActionListener, ChatHost.ChatHostListener {


	private interface IntCallback {
		void onResult(int value);
	}

	/**
	 * Same value as the literal 10086 that goToGiftStore passes to goToForResult and that
	 * onActivityResult checks for the gift store's result. Inside onActivityResult this field is
	 * shadowed by the parameter of the same name.
	 */
	private static final int requestCode = 10086;

	/**
	 * Codes that turn an emoji into a seat mini-game instead of a plain animated picture.
	 * emojiListener, sendGifEmoji, onAgroaMessage and playSeatAnimation compare emoji or seat
	 * codes against these. The GAME_* constants further down hold the same five strings for
	 * startGameAnimation.
	 */
	public static String MORA = "mora";

	public static String DICE = "dice";

	public static String SLOT_MACHINE = "slot_machine";

	public static String PUMPING_NUMBER = "pumping_number";

	public static String FLIPCOIN = "flipcoin";

	/**
	 * Weak handle to the instance that last entered a room. It is set in onRoomEntered and cleared
	 * in releaseResources and closeActiveRoom, so the static closeActiveRoom can make the live
	 * room leave without keeping a finished activity reachable.
	 */
	public static WeakReference<CpRoomActivity> activityRef;

	/**
	 * Adapter of seatGrid, created only when handler message 450 runs. It wraps the seats list,
	 * and updateSeat(position, seat) is how single seat changes are redrawn throughout the class.
	 */
	SeatAdapter seatAdapter;
	private boolean roomLocked;
	/**
	 * Adapter of messageList, also created by handler message 450, over queueSeats.
	 * notifySeatChanged appends to it only when it is non-null, whereas refreshRoomInfo and
	 * showLiveMessage use it directly and so rely on the adapters existing first.
	 */
	private UserListAdapter listAdapter;
	private Thread workerThread;
	private GiftPanelController giftPanelController;
	/**
	 * Image loader built in initView with ImageLoader(0). It is used for avatars, gift icons,
	 * badges and effect backgrounds.
	 */
	ImageLoader imageLoader;
	private GiftControl giftControl;
	/**
	 * Presenter created at the start of initView. Nearly every method reads the current user, host
	 * id, other user id, room id and channel name through it, so nothing here may run before
	 * initRoom.
	 */
	LiveRoomPresenter roomController;
	private SVGACallback svgaCallback;
	private AudioManager audioManager;
	private ClipboardManager clipboardManager;
	private ImageView giftIcon;
	/**
	 * Own-seat popup from showAnchorMenu. A new window replaces it on every call, and its buttons
	 * dismiss whichever window this field holds at click time.
	 */
	private PopupWindow popupWindow;
	private GifImageView giftIcon2;
	private View anchorSelfView;
	private ImageView crownIcon;
	private PopupWindow seatPopup;
	private ImageView crownIcon2;
	/**
	 * Themes last passed to showThemes with content. containsTheme searches it to decide whether
	 * setRoomBackground can refresh the theme pager locally or must ask the presenter to reload
	 * themes.
	 */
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
	private View giftPopupView;
	private View overlayView;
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
	/**
	 * Red packet from room activities or a RED_PACKET message. Clicking the red packet view opens
	 * its client_url when present.
	 */
	private Red_packet redPacket;
	private ImageView backgroundImage;
	/**
	 * Grid of guest seats. Its visibility decides the host menu's show/hide seat label and whether
	 * the invite button appears. The voice-wave and gift-position code treat grid child j as
	 * belonging to seats entry j.
	 */
	private GridView seatGrid;
	private int[] seatImageIds;
	/**
	 * List view that shows listAdapter, the chat and system message list.
	 */
	private ListView messageList;
	private int[] muteImageIds;
	/**
	 * Room data received in onRoomEntered and then patched in place by theme, name, sound quality
	 * and PK messages. Most handlers dereference it without a null check.
	 */
	LiveRoomInfoP roomInfo;
	/**
	 * Seat list created empty in initView and handed to SeatAdapter. Handlers look seats up by
	 * index, seat id or user id, replace or mutate entries in place, then redraw through
	 * seatAdapter.
	 */
	List<LiveSeatB> seats;
	private int[] waveImageIds;
	int seatCount;
	/**
	 * Backing list given to UserListAdapter for messageList.
	 */
	private List<LiveSeatB> queueSeats = new ArrayList<>();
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
	/**
	 * Last PK announced by an INITIATE_PK message with actionType 1. Later PK messages copy their
	 * scores into it, and the next announcement first posts this PK's result if it has not yet
	 * expired.
	 */
	private PkActionInfoP pkInfo;
	private WaveView guestWave;
	private TextView pkText;
	private TextView hostName;
	View maskView;
	private TextView guestName;
	private View emojiBackground;
	private ImageView roomIcon;
	private GridView themeGrid;
	private TextView roomName;
	private ImageView closeImage;
	private TextView roomIdText;
	private TextView themeHint;
	private int pkSeconds;
	private View headerView;
	private View themeLayout;
	private View footerView;
	private TextView hotText;
	private ChatHost chatHost;
	private ImageView lockIcon;
	private LinearLayout indicatorLayout2;
	private ViewGroup rootLayout;
	private ImageView themeIcon;
	/**
	 * Countdown timers of running seat mini-games, keyed by seat id. startGameAnimation creates
	 * the map lazily, the timer's onFinish sets it back to null once it is empty, and
	 * releaseResources drops it, so every access null-checks it.
	 */
	private SparseArray<CountdownTimer> seatTimers;
	/**
	 * Seat or user the open popup menu acts on. It is set by onSeatClicked, onHostSeatChanged, the
	 * avatar clicks and onPkUser, and the button listeners read it when clicked, so a later
	 * assignment changes what an already open menu acts on.
	 */
	private LiveSeatB selectedSeat;
	/**
	 * Inverse of the current speaker state, stored by setSpeakerState as !newValue. Each
	 * setSpeakerState(isActive) call therefore flips the speaker: starting from true, the first
	 * call turns the speaker on and stores false, and the next turns it off and stores true. The
	 * speaker button and refreshRoomInfo both call it this way.
	 */
	private boolean isActive = true;
	/**
	 * Inverse of the current microphone state, stored by setMicState as !newValue. The mic button
	 * calls setMicState(isClosed, true), which flips the microphone and broadcasts the change.
	 */
	private boolean isClosed = false;
	/**
	 * Microphone value last pushed by setMicState with sendIfNeeded set. Calls that only apply the
	 * state locally leave it unchanged.
	 */
	private boolean active = true;
	/**
	 * Number shown in the online header. It is set from the room's user_num and from a topic
	 * message's onlineNum, raised by ENTER_ROOM messages and onUserEntered, and lowered on leaves
	 * only while it is above 1.
	 */
	private int onlineCount = 0;
	private HashMap<String, Integer> avatarIndexes = new HashMap<String, Integer>();
	private HashSet<Integer> userIds = new HashSet<Integer>();
	/**
	 * Queue for car and other pending gift notices, filled by addToPendingGifts from CAR messages.
	 * The gift thread always drains it before giftQueue2 and plays each entry with playSvgaGift.
	 * It stays null until initView creates it, and adds made before that are dropped.
	 */
	private LinkedList<GiftNotifyB> giftQueue = null;
	/**
	 * Queue for ordinary gift notices and blasting gifts, filled by addToGiftQueue. The gift
	 * thread removes expired entries, sorts the rest, moves the user's own gifts forward and shows
	 * one entry at a time.
	 */
	private LinkedList<GiftNotifyB> giftQueue2 = null;
	/**
	 * Guards both gift queues. Every add and remove, and the prune, sort and take step in the gift
	 * thread, happen while holding this lock, because the UI thread fills the queues and the gift
	 * thread empties them.
	 */
	private final Object giftQueueLock = new Object();
	/**
	 * User ids this client has muted in public chat from the seat menu. When the chat moderation
	 * buttons are enabled, showSeatMenu shows unmute for ids in this list and mute for everyone
	 * else.
	 */
	private List<Integer> mutedUserIds = new ArrayList<Integer>();
	/**
	 * Share data, null until onShareDetails delivers it. While it is null, the share icon asks the
	 * presenter for it instead of opening the popup.
	 */
	private ShareDetailsP shareDetails = null;
	/**
	 * Same value as the literal 450 that initRoom posts. When the handler sees it, it builds the
	 * adapters.
	 */
	private final int msgInitAdapters = 450;
	private String[] menuItems = null;

	// what == 1 shows the emoji pages, what == 450 binds the seat and user list adapters
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			int what = message.what;
			if (what != 1) {
				if (what != msgInitAdapters) {
					super.handleMessage(message);
				} else {
					CpRoomActivity activity = CpRoomActivity.this;
					// The clipboard service is fetched here, together with the adapters, rather
					// than in initView.
					activity.clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
					// The adapters are created in a posted message that runs after initRoom has
					// finished initView, so every view reference passed in is already set.
					seatAdapter = new SeatAdapter(seats, imageLoader, roomController, seatGrid);
					seatGrid.setAdapter(seatAdapter);
					listAdapter = new UserListAdapter(queueSeats, CpRoomActivity.this, imageLoader,
							CpRoomActivity.this);
					messageList.setAdapter(listAdapter);
					// Room info is requested only after both adapters exist. The room-entry path
					// calls updateSeats and refreshRoomInfo, which use seatAdapter and listAdapter
					// without null checks.
					roomController.loadRoomInfo();
				}
			} else {
				// message.obj is the emoji list from onEmojiListLoaded. emojiListener is
				// registered before the pages are bound, so taps on the pages built by bindPager
				// reach it.
				emojiLoaded = true;
				EffectManager.getInstance().setCallback(emojiListener);
				EffectManager.getInstance().bindPager(CpRoomActivity.this, (List) message.obj,
						indicatorLayout, emojiPager);
			}
		}
	};

	ActionListenerHost actionHost = null;

	private int roomMode = 2;



	private boolean isRecording = false;

	boolean isMuted = false;

	private boolean speakerOn = true;

	/**
	 * Set while an SVGA gift animation plays. showGift raises it and the SVGA onFinished callback
	 * in initView clears it. The gift thread waits while it is true and clears it itself after its
	 * 23rd wait of 666 ms, about 15.3 s.
	 */
	private boolean gameRunning = false;

	/**
	 * Slide-in animator of the light-gift layout, built by initSlideAnimators to move from 1100 px
	 * to 0 in 200 ms. releaseResources resets it to null.
	 */
	private ObjectAnimator badgeAnimator = null;

	/**
	 * Slide-out animator of the same layout, built by initSlideAnimators to move from 0 to -1100
	 * px over 200 ms after a 1600 ms delay.
	 */
	private ObjectAnimator diceAnimator = null;

	/**
	 * Animator set of the light-gift layout. showOneLightGift cancels a running one and starts a
	 * new one, and the end listener sets the field back to null so the next gift builds a fresh
	 * set.
	 */
	private AnimatorSet animatorSet = null;

	/**
	 * While this is false, tapping the emoji icon asks the presenter to load the emoji list; the
	 * list arrives in onEmojiListLoaded.
	 */
	private boolean dataLoaded = false;

	/**
	 * Epoch seconds of the last network loss, or of the last quick recovery. NetworkChangeReceiver
	 * compares it with the reconnect time against a 35 s limit.
	 */
	private int disconnectTime = 0;

	/**
	 * Target of the game badge click. It is set from GAMENOTICE messages that carry a client_url
	 * and from the game entry of room activities.
	 */
	private String clientUrl = null;

	/**
	 * Banner slide animator, created on the first showGiftBanner call and reused afterwards;
	 * releaseResources cancels it.
	 */
	private ObjectAnimator bannerAnimator = null;

	/**
	 * Countdown timer of the latest seat mini-game from startGameAnimation. Earlier timers stay
	 * reachable only through seatTimers.
	 */
	private CountdownTimer currentEffect = null;

	/**
	 * Gate for sending emojis. It is cleared as soon as an emoji or game is sent. Whichever finish
	 * path runs restores it: the game countdown's onFinish for one's own game, the delayed reset
	 * in playGifEffect, the result timers, or sendGifEmoji when the presenter returns no emoji.
	 */
	boolean canSendEmoji = true;

	/**
	 * Frame animation playing on the host or other-user game overlay. The result timers stop it at
	 * the reveal tick and set it to null in onFinish.
	 */
	AnimationDrawable seatAnimation = null;

	/**
	 * Primary-overlay result timer from startResultTimerPrimary; releaseResources cancels it.
	 */
	private CountDownTimer countDownTimer = null;

	/**
	 * Secondary-overlay result timer from startResultTimerSecondary, set to null by its own
	 * onFinish once the overlay is reset.
	 */
	private CountDownTimer countDownTimer2 = null;

	/**
	 * Receives seat open/close toggles from ThemeManager, where showThemes registers it, and
	 * passes them straight to the presenter.
	 */
	private SeatToggleListener seatListener = new SeatToggleListener() {
		@Override
		public void onSeatToggled(int position, boolean isOpen) {
			roomController.setCommonsSeat(position, isOpen);
		}
	};

	/**
	 * Click handler for the emoji pager pages, registered on EffectManager by handler message 1.
	 * Game codes are handed to roomController.sendEmoji, and other emojis are broadcast here as a
	 * SENDGIF message. Both paths clear canSendEmoji, so nothing else can be sent until a finish
	 * callback restores it.
	 */
	private RocketListener emojiListener = new RocketListener() {
		@Override
		public void onEmojiClicked(int position, EmojiB emoji) {
			// Ignored while a previous emoji is still running or when the emoji id is not
			// positive.
			if (canSendEmoji && emoji.getId() >0){
				if (emoji.getCode().equals(SLOT_MACHINE) || emoji.getCode().equals(MORA)
						|| emoji.getCode().equals(DICE) || emoji.getCode().equals(FLIPCOIN)
						|| emoji.getCode().equals(PUMPING_NUMBER)){

					// Game emojis go through the presenter and stop here. The SENDGIF message for
					// a game is built in sendGifEmoji, which receives the random number as an
					// argument.
					roomController.sendEmoji(emoji);
					canSendEmoji = false;

					return;
				}

				// Plain emoji: the message carries the sender's id, nickname, segment, medal
				// images and the dynamic image URL, so each receiver can draw it on the sender's
				// seat or avatar.
				AgroaMsg emojiMsg = new AgroaMsg();
				emojiMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
				emojiMsg.isBySelf = true;
				emojiMsg.seatInfo = new LiveSeatB();
				emojiMsg.seatInfo.setCode(emoji.getCode());
				emojiMsg.seatInfo.setUser_id(roomController.getUserDetail().getId());
				emojiMsg.seatInfo.setNickname(roomController.getUserDetail().getNickname());
				emojiMsg.seatInfo.setGifPicUrl(emoji.getDynamic_image_url());
				emojiMsg.seatInfo.setSegment(roomController.getUserDetail().getSegment());
				// A non-empty medal list takes precedence; the single medal URL is used only when
				// the list is missing or empty.
				if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0){
					emojiMsg.seatInfo.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
				}
				else if(!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())){
					emojiMsg.seatInfo.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
				}
				// Time in seconds the animated picture stays on screen; playGifEffect multiplies
				// it by 1000 for its delay.
				emojiMsg.duration = emoji.getDuration();

				AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(emojiMsg));
				
				canSendEmoji = false;

				// Hides the emoji panel and darkens the screen with the mask until a finish path
				// clears it. maskView is the same view as backgroundView2, and emojiBackground the
				// same as backgroundView3.
				emojiContentLayout.setVisibility(View.GONE);

				emojiBackground.setBackgroundColor(getResources().getColor(R.color.transparent));
				maskView.setVisibility(View.VISIBLE);
				maskView.setBackgroundColor(getResources().getColor(R.color.color_view_mask));

				MobclickAgent.onEvent(getActivity(), "10009", new HashMap<String, String>());
			}
		}
	};

	/**
	 * Share popup, built on the first showSharePopup call and reused afterwards.
	 */
	private SharePopwindow sharePopup = null;

	private GiftPopupWindow giftPopupWindow = null;

	private Handler noticeHandler = new Handler();

	/**
	 * Room notices waiting to be shown. ROOMNOTICE messages append to it, and pendingTask from
	 * onAfterCreate removes one per run.
	 */
	private LinkedList<RoomNotice> noticeQueue = new LinkedList<RoomNotice>();

	/**
	 * Holds the dialog built by showModifyRoomNameDialog, so its close and submit buttons can
	 * cancel it.
	 */
	private Dialog loadingDialog = null;

	/**
	 * Shows the theme pager when themes are available. It stores the list for containsTheme,
	 * registers seatListener with ThemeManager and initializes the pager with the room's current
	 * theme URL. An empty or null list shows the placeholder image instead and leaves themeList
	 * unchanged.
	 */
	private void showThemes(List<ThemeB> themes) {
		if (themes != null && themes.size() > 0){
			themeList = themes;

			emojiPager2.setVisibility(View.VISIBLE);
			closeImage.setVisibility(View.GONE);

			ThemeManager.getInstance().setListener(seatListener);

			ThemeManager.getInstance().init(this, roomController,
					indicatorLayout2, emojiPager2, themes, roomInfo.getTheme_image_url(), true);
		}
		else{
			emojiPager2.setVisibility(View.GONE);
			closeImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Popup shown when the current user taps their own seat in onSeatClicked: leave the seat, open
	 * one's own profile, or cancel. It relies on selectedSeat having been set to that seat before
	 * the call.
	 */
	private void showAnchorMenu(){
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

				// Leaving passes the selected seat id with user id 0 to updateSeatPosition; the
				// kick button in showSeatMenu passes the occupant's id to the same call instead.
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

				// No user_id is set on this form, unlike the other profile openings, which pass
				// the target user's id.
				UserForm form = new UserForm();
				form.room_src = 1;
				AppControllerFacade.getJsBridgeController().openUserDetail(form);

				popupWindow.dismiss();
			}
		});

		// Shown at the bottom of the window, anchored on its own inflated view.
		popupWindow.showAtLocation(anchorSelfView, Gravity.BOTTOM, 0, 0);
	}
    /**
     * First reel image of the primary slot-machine overlay (entry 0 of laohujiIcons); the primary
     * timer's onFinish hides it.
     */
    private ImageView coinIcon;
    /**
     * Image ids of the mora results, loaded in initView; moraResIds points to the same array.
     */
    private int[] maoResIds;

    /**
     * Gift button of the bottom bar. Its click fills the gift panel with buildGiftReceivers.
     */
    private ImageView giftIconOne;

    private interface IndexCallback {
        void onIndexSelected(int index);
    }

    /**
     * Ornament GIF beside the other user's avatar, shown by refreshRoomInfo while that user is
     * online.
     */
    private GifImageView blastGifView;


    /**
     * 弹出头像菜单
     */
    private void showSeatMenu(boolean isBlastPk, final int seatIndex, boolean isOwner) {
        // Moderation menu for a seat or user. isBlastPk enables the chat mute/unmute pair (true
        // from onHostSeatChanged, false from onSeatClicked), seatIndex is the seats index or 10
        // for the host-seat path, and isOwner is the presenter's checkManagerExpired flag. Every
        // rule below only hides buttons, except the music button, which is made visible, so a
        // button keeps its layout visibility unless some rule hides it. Nothing happens without a
        // selectedSeat.
        if (selectedSeat == null)
            return;

        // The popup is kept in emojiPopup, and every listener below dismisses that field. Opening
        // another menu before clicking therefore replaces the window they close.
        bottomPanel2 = View.inflate(this, com.app.chatroomwidget.R.layout.pop_liveroom_host, null);
        emojiPopup = new PopupWindow(bottomPanel2, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setupPopupWindow(emojiPopup);

        Button giftBtn = (Button) bottomPanel2.findViewById(R.id.btn_send_gift);
        Button infoBtn = (Button) bottomPanel2.findViewById(R.id.btn_checkuser_info);
        Button muteMicBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_mute);
        Button unmuteMicBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_unmute);
        Button kickSeatBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_setuser_leave);
        Button kickRoomBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_setuser_leaveroom);
        Button closeSeatBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_close);
        Button openSeatBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_open);
        Button cancelBtn = (Button) bottomPanel2.findViewById(R.id.btn_cancle);
        Button inviteSeatBtn = (Button) bottomPanel2.findViewById(R.id.btn_setuserup);
        Button muteChatBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_mutemsg);
        Button unmuteChatBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_unmutemsg);
        Button takeDownBtn = (Button) bottomPanel2.findViewById(R.id.btn_setup);
        Button musicPermissionBtn = (Button) bottomPanel2.findViewById(R.id.btn_music_permissions);
        Button followBtn = (Button) bottomPanel2.findViewById(R.id.btn_follow_user);

        // An empty seat has no user to follow.
        if (selectedSeat.getUser_id() == 0) {
            followBtn.setVisibility(View.GONE);
        }

        // The music toggle appears only when the current user's id equals getHostId() or
        // getOtherUserId(), and never for seat index 10. Any other seatIndex must be a valid position
        // in seats, or the get below throws.
        if (seatIndex != 10 && (roomController.getUserDetail().getId() == roomController.getHostId() || roomController.getUserDetail().getId() == roomController.getOtherUserId())) {
            musicPermissionBtn.setVisibility(View.VISIBLE);
            // isEnabled is captured when the menu opens. The click requests the opposite of that
            // state and also writes it to selectedSeat locally.
            final boolean isEnabled = seats.get(seatIndex).isCan_play_music();
            if (isEnabled) {
                musicPermissionBtn.setText("关闭音乐权限");
            } else {
                musicPermissionBtn.setText("打开音乐权限");
            }
            musicPermissionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomController.setMusicPower(!isEnabled, selectedSeat.getId());
                    selectedSeat.setCan_play_music(!isEnabled);
                    emojiPopup.dismiss();
                }
            });
        }


        // Manager check: walks the presenter's manager list and removes null entries and managers
        // whose deadline isManagerValid rejects; the i-- keeps the index on the next element after
        // a removal. If the selected user is a still-valid manager, kick-from-room and take-down
        // are hidden and the walk stops.
        if (isOwner) {
            if (null != roomController.getManagerList()) {
                for (int i = 0; i < roomController.getManagerList().size(); i++) {
                    RManagerB managerB = roomController.getManagerList().get(i);
                    if (null == managerB) {
                        roomController.getManagerList().remove(i);
                        i--;
                        LogUtil.warn("XX", "管理员不能踢管理员:managerB==null");
                    } else {
                        LogUtil.info("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                        boolean isValid = roomController.isManagerValid(managerB.getDeadline());
                        if (!isValid) {//表示已经过期
                            roomController.getManagerList().remove(i);
                            i--;
                            LogUtil.debug("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                        } else {
                            if (selectedSeat.getUser_id() == managerB.getUser_id()) {
                                LogUtil.debug("XX", "管理员不能踢管理员:" + managerB.getNickname());
                                kickRoomBtn.setVisibility(View.GONE);
                                takeDownBtn.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                }
            }
            // In the owner path an occupied seat never offers take-down.
            if (selectedSeat.getUser_id() > 0) {
                takeDownBtn.setVisibility(View.GONE);
            }
        }

        // When the selected user's id equals getHostId() or getOtherUserId(), every seat and
        // moderation action is hidden. Only gift, info, follow, music and cancel stay available.
        if (selectedSeat.getUser_id() == roomController.getHostId() || selectedSeat.getUser_id() == roomController.getOtherUserId()) {
            takeDownBtn.setVisibility(View.GONE);
            unmuteChatBtn.setVisibility(View.GONE);
            muteChatBtn.setVisibility(View.GONE);
            inviteSeatBtn.setVisibility(View.GONE);
            openSeatBtn.setVisibility(View.GONE);
            closeSeatBtn.setVisibility(View.GONE);
            kickRoomBtn.setVisibility(View.GONE);
            kickSeatBtn.setVisibility(View.GONE);
            unmuteMicBtn.setVisibility(View.GONE);
            muteMicBtn.setVisibility(View.GONE);
        }

        // 用麦位列表中该用户的最新麦位替换选中的麦位，不在麦位上则清空麦位id
        boolean s = false;
        for (int i = 0; i < seats.size(); i++) {
            if (selectedSeat.getUser_id() == seats.get(i).getUser_id() && selectedSeat.getUser_id() > 0) {
                selectedSeat = seats.get(i);
                s = true;
                break;
            }
        }
        if (!s && selectedSeat.getUser_id() > 0) {
            selectedSeat.setId(0);
        }
        // Chat moderation: without isBlastPk neither button shows. With it, exactly one shows:
        // unmute for ids already in mutedUserIds, mute for the rest.
        if (!isBlastPk) {
            muteChatBtn.setVisibility(View.GONE);
            unmuteChatBtn.setVisibility(View.GONE);
        } else {
            if (mutedUserIds.contains(selectedSeat.getUser_id())) {
                muteChatBtn.setVisibility(View.GONE);
            } else {
                unmuteChatBtn.setVisibility(View.GONE);
            }
        }
        if (selectedSeat.getId() <= 0) { //座位没有正常创建
            muteMicBtn.setVisibility(View.GONE);
            unmuteMicBtn.setVisibility(View.GONE);
            closeSeatBtn.setVisibility(View.GONE);
            openSeatBtn.setVisibility(View.GONE);
            kickSeatBtn.setVisibility(View.GONE);
            takeDownBtn.setVisibility(View.GONE);
        } else {

            // Status 0 is the state onSeatClicked returns early on for normal users. Here it hides
            // every user and microphone action, leaving open-seat and invite plus follow, chat and
            // music where their own rules allow.
            if (selectedSeat.getStatus() == 0) {
                giftBtn.setVisibility(View.GONE);
                infoBtn.setVisibility(View.GONE);
                muteMicBtn.setVisibility(View.GONE);
                unmuteMicBtn.setVisibility(View.GONE);
                kickSeatBtn.setVisibility(View.GONE);
                kickRoomBtn.setVisibility(View.GONE);
                closeSeatBtn.setVisibility(View.GONE);
                takeDownBtn.setVisibility(View.GONE);
            } else {
                // Microphone disabled on this seat: mute-mic is hidden and unmute stays. With a
                // user seated, open-seat and invite also go; on an empty seat the user actions
                // (gift, info, both kicks) and open-seat go.
                if (!selectedSeat.isMicrophone()) {
                    if (selectedSeat.getUser_id() > 0) {
                        openSeatBtn.setVisibility(View.GONE);
                        inviteSeatBtn.setVisibility(View.GONE);
                    } else {
                        giftBtn.setVisibility(View.GONE);
                        infoBtn.setVisibility(View.GONE);
                        kickSeatBtn.setVisibility(View.GONE);
                        kickRoomBtn.setVisibility(View.GONE);
                        openSeatBtn.setVisibility(View.GONE);
                    }
                    muteMicBtn.setVisibility(View.GONE);
                } else if (selectedSeat.getUser_id() > 0) { //有用户在麦位上
                    unmuteMicBtn.setVisibility(View.GONE);
                    openSeatBtn.setVisibility(View.GONE);
                    inviteSeatBtn.setVisibility(View.GONE);
                } else {
                    unmuteMicBtn.setVisibility(View.GONE);
                    giftBtn.setVisibility(View.GONE);
                    infoBtn.setVisibility(View.GONE);
                    kickSeatBtn.setVisibility(View.GONE);
                    kickRoomBtn.setVisibility(View.GONE);
                    openSeatBtn.setVisibility(View.GONE);
                }
            }
        }
        if (isOwner && roomController.getUserDetail().getId() != selectedSeat.getUser_id()) {//自己不能把自己踢出麦位
            takeDownBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("src", "上麦");
                    MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);

                    // The current user's own seat, if any, decides which presenter call performs
                    // the take-down.
                    LiveSeatB my = null;
                    for (int i = 0; i < seats.size(); i++) {
                        if (roomController.getUserDetail().getId() == seats.get(i).getUser_id()) {
                            my = seats.get(i);
                            break;
                        }
                    }
                    if (my != null) {
                        // When seated, moveUserToSeat gets the selected seat id, the own seat and
                        // 0; on success the returned seat is broadcast as MODIFYRSEAT with its
                        // user id cleared to 0. When not seated, moveSeatMic gets the selected
                        // seat id, 0 and false.
                        roomController.moveUserToSeat(selectedSeat.getId(), my, 0, new DataCallback<LiveSeatB>() {
                            @Override
                            public void dataCallback(LiveSeatB object) {
                                object.setUser_id(0);
                                AgroaMsg msg = new AgroaMsg();
                                msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                msg.seatInfo = object;
                                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                            }
                        });
                    } else {
                        roomController.moveSeatMic(selectedSeat.getId(), 0, false);
                    }
                    emojiPopup.dismiss();
                }
            });
        } else {
            takeDownBtn.setVisibility(View.GONE);
        }

        // Inviting someone to a seat is offered only while the guest seat grid is visible.
        if (seatGrid.getVisibility() != View.VISIBLE) {
            inviteSeatBtn.setVisibility(View.GONE);
        }
        // Public-chat mute: asks the presenter, broadcasts MUTEMSG with the seat (the muted user's
        // client disables its chat icon on receipt), marks the seat and remembers the id for the
        // next menu.
        muteChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.changeSeatMode(selectedSeat.getUser_id());
                emojiPopup.dismiss();
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.MUTEMSG.getVelue();
                msg.seatInfo = selectedSeat;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                selectedSeat.setUser_chat(true);
                if (!mutedUserIds.contains(selectedSeat.getUser_id())) {
                    mutedUserIds.add(selectedSeat.getUser_id());
                }
                listAdapter.notifyDataSetChanged();
            }
        });
        // Unmute counterpart: asks the presenter, broadcasts ALLOWMSG so the target re-enables its
        // chat icon, and drops the id from mutedUserIds.
        unmuteChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.updateSeatRank(selectedSeat.getUser_id());
                emojiPopup.dismiss();
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.ALLOWMSG.getVelue();
                msg.seatInfo = selectedSeat;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                selectedSeat.setUser_chat(false);
                if (mutedUserIds.contains(selectedSeat.getUser_id())) {
                    for (int i = 0; i < mutedUserIds.size(); i++) {
                        if (mutedUserIds.get(i) == selectedSeat.getUser_id()) {
                            mutedUserIds.remove(i);
                        }
                    }
                }
            }
        });
        inviteSeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes. A real, empty seat opens the room user list to pick someone for
                // that seat id. A real, occupied seat only shows a toast. With no seat (id not
                // positive, as set after the seat lookup above), the presenter is asked to move
                // the selected user through moveSeatRoom.
                if (selectedSeat.getId() > 0 && selectedSeat.getUser_id() <= 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("src", "抱用户上麦");
                    MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);
                    UserForm form = new UserForm();
                    form.seat_id = selectedSeat.getId();
                    form.room_src = 1;
                    form.user_id = roomController.getUserDetail().getId();
                    form.room_id = roomController.getRoomId();
                    form.channel_name = roomController.getChannelName();
                    goTo(RoomUserListActivity.class, form);
                } else if (selectedSeat.getId() > 0) {
                    showToast("当前用户已经在麦位上");
                } else {
                    roomController.moveSeatRoom(selectedSeat.getUser_id(), true);
                }
                emojiPopup.dismiss();
            }
        });
        giftBtn.setOnClickListener(new View.OnClickListener() {//送礼物
            @Override
            public void onClick(View v) {
                // Index 10 comes from onHostSeatChanged. That path sends gifts through the gift
                // store screen, and onActivityResult rebroadcasts the result. Other seats open the
                // gift panel with this user first.
                if (seatIndex == 10) {
                    goToGiftStore(selectedSeat);
                } else {
                    moveGiftUserToTop(8, seatIndex, selectedSeat);
                }
                emojiPopup.dismiss();
            }
        });
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "房间");
                MobclickAgent.onEvent(CpRoomActivity.this, "10013", map);

                UserForm form = new UserForm();
                form.user_id = selectedSeat.getUser_id();
                form.room_id = roomController.getRoomId();
                form.room_src = 1;
                AppControllerFacade.getJsBridgeController().openUserDetail(form);
                emojiPopup.dismiss();
            }
        });
        muteMicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "禁麦");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);

                Toast.makeText(CpRoomActivity.this, "禁麦", Toast.LENGTH_LONG).show();
                roomController.refreshSeatQueue(selectedSeat.getId());
                emojiPopup.dismiss();
            }
        });
        unmuteMicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "解除禁麦");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);

                roomController.fetchSeatStatus(selectedSeat.getId());
                Toast.makeText(CpRoomActivity.this, "解除禁麦", Toast.LENGTH_LONG).show();

                emojiPopup.dismiss();
            }
        });
        // Removes the user from the seat through the presenter. If a mini-game is showing on the
        // seat, its code is cleared, its countdown is cancelled and dropped from seatTimers, and
        // the seat is redrawn.
        kickSeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.updateSeatPosition(selectedSeat.getId(), selectedSeat.getUser_id());
                if (!TextUtils.isEmpty(selectedSeat.getCode())) {
                    selectedSeat.setCode("");
                    if (seatTimers != null && seatTimers.size() > 0 && seatTimers.get(selectedSeat.getId()) != null) {
                        seatTimers.get(selectedSeat.getId()).cancel();
                        seatTimers.remove(selectedSeat.getId());
                    }
                    seatAdapter.updateSeat(seatIndex, selectedSeat);
                }
                emojiPopup.dismiss();
            }
        });

        kickRoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the manager pruning from menu opening at click time, because ROOMADMIN
                // messages can change the list while the menu is open. A still-valid manager
                // cannot be kicked; the menu closes with a toast.
                if (isOwner && null != roomController.getManagerList()) {
                    for (int i = 0; i < roomController.getManagerList().size(); i++) {
                        RManagerB managerB = roomController.getManagerList().get(i);
                        if (null == managerB) {
                            roomController.getManagerList().remove(i);
                            i--;
                            LogUtil.warn("XX", "管理员不能踢管理员:managerB==null");
                        } else {
                            LogUtil.info("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                            boolean isValid = roomController.isManagerValid(managerB.getDeadline());
                            if (!isValid) {//表示已经过期
                                roomController.getManagerList().remove(i);
                                i--;
                                LogUtil.debug("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                            } else {
                                if (selectedSeat.getUser_id() == managerB.getUser_id()) {
                                    showToast("您没有此权限,不能这样操作!");
                                    emojiPopup.dismiss();
                                    return;
                                }
                            }
                        }
                    }
                }
                // Kicking needs a confirmation. onKickUser then records the analytics event and
                // asks the presenter to kick the user.
                DialogHelper.getInstance().showConfirmDialog(CpRoomActivity.this, "温馨提示", "是否将" + selectedSeat.getNickname() + "踢出房间", "取消", "确定", new DialogHelper.DialogListener() {
                    @Override
                    public void sureListener() {
                        onKickUser(selectedSeat.getUser_id());
                    }

                    @Override
                    public void customListener(Object object) {
                    }

                    @Override
                    public void cancleListener() {
                    }
                });
                emojiPopup.dismiss();
            }
        });

        closeSeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "封闭麦位");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);

                roomController.refreshSeatList(selectedSeat.getId());
                emojiPopup.dismiss();
            }
        });

        openSeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "解封此麦位");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);

                roomController.refreshSeatSlot(selectedSeat.getId());
                emojiPopup.dismiss();
            }
        });

        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.followUser(selectedSeat.getUser_id());
                emojiPopup.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.dismiss();
            }
        });

        emojiPopup.showAtLocation(bottomPanel2, Gravity.BOTTOM, 0, 0);
    }

    View backgroundView2;
    private TextView countText2;
    private TextView titleText;
    private View bonusView;
    private PopupWindow emojiPopup;
    private WaveView waveView;
    private int[] greenArray;
    private CircleImageView avatarImage;
    InputFragment chatAdapter;
    private View backgroundView3;
    private ViewPager emojiPager2;

    private void showHostMenu() {
        bannerContainer = View.inflate(this, R.layout.pop_liveroom_host_exit, null);
        hostMenuPopup = new PopupWindow(bannerContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setupPopupWindow(hostMenuPopup);
        Button modifyNameButton = (Button) bannerContainer.findViewById(R.id.btn_modify_roomname);
        modifyNameButton.setText("修改房间名");
        Button lockButton = (Button) bannerContainer.findViewById(R.id.btn_lock_room);
        Button unlockButton = (Button) bannerContainer.findViewById(R.id.btn_unlock_room);

        Button cancelButton = (Button) bannerContainer.findViewById(R.id.btn_cancle);
        Button seatToggleButton = (Button) bannerContainer.findViewById(R.id.btn_switch_control_seat);
        Button topicButton = (Button) bannerContainer.findViewById(R.id.btn_switch_toptic);
        topicButton.setText(getString(publicChatLocked ? R.string.txt_liveroom_closetopic : R.string.txt_liveroom_opentopic));
        Button exitButton = (Button) bannerContainer.findViewById(R.id.btn_exit_room);
        seatToggleButton.setText(seatGrid.getVisibility() == View.VISIBLE ? "隐藏访客麦位" : "显示访客麦位");
        seatToggleButton.setVisibility(View.VISIBLE);
        if (roomLocked) {
            lockButton.setVisibility(View.GONE);
            unlockButton.setVisibility(View.VISIBLE);
        } else {
            lockButton.setVisibility(View.VISIBLE);
            unlockButton.setVisibility(View.GONE);
        }
        topicButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                roomController.updateSeatMode(!publicChatLocked);
                hostMenuPopup.dismiss();
            }
        });
        seatToggleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (seatGrid.getVisibility() == View.VISIBLE) {
                    seatMode = 1;
                } else {
                    seatMode = 2;
                }
                roomController.toggleSeatRole(seatMode);
                hostMenuPopup.dismiss();
            }
        });
        modifyNameButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showModifyRoomNameDialog();
                hostMenuPopup.dismiss();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hostMenuPopup.dismiss();
            }
        });

        exitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hostMenuPopup.dismiss();
                DialogHelper.getInstance().showConfirmDialog(CpRoomActivity.this, "温馨提示", "退出房间将从房间列表里消失,\n请问确定退出吗?", "取消", "退出",
                        new DialogHelper.DialogListener() {
                            @Override
                            public void sureListener() {
                                hostMenuPopup.dismiss();
                                leaveRoom(false);
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object type) {

                            }
                        });
            }
        });

        lockButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(CpRoomActivity.this, "房间加锁", Toast.LENGTH_LONG).show();
                DialogHelper.getInstance().showInputDialog(CpRoomActivity.this, "房间加锁", "", "请输入房间密码",
                        0, "取消", "确定", new DialogHelper.DialogListener() {

                            @Override
                            public void sureListener() {

                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object type) {
                                String content = (String) type;
                                if (!TextUtils.isEmpty(content)) {
                                    roomController.changeRoomNotice(content);
                                } else {
                                    Toast.makeText(CpRoomActivity.this, "您未输入正确的房间密码", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                hostMenuPopup.dismiss();
            }
        });
        unlockButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showConfirmDialog(CpRoomActivity.this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁",
                        new DialogHelper.DialogListener() {
                            @Override
                            public void sureListener() {
                                AgroaMsg msg = new AgroaMsg();
                                msg.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                                //聊天群组发送信息
                                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                                hostMenuPopup.dismiss();
                                roomController.requestRoomRefresh();
                                Toast.makeText(CpRoomActivity.this, "房间已解锁", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object type) {
                            }
                        });
            }
        });
        hostMenuPopup.showAtLocation(bannerContainer, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 弹出房间内普通用户点击后返回信息
     */
    private void showNormalUserMenu(int giftType) {
        bottomView = View.inflate(this, R.layout.pop_liveroom_normal_user, null);
        giftPopup = new PopupWindow(bottomView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setupPopupWindow(giftPopup);
        Button sendGiftButton = (Button) bottomView.findViewById(R.id.btn_send_gift);
        Button checkInfoButton = (Button) bottomView.findViewById(R.id.btn_checkuser_info);
        Button cancelButton = (Button) bottomView.findViewById(R.id.btn_cancle);
        Button followButton = (Button)bottomView.findViewById(R.id.btn_follow_user);
        if (selectedSeat.getUser_id() == 0) {
            followButton.setVisibility(View.GONE);
        }
        sendGiftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (giftType == 10) {
                    goToGiftStore(selectedSeat);
                } else {
                    moveGiftUserToTop(findSeatIndex(roomController.getUserDetail().getId()), giftType, selectedSeat);
                }
                giftPopup.dismiss();
            }
        });
        checkInfoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "房间");
                MobclickAgent.onEvent(CpRoomActivity.this, "10013", map);

                UserForm form = new UserForm();
                form.user_id = selectedSeat.getUser_id();
                form.room_src = 1;
                form.room_id = roomController.getRoomId();
                AppControllerFacade.getJsBridgeController().openUserDetail(form);
                selectedSeat = null;
                giftPopup.dismiss();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                giftPopup.dismiss();
            }
        });
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.followUser(selectedSeat.getUser_id());
                giftPopup.dismiss();
            }
        });
        giftPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 底部菜单按钮
     */
    private void showExitMenu() {
        exitView = View.inflate(this, R.layout.pop_liveroom_exit, null);
        exitPopup = new PopupWindow(exitView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setupPopupWindow(exitPopup);
        Button exitButton = (Button) exitView.findViewById(R.id.btn_exit_room);
        Button reportButton = (Button) exitView.findViewById(R.id.btn_report_room);
        Button cancelButton = (Button) exitView.findViewById(R.id.btn_cancle);

        exitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                leaveRoom(false);
                exitPopup.dismiss();
                roomController.unregisterAgora();
                finish();
            }
        });
        reportButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                exitPopup.dismiss();
                MobclickAgent.onEvent(CpRoomActivity.this, "10015", new HashMap<String, String>());
                roomController.getAppController().getFunctionRouter().openWebPage("/m/complaints?room_id=" + roomController.getRoomId(), true);
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                exitPopup.dismiss();
            }
        });
        exitPopup.showAtLocation(exitView, Gravity.BOTTOM, 0, 0);
    }

    private void notifySeatChanged(LiveSeatB seat) {
        if (listAdapter != null) {
            listAdapter.addMessage(seat);
        }
    }

    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_PUMPING_NUMBER = "pumping_number";
    public static String GAME_FLIP_COIN = "flipcoin";

    private LocalBroadcastManager broadcastManager;
    private int seatMode;
    private int[] effectResIds;
    private int[] moraResIds;
    private int[] diceResIds;
    private int[] numberResIds;
    private int[] coinResIds;
    private View exitView;
    private View contentView;
    private SVGAImageView svgaView;
    private View bannerContainer;
    private View popupContentView;
    private ImageView overlayImage;
	boolean entryAnnounced = false;

    private PopupWindow hostMenuPopup;
    private PopupWindow exitPopup;
    private boolean publicChatLocked;
    private GiftReceiver giftReceiver;
    private ImageView heartIcon;
    private ImageView searchIcon;
    private ImageView slotIcon1;
    private ImageView slotIcon2;
    private ImageView slotIcon3;
    private ImageView[] slotMachineIcons;
    private ImageView[] iconViews;
    private boolean roomAvailable = true;
    private HashMap<String, Integer> onlineUsers = new HashMap<>();
    ActionListenerHost actionListenerHost;
    private List<ChatItem> chatItems = new ArrayList<>();
    private boolean effectPlaying;
    private boolean bannerShowing;
    private WaveView leftWave;
    View gameBackgroundView;
    private GiftPopupWindow giftHelper;
    private GiftPanel giftPanel;
    boolean canPlayGame;

    private void releaseResources() {
        activityRef = null;
        if (giftHelper != null && giftHelper.isShowing()) {
            giftHelper.dismiss();
        }
        if (svgaView != null) {
            svgaView.stopAnimation();
        }
        roomController.onViewDestroy();

        if (giftReceiver != null) {
            broadcastManager.unregisterReceiver(giftReceiver);
            giftReceiver = null;
        }
        stopGiftThread();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
            diceAnimator = null;
            badgeAnimator = null;
        }
        if (currentEffect != null) {
            currentEffect.cancel();
            currentEffect = null;
        }
        if (seatTimers != null) {
            seatTimers.clear();
        }
        seatTimers = null;
        giftHelper = null;
        EffectManager.getInstance().release();
        ThemeManager.getInstance().release();
        ThirdManager.getInstance().releaseManager(this);
        AgoraEngineManager.getInstance().removeCallback(this);
        MobclickAgent.onEvent(this, "chatroom");
        AgChannelMsgManager.getInstance().clearTopicMsg();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (onlineUsers != null) {
            onlineUsers.clear();
        }
        if (contentView != null) {
            if (bannerAnimator != null) {
                bannerAnimator.cancel();
            }
            contentView.clearAnimation();
        }
    }

    /**
     * 按麦位上用户的麦克风状态静音或恢复其声音
     */
    private void applySeatMicrophoneStates() {
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getUser_id() > 0) {
                if (seats.get(i).isMicrophone()) {
                    AgoraHelper.getInstance().muteRemoteAudio(seats.get(i).getUser_id(), false);
                } else {
                    AgoraHelper.getInstance().muteRemoteAudio(seats.get(i).getUser_id(), true);
                }
            }
        }
    }

    /**
     * 把自己送出的礼物通知换到队列前面
     */
    private LinkedList<GiftNotifyB> moveOwnGiftsToFront(LinkedList<GiftNotifyB> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSender_id() == roomController.getUserDetail().getId()) {
                GiftNotifyB first = list.get(0);
                list.set(0, list.get(i));
                list.set(i, first);
            }
        }
        return list;
    }

    /**
     * 播放麦位上的小游戏动画，倒计时到点后显示结果
     */
    private synchronized void startGameAnimation(final int position, int animResId, final ImageView resultView, final LiveSeatB seat,
                                                    final ImageView[] slotIcons, final int[] slotResults) {
        final AnimationDrawable animation = (AnimationDrawable) getResources().getDrawable(animResId);
        resultView.setImageDrawable(animation);
        resultView.setVisibility(View.VISIBLE);
        animation.start();
        currentEffect = new CountdownTimer(seat.getId(), 6000L, 500L, new CountdownTimer.Callback() {
            @Override
            public void onTick(long millisUntilFinished) {
                long step = millisUntilFinished / 500L;
                if (step == 7L) {
                    if (animation != null) {
                        animation.stop();
                    }
                    if (seat.getRandomArrays() != null) {
                        int[] result = new int[1];
                        if (seat.getCode().equals(GAME_MORA)) {
                            if (seat.getRandomArrays() != null && seat.getRandomArrays().length > 0
                                    && seat.getRandomArrays()[0] < moraResIds.length) {
                                resultView.setImageResource(moraResIds[seat.getRandomArrays()[0]]);
                                result[0] = moraResIds[seat.getRandomArrays()[0]];
                                sendGameResult(seat, result);
                            }
                        } else if (seat.getCode().equals(GAME_DICE)) {
                            if (diceResIds != null && seat.getRandomArrays() != null
                                    && seat.getRandomArrays().length > 0
                                    && seat.getRandomArrays()[0] < diceResIds.length) {
                                resultView.setImageResource(diceResIds[seat.getRandomArrays()[0]]);
                                result[0] = diceResIds[seat.getRandomArrays()[0]];
                                sendGameResult(seat, result);
                            }
                        } else if (seat.getCode().equals(GAME_PUMPING_NUMBER)) {
                            if (numberResIds != null && seat.getRandomArrays() != null
                                    && seat.getRandomArrays().length > 0
                                    && seat.getRandomArrays()[0] < numberResIds.length) {
                                resultView.setImageResource(numberResIds[seat.getRandomArrays()[0]]);
                                result[0] = numberResIds[seat.getRandomArrays()[0]];
                                sendSequenceGameResult(seat, seat.getRandomArrays()[0]);
                            }
                        } else if (seat.getCode().equals(GAME_FLIP_COIN) && seat.getRandomArrays().length > 0
                                && seat.getRandomArrays()[0] < coinResIds.length) {
                            resultView.setImageResource(coinResIds[seat.getRandomArrays()[0]]);
                            result[0] = coinResIds[seat.getRandomArrays()[0]];
                            sendGameResult(seat, result);
                        }
                    }
                }
                if (seat.getCode().equals(GAME_SLOT_MACHINE)) {
                    ImageView[] icons = slotIcons;
                    if (icons == null) {
                        slotMachineIcons = new ImageView[]{slotIcon1, slotIcon2, slotIcon3};
                        icons = slotMachineIcons;
                    }
                    if (step == 8L) {
                        icons[0].setVisibility(View.VISIBLE);
                    } else if (step == 7L) {
                        icons[1].setVisibility(View.VISIBLE);
                    } else if (step == 6L) {
                        icons[2].setVisibility(View.VISIBLE);
                        if (slotResults != null && slotResults.length == 3) {
                            sendGameResult(seat, slotResults);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (seat.isBySelf()) {
                    canSendEmoji = true;
                    backgroundView2.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                resultView.setImageDrawable(null);
                seat.setCode("");
                seat.setBySelf(false);
                seat.setRandomArrays(null);
                seatAdapter.updateSeat(position, seat);
                if (seatTimers != null && seatTimers.size() > 0 && seatTimers.get(seat.getId()) != null) {
                    seatTimers.get(seat.getId()).cancel();
                    seatTimers.remove(seat.getId());
                }
                if (seatTimers != null && seatTimers.size() == 0) {
                    seatTimers.clear();
                    seatTimers = null;
                }
            }
        });
        if (seatTimers == null) {
            seatTimers = new SparseArray<>();
        }
        seatTimers.put(seat.getId(), currentEffect);
    }

    private void sendMicrophoneStatus(boolean microphone) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = "microphoneStatus";
        msg.user_id = roomController.getUserDetail().getId();
        msg.microphone = microphone;
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
    }

    /**
     * 把收礼用户放到礼物面板接收列表的最前面
     */
    private void moveGiftUserToTop(int seatIndex, int giftType, LiveSeatB seat) {
        new HashMap<String, String>().put("src", "房间");
        List<LiveSeatB> list = buildGiftReceivers();
        for (int i = 0; i < list.size(); i++) {
            if (seat.getUser_id() == list.get(i).getUser_id()) {
                list.remove(i);
            }
        }
        seat.setReceive_gift_uid(seat.getUser_id());
        list.add(0, seat);
        giftPanel.setSeats(list);
        giftPanel.refresh();
    }

    private void goToGiftStore(LiveSeatB seat) {
        UserForm form = new UserForm();
        form.user_id = seat.getUser_id();
        form.src = "room";
        goToForResult(GiftStoreActivity.class, form, 10086);
    }

    private void sendRoleChange(int role) {
        Intent intent = new Intent("action.user.role.change");
        UserRoleForm form = new UserRoleForm();
        form.setRolestate(role);
        roomController.getAppController().sendBroadcast(intent, form);
    }
    private ImageView speakerIcon;
	boolean forceStop;

	private ImageView backgroundImage2;
	private View backgroundView;
	private ImageView avatarImage3;
	private ImageView coverImage;
	private ViewGroup container;
    private TextView giftCount;
	private View floatView;
	private RoomNoticeController roomNoticeView;
	private LiveSeatB mySeat;

	// Sends randomly generated test gift messages to the channel
	private void sendRandomGifts(int gift1Count){
		for(int i=0;i<gift1Count;i++) {
			int count=(int)(Math.random() * 3);
			AgroaMsg msg = new AgroaMsg();
			msg.action = AgroaMsg.ActionType.GIFT.getVelue();
			GiftNotifyB notifyB = new GiftNotifyB();
			msg.gift=notifyB;
			if (count == 1) {
				msg.gift.setName("");
				msg.gift.setId(30);
				msg.gift.setRender_type("");
				msg.gift.setNum(2);
			} else {
				msg.gift.setName("");
				msg.gift.setId(12);
				msg.gift.setRender_type("gif");
				msg.gift.setNum(12450);
			}
			msg.gift.setImage_url("http://dev-images.example/chance/gifts/big_image/5a7954e601f13.png");
			msg.gift.setSvga_image_url("https://img.cdn.example/chance/gifts/svga_image/5ab2166079c6f.svga");
			msg.gift.setSvga_image_name("");
			String albums[]={"http://dev-images.example/chance/albums/256_20180323205ab4f8ad646a9.jpg",
					"https://art.gallery.example/chara2/115/13.png",
					"https://art.gallery.example/chara2/101/11.png",
					"https://art.gallery.example/puchi/200511.png",
					"https://art.gallery.example/puchi/100509.png",
					"https://img.cdn.example/chance/albums/1001308_20180322165ab36c6f84315.jpg",
					"https://img.cdn.example/chance/albums/1001308_20180322155ab35ab539651.jpg"
			};
			msg.gift.setImage_big_url(albums[(int)(Math.random() * 7)]);
			msg.gift.setUser_id(roomController.getUserDetail().getId());
			msg.gift.setUser_nickname(roomController.getUserDetail().getNickname());
			msg.gift.setSender_id(roomController.getUserDetail().getId());
			msg.gift.setSender_nickname(roomController.getUserDetail().getNickname());
			msg.gift.setExpire_time(System.currentTimeMillis()+1000*60*60*10);
			int receive_positon= (int)(Math.random() * 9);

			msg.gift.setSend_position(4);
			msg.gift.setReceiver_id(30);
			msg.gift.setReceiver_nickname("");
			for(int j=0;j<seats.size();j++){
				if(seats.get(j).getUser_id()==roomController.getUserDetail().getId()){
					msg.gift.setSend_position(j);
					break;
				}
			}

			for (int j=0;j<seats.size();j++) {
				LiveSeatB seat = seats.get(j);
				if (j == receive_positon && !TextUtils.isEmpty(seats.get(j).getNickname())) {
					msg.gift.setReceiver_id(seat.getUser_id());
					msg.gift.setReceiver_nickname(seat.getNickname());
					break;
				}
			}
			msg.gift.setTimer(System.currentTimeMillis());
			LogUtil.log("",""+msg.gift.getId()+""+msg.gift.getSender_nickname()+""+msg.gift.getName()+""+msg.gift.getReceiver_nickname());
			msg.gift.setReceive_position(receive_positon);
			msg.gift.setUser_nickname(msg.gift.getReceiver_nickname());
			AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
			WSManager.instance().reportAction(roomController.getUserDetail().getId(), "send_gift_report");
		}
	}
	private void saveRoomInfo() {
		if(roomInfo!=null){
			roomInfo.setRoom_seats(seats);
		}
		FRuntimeData.getInstance().setLiveRoomInfoP(roomInfo);
	}


	private void setupPopupWindow(PopupWindow pop) {
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		// App动画
		pop.setAnimationStyle(R.style.animation_camera_pop_menu);
	}


	private void showModifyRoomNameDialog(){
		loadingDialog = new Dialog(this, R.style.myDialogTheme);
		loadingDialog.setContentView(R.layout.dialog_modify_room_name);
		ImageView imgClose=loadingDialog.findViewById(R.id.img_close);
		final EditText edtRoomName=loadingDialog.findViewById(R.id.edt_room_name);
		final TextView tvRoomNameWather=loadingDialog.findViewById(R.id.tv_room_name_wather);
		Button btnSubmit=loadingDialog.findViewById(R.id.btn_submit);
		if(roomInfo!=null){
			edtRoomName.setHint(roomInfo.getName());
			tvRoomNameWather.setText(roomInfo.getName().length()+"/10");
		}
		edtRoomName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				tvRoomNameWather.setText(charSequence.length()+"/10");

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.cancel();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name=edtRoomName.getText().toString();
				if(!TextUtils.isEmpty(name)){
					roomController.modifyRoomName(name,"");
					loadingDialog.cancel();
				}else{
					showToast("");
				}
			}
		});
		loadingDialog.show();
	}

	private void playGifEffect(final String imgUrl, final GifImageView imgGift, final float seconds){


		new GifDecodeTask(imgUrl, new GifDecodeTask.GifLoadListener() {
			@Override
			public void onGifLoaded(final GifDrawable gifDrawable) {
				if(gifDrawable!=null){
					gifDrawable.setLoopCount(10);
					imgGift.setImageDrawable(gifDrawable);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							imgGift.setVisibility(View.GONE);
							imgGift.setImageDrawable(null);
							canSendEmoji=true;
							backgroundView2.setBackgroundColor(getResources().getColor(R.color.transparent));
							if(!gifDrawable.isRecycled()){
								gifDrawable.recycle();
							}
						}
					},(long) (1000*seconds));
				}
			}
		}).execute("");

	}

	private void sendGameResult(LiveSeatB seatB, int[] level) {
		LiveSeatB seat = new LiveSeatB();
		seat.setUser_id(seatB.getUser_id());
		seat.setNickname(seatB.getNickname());
		seat.setGameResult(level);
		seat.setCode(seatB.getCode());
		seat.setSegment(seatB.getSegment());
		if(seatB.getMedal_image_urls() !=null && seatB.getMedal_image_urls().size() >0){
			seat.setMedal_image_urls(seatB.getMedal_image_urls());
		}else {
			if(!TextUtils.isEmpty(seatB.getMedal_image_url())) seat.setMedal_image_url(seatB.getMedal_image_url());
		}
		seat.setMsgType(2);
		seatB.setGameResult(level);
		seatB.setMsgType(2);
		AgChannelMsgManager.getInstance().addTopicMsg(seat);
		notifySeatChanged(seat);
	}
	private void showGiftBanner(GiftNotifyB gift) {
		if(contentView.getVisibility()==View.VISIBLE){
			float x=contentView.getTranslationX();
			if(bannerAnimator==null){
				bannerAnimator = ObjectAnimator.ofFloat(contentView, "translationX",x, -500f,x);
			}
		}else{
			float x=contentView.getTranslationX();
			if(bannerAnimator==null){
				bannerAnimator = ObjectAnimator.ofFloat(contentView, "translationX", -500f,x);
			}
		}
		bannerAnimator.setDuration(1800);
		bannerAnimator.start();
		contentView.setVisibility(View.VISIBLE);
		contentView.setOnClickListener(this);

		StringBuffer sb = new StringBuffer();
		final String senderNickname = gift.getSender_nickname();
		final String receiverNickname = gift.getUser_nickname();
		if(!TextUtils.isEmpty(senderNickname)&&!TextUtils.isEmpty(receiverNickname)){
			String nickname =senderNickname;
			if(null!= nickname && nickname.length() >4 ){
				nickname = nickname.substring(0, 4);
				nickname+="..";
			}
			String receiverNickname2 =receiverNickname;
			if(null!= receiverNickname2 && receiverNickname2.length() >4 ){
				receiverNickname2 = receiverNickname2.substring(0, 4);
				receiverNickname2+="..";
			}
			sb.append("<font color='#FFEB38'>" + nickname + "</font>").append("").append("<font color='#FFEB38'>" + receiverNickname2 + "</font>").append(gift.getName());
			titleText.setText(Html.fromHtml(sb.toString()));
			if(gift.getNum()>1){
				giftCount.setVisibility(View.VISIBLE);
				giftCount.setText(""+gift.getNum());
			}else{
				giftCount.setVisibility(View.GONE);
			}
		}
	}




	@Override
	public void showNotice(String notice) {
		showLiveMessage(notice);
	}

	private void showLiveMessage(String msg) {
		listAdapter.clear();
		List<LiveSeatB> seats=new ArrayList<>();
		LiveSeatB seatB=new LiveSeatB();
		seatB.setLiveMsg(msg);
		seatB.setNickname("");
		seats.add(seatB);
		if(publicChatLocked){
			seats.add(mySeat);
		}
		listAdapter.setMessages(seats);
	}


	private void addToPendingGifts(GiftNotifyB gift) {
		synchronized (giftQueueLock) {
			if (giftQueue != null) {
				giftQueue.add(gift);
			}
		}
	}

	private void showRoomGuide() {
		if(AppInitializer.getInstance().getFlag("cp_room_guide"))return;
		int sdk = ScreenUtils.getSdkInt(this);
		if(sdk!=21){
			return;
		}
		long uid = roomController.getUserDetail().getId();
		long otherUserId= roomController.getOtherUserId();
		long hostId = roomController.getHostId();
		if(uid!=otherUserId&&uid!=hostId){
			return;
		}
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)));
		final PopupWindow popupWindow = new PopupWindow(this);
		imageView.setImageResource(com.app.chatroomwidget.R.drawable.guide_cp_room);
		//设置加载布局
		popupWindow.setContentView(imageView);
		//设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		AppInitializer.getInstance().putBoolean("cp_room_guide",true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				showModifyRoomNameDialog();
			}
		});
	}

	private void addToGiftQueue(GiftNotifyB gift) {
		synchronized (giftQueueLock) {
			if (giftQueue2 != null) {
				giftQueue2.add(gift);
			}
		}
	}

	private void  showMusicPopup(Music music){
		if (giftHelper == null) {
			giftHelper = new GiftPopupWindow(getApplicationContext(), backgroundView.getRootView(), music);
			LogUtil.debug("","showMusicPop");
			if(!isFinishing()){
				giftHelper.showPop();
			}
			giftHelper.setPlaying(AgoraEngineManager.getInstance().isPlaying());
		} else if (!giftHelper.isShowing() && !isFinishing()) {
			giftHelper.showPop();
		}else{
			giftHelper.setMixing(AgoraEngineManager.getInstance().isAudioMixing());
		}
		if(music!=giftHelper.getMusic()){
			giftHelper.setMusic(music);
			giftHelper.refresh();
		}

	}

	private void initOfficialNotice(){
		mySeat=new LiveSeatB();
		mySeat.setLiveMsg("官方的喇叭公告，请遵守秩序");
		mySeat.setNickname(getString(R.string.app_name));
	}
	private void showNetworkTimeoutDialog() {
		Dialog dialog = new AlertDialog.Builder(this)
				.setMessage("网络长时间未连接，已断开连接")
				.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AgoraHelper.getInstance().disconnect();
						leaveRoom(false);
					}
				}).setCancelable(false).create();
		if (!isFinishing()) {
			dialog.show();
		}
	}
	private void setMicState(boolean newValue, boolean sendIfNeeded) {
		if (newValue) {
			micIcon.setImageResource(R.drawable.icon_liveroom_mic_open);
		} else {
			micIcon.setImageResource(R.drawable.icon_liveroom_mic_close);
		}
		isClosed = !newValue;
		if (sendIfNeeded) {
			roomController.lockRoomSeats(newValue);
			active = newValue;
			FRuntimeData.getInstance().getMapMic().put(roomInfo.getId(),newValue);
			FRuntimeData.getInstance().setMicState(newValue);
			roomController.setPkActive(newValue);
			sendMicrophoneStatus(newValue);
		}
		AgoraHelper.getInstance().setMicEnabled(newValue);
	}
	private void updateMusicMenu(boolean visible) {
		MenuActionItemB item = new MenuActionItemB();
		item.action="action_muisc";
		item.menuType=0;
		if(visible){
			menuAdapter.addItem(item);
		}else{
			menuAdapter.removeItem(item);
		}
	}


	private void showOnlineGiftBag(LiveRoomInfoP roomInfo) {
		if(roomInfo.getOnline_gift_bag_time()<0){
			return;
		}
		if(overlayView ==null){
			ViewStub stub = (ViewStub) findViewById(R.id.viewstub_novice_gift);
			overlayView = stub.inflate();
		}
		final TextView textView = (TextView) overlayView.findViewById(R.id.txt_novice_gift);
		textView.setVisibility(View.VISIBLE);
		textView.setText(""+ AppUtils.formatTime(roomInfo.getOnline_gift_bag_time()));
		final CountDownTimer countDownTimer = new CountDownTimer(roomInfo.getOnline_gift_bag_time()*1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				textView.setText(""+AppUtils.formatTime((int) (millisUntilFinished / 1000)));
			}

			@Override
			public void onFinish() {
				textView.setText("");
			}
		};
		countDownTimer.start();
		overlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CharSequence text = textView.getText();
				if(text.equals("")){
					roomController.fetchRoomInfo();
				}else{
					AppControllerFacade.getJsBridgeController().openUrl("url://m/users/online_gift_bag");

				}
			}
		});

	}
	private void setChatEnabled(boolean newValue) {
		if (newValue) {
			chatIcon.setImageResource(R.drawable.icon_chatroom_chat);
			chatIcon.setOnClickListener(this);
		} else {
			chatIcon.setImageResource(R.drawable.icon_chatroom_chat_false);
			chatIcon.setOnClickListener(null);
		}
	}
	private void updateBottomMargin(int keyboardHeight) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seatGrid.getLayoutParams();
		if (keyboardHeight == 1) {
			params.setMargins(0,ScreenUtils.dip2px(this,250f),0,0);
		} else {
			params.setMargins(0,ScreenUtils.dip2px(this,300f),0,0);
		}
		seatGrid.setLayoutParams(params);
		seatGrid.setVisibility(keyboardHeight == 1 ? View.INVISIBLE : View.VISIBLE);
	}
	private void setSpeakerState(boolean newValue) {
		if (newValue) {
			speakerIcon.setImageResource(R.drawable.icon_liveroom_speaker_open);
		} else {
			speakerIcon.setImageResource(R.drawable.icon_liveroom_speaker_close);
		}
		isActive = !newValue;
		roomController.getUserDetail().setSpeaker(newValue);
		AgoraHelper.getInstance().setSpeakerEnabled(newValue);
		FRuntimeData.getInstance().setSpeakerState(newValue);
	}

	private void sendSequenceGameResult(LiveSeatB seat, int level) {
		String[] result = getResources().getStringArray(R.array.sequence_game_result_des);
		String prompt = result[level];
		LiveSeatB seatB = new LiveSeatB();
		seatB.setUser_id(seat.getUser_id());
		seatB.setNickname(seat.getNickname());
		seatB.setLiveMsg(prompt);
		seatB.setCode(seat.getCode());
		if(seat.getMedal_image_urls() !=null && seat.getMedal_image_urls().size() >0){
			seatB.setMedal_image_urls(seat.getMedal_image_urls());
		}else{
			if(!TextUtils.isEmpty(seat.getMedal_image_url())) seatB.setMedal_image_url(seat.getMedal_image_url());
			if(!TextUtils.isEmpty(seat.getMedal_image_url())) seatB.setMedal_image_url(seat.getMedal_image_url());
		}

		seatB.setSegment(seat.getSegment());
		seatB.setMsgType(6);
		if(!TextUtils.isEmpty(seat.getSegment_image_small_url())){
			seatB.setSegment_image_small_url(seat.getSegment_image_small_url());
		}
		AgChannelMsgManager.getInstance().addTopicMsg(seatB);
		notifySeatChanged(seatB);

	}


	private void stopMusicPlayback() {
		if(AgoraEngineManager.getInstance().isPlaying()|| AgoraEngineManager.getInstance().isPaused()){
			if(giftHelper!=null&&giftHelper.isShowing()){
				giftHelper.dismiss();
			}
			AgoraEngineManager.getInstance().stop();
		}
	}

	private void showRoomNotice(RoomNotice listBodyB) {
		if(TextUtils.isEmpty(listBodyB.content)){
			return;
		}
		if(roomNoticeView==null){
			roomNoticeView=new RoomNoticeController(this,floatView,noticeText);
		}
		roomNoticeView.showNotice(listBodyB);

	}
    private com.app.chatRoom.popup.ChatHelper chatHelperView;
    private boolean isGiftLoopRunning = true;
    private Thread giftThread;

    private ChatItem[] effectArray;
    private int[] coinArray;
    private View bonusContainer;
    private ImageView badgeImage;
    private View laohujiRightView;
    private GifImageView avatarImage4;
    private ImageView iconTwo;

    private void leaveRoom(boolean notifyServer) {
        AppControllerFacade.getJsBridgeController().showFloatView(null);
        //悬浮窗已关闭
        FRuntimeData.getInstance().setFloatUserForm(null);
        AppControllerFacade.getJsBridgeController().showFloatView(null);
        AgoraHelper.getInstance().leaveChannel();
        if (!notifyServer) {
            roomController.refreshManagerList();
        }
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        //清除本地保存的麦位和音量数据
        if (roomController.getHostId() != roomController.getUserDetail().getId()) {
            if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomController.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapMic().delete(roomController.getRoomId());
            }
            if (FRuntimeData.getInstance().getMapSpeaker().indexOfKey(roomController.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapSpeaker().delete(roomController.getRoomId());
            }
        }
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();
        stopGiftThread();
        AgoraEngineManager.getInstance().release();
        roomController.stopAudioPlayback();
        roomController.unregisterAgora();
        releaseResources();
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
        textsMap.put("sender_receiver", param.getSender_nickname() + "给" + param.getUser_nickname() + "送" + param.getName());
        LogUtil.debug("XX", "播放SVGA礼物：" + param.getName() + "," + param.getId());
        GiftManager.getIntance().showLocalGift(svgaView, param.getSvga_image_name(), param.getSvga_image_url(), picsMap, textsMap, true, param.getMusic_url());
    }

    public static void closeActiveRoom() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().leaveRoom(false);
            activityRef = null;
        }
    }

    /**
     * 分享
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new SharePopwindow(this, backgroundView, shareDetails, roomController.getRoomId()) {
                @Override
                protected void thirdShareReport(int flag, int roomId, int status) {
                    roomController.sendRoomEvent(flag, roomId, status);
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
                clientUrl = model.client_url;
            }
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
        if (AppUtils.isTopActivity(this, getClass().getName())) {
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
        // Receivers in order: the getHostId user, then the other user (getOtherUserId), then
        // occupied seats. The current user is always excluded. The first two entries are not
        // de-duplicated against the seats.
        if (roomController.getUserDetail().getId() != roomController.getHostId()) {
            liveSeatB = new LiveSeatB();
            liveSeatB.setAvatar_small_url(roomInfo.getAvatar_small_url());
            liveSeatB.setUser_id(roomInfo.getUser_id());
            liveSeatB.setNickname(roomInfo.getNickname());
            liveSeatB.setSelect(false);
            liveSeatB.setReceive_gift_uid(roomController.getHostId());
            liveSeatList.add(liveSeatB);
        }
        if (roomController.getUserDetail().getId() != roomController.getOtherUserId() && roomInfo.getOther_user() != null) {
            liveSeatB = new LiveSeatB();
            liveSeatB.setAvatar_small_url(roomInfo.getOther_user().getAvatar_small_url());
            liveSeatB.setUser_id(roomController.getOtherUserId());
            liveSeatB.setNickname(roomInfo.getOther_user().getNickname());
            liveSeatB.setSelect(false);
            liveSeatB.setReceive_gift_uid(roomController.getOtherUserId());
            liveSeatList.add(liveSeatB);
        }
        for (int i = 0; i < seats.size(); i++) {
            //如果麦上有人，并且不是自己，就添加到麦上可送的礼物列表
            if (seats.get(i).getUser_id() > 0
                    && seats.get(i).getUser_id() != roomController.getUserDetail().getId()) {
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
        if (senderId == roomController.getHostId()) {
            senderIndex = 4;
        }
        if (senderId == roomController.getOtherUserId()) {
            senderIndex = 5;
        }
        return senderIndex;
    }

    private void showChatDialog() {
        if (chatAdapter == null) {
            chatAdapter = new InputFragment();
            chatAdapter.setInputListener(this);
        }
        chatAdapter.show(getSupportFragmentManager(), "");
    }

    private LiveSeatB findMySeat() {
        LiveSeatB tempSeatB = null;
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
        if (!RtmChatManager.getInstance().isLoggedIn()) {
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
        if (list != null && list.size() != 0) {
            for (ThemeB theme : themeList) {
                if (theme.getImage_url().equals(themeImageUrl)) {
                    contains = true;
                }
            }
        }
        return contains;
    }

    private void initRoom() {
        initView();
        giftReceiver = new GiftReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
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
        broadcastManager.registerReceiver(giftReceiver, intentFilter);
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
                    // are played before any giftQueue2 item. The loop runs until stopGiftThread.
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
                                final com.app.model.protocol.bean.GiftNotifyB giftNotifyB;
                                synchronized (giftQueueLock) {
                                    giftNotifyB = giftQueue.removeFirst();
                                }
                                playSvgaGift(giftNotifyB);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMarqueeTip(giftNotifyB.getNotice_content());
                                    }
                                });
                            } else {
                                com.app.model.protocol.bean.GiftNotifyB giftNotifyB = null;
                                synchronized (giftQueueLock) {
                                    for (int j = giftQueue2.size() - 1; j >= 0; j--) {
                                        if (giftQueue2.get(j).getExpire_time() < System.currentTimeMillis()) {
                                            giftQueue2.remove(j);
                                        }
                                    }
                                    if (giftQueue2 != null && giftQueue2.size() > 0) {
                                        Collections.sort(giftQueue2);
                                        moveOwnGiftsToFront(giftQueue2);
                                        giftNotifyB = giftQueue2.removeFirst();
                                    }
                                }
                                if (giftNotifyB != null) {
                                    showGift(giftNotifyB);
                                    Thread.sleep(2000);
                                } else {
                                    // nothing queued: wait before looking again, as the type-1 room does
                                    Thread.sleep(1001);
                                }
                            }
                        } catch (Exception e) {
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
                            if (findSeatIndex(user_id) <= 8) {
                                p.add(findSeatIndex(user_id));
                            }
                        }
                        GiftFlyAnimator.flyToSeats(p, container, giftImage,
                                senderIndex, receiverId, effectArray);
                    } else {
                        GiftFlyAnimator.flyToSeat(giftImage,
                                senderIndex, receiverId, effectArray);
                    }
                    if (gift.getShow_ion_effects() == 1 && !TextUtils.isEmpty(gift.getIon_effects_position())) {
                        playGiftEffect(gift);
                    }
                }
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
    private ImageView primaryResultImage;
    private ImageView resultExtraB1;
	private Banner bannerView;
	private int[] redArray;
	private ListView listView;
    private int[] diceArray;
	private int[] seatLeftMargins;
	private int[] goldArray;
    private ImageView[] laohujiIcons;
    private ImageView[] flipImages;
	private ImageView topBarImage;
	boolean roomFlag;
	private TextView carInfoText;
	private TextView hostNickname;
	private List<int[]> laohujiArrays = new ArrayList<int[]>();

	// Reveals the game result on the secondary overlay as the countdown ticks.
	private void startResultTimerSecondary(final LiveSeatB liveSeatB, final int[] resultArray,
			final String type, final boolean playEffect, final List<Integer> arrList,
			final boolean resetClicks) {
		countDownTimer2 = new CountDownTimer(6000, 500) {

			@Override
			public void onTick(long timeLeft) {
				if (timeLeft / 500 == 6) {
					if (seatAnimation != null) {
						seatAnimation.stop();
					}
					if (resultArray.length == 1) {
						if (type.equals(MORA)) {
							backgroundImage.setImageResource(maoResIds[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = maoResIds[resultArray[0]];
							sendGameResult(liveSeatB, returnArray);
						} else if (type.equals(DICE)) {
							backgroundImage.setImageResource(diceArray[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = diceArray[resultArray[0]];
							sendGameResult(liveSeatB, returnArray);
						} else if (type.equals(PUMPING_NUMBER)) {
							backgroundImage.setImageResource(seatLeftMargins[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = seatLeftMargins[resultArray[0]];
							sendSequenceGameResult(liveSeatB, resultArray[0]);
						} else if (type.equals(FLIPCOIN)) {
							backgroundImage.setImageResource(goldArray[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = goldArray[resultArray[0]];
							sendGameResult(liveSeatB, returnArray);
						}
					}
				}
				if (resultArray.length > 1) {
					if (type.equals(SLOT_MACHINE)) {
						int[] returnArray = new int[3];
						if (timeLeft / 500 == 8) {
							flipImages[0].setVisibility(View.VISIBLE);
							if (arrList != null && arrList.size() > 0) {
								flipImages[0].setImageResource(laohujiArrays.get(arrList.get(0))[resultArray[0]]);
								returnArray[0] = laohujiArrays.get(arrList.get(0))[resultArray[0]];
							} else {
								flipImages[0].setImageResource(redArray[resultArray[0]]);
							}
						} else if (timeLeft / 500 == 7) {
							flipImages[1].setVisibility(View.VISIBLE);
							if (arrList != null && arrList.size() > 0) {
								flipImages[1].setImageResource(laohujiArrays.get(arrList.get(1))[resultArray[1]]);
								returnArray[1] = laohujiArrays.get(arrList.get(1))[resultArray[1]];

							} else {
								flipImages[1].setImageResource(greenArray[resultArray[1]]);
							}
						} else if (timeLeft / 500 == 6) {
							flipImages[2].setVisibility(View.VISIBLE);
							if (arrList != null && arrList.size() > 0) {
								flipImages[2].setImageResource(laohujiArrays.get(arrList.get(2))[resultArray[2]]);
								returnArray[0] = laohujiArrays.get(arrList.get(0))[resultArray[0]];
								returnArray[1] = laohujiArrays.get(arrList.get(1))[resultArray[1]];
								returnArray[2] = laohujiArrays.get(arrList.get(2))[resultArray[2]];
								sendGameResult(liveSeatB, returnArray);
							} else {
								flipImages[2].setImageResource(coinArray[resultArray[2]]);
							}
						}
					}
				}
			}

			@Override
			public void onFinish() {
				laohujiRightView.setVisibility(View.GONE);
				if (backgroundImage.getVisibility() == View.VISIBLE) {

					backgroundImage.setVisibility(View.GONE);
					backgroundImage.setImageDrawable(null);
					resultExtraB1.setVisibility(View.GONE);
					badgeIcon.setVisibility(View.GONE);
					flipImage.setVisibility(View.GONE);
					seatAnimation = null;
					countDownTimer2.cancel();
					countDownTimer2 = null;
				}
				if (playEffect && !resetClicks) {
					canSendEmoji = true;
					backgroundView2.setBackgroundColor(getResources().getColor(com.app.chatroomwidget.R.color.transparent));
				}
			}
		}.start();
	}

	private void showFakeGiftConfirm() {
		if (LogUtil.isDebug) {
			DialogHelper.getInstance().showConfirmDialog(CpRoomActivity.this, "温馨提示", "发假礼物吗?", "拒绝", "确定", new DialogHelper.DialogListener() {
				@Override
				public void sureListener() {
					sendRandomGifts(450);
				}

				@Override
				public void cancleListener() {
				}

				@Override
				public void customListener(Object data) {
				}
			});
		}
	}

	// Reveals the game result on the primary overlay as the countdown ticks.
	private void startResultTimerPrimary(final LiveSeatB liveSeatB, final int[] resultArray,
			final String type, final boolean playEffect, final List<Integer> arrList,
			final boolean resetClicks) {
		countDownTimer = new CountDownTimer(6000, 500) {

			@Override
			public void onTick(long timeLeft) {
				if (timeLeft / 500 == 6) {
					if (seatAnimation != null) {
						seatAnimation.stop();
					}
					if (resultArray.length == 1) {
						if (type.equals(MORA)) {
							primaryResultImage.setImageResource(maoResIds[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = maoResIds[resultArray[0]];
							sendGameResult(liveSeatB, returnArray);
						} else if (type.equals(DICE)) {
							primaryResultImage.setImageResource(diceArray[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = diceArray[resultArray[0]];
							sendGameResult(liveSeatB, returnArray);
						} else if (type.equals(PUMPING_NUMBER)) {
							primaryResultImage.setImageResource(seatLeftMargins[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = seatLeftMargins[resultArray[0]];
							sendSequenceGameResult(liveSeatB, resultArray[0]);
						} else if (type.equals(FLIPCOIN)) {
							primaryResultImage.setImageResource(goldArray[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = goldArray[resultArray[0]];
							sendGameResult(liveSeatB, returnArray);
						}
					}
				}
				if (resultArray.length > 1) {
					if (type.equals(SLOT_MACHINE)) {
						int[] returnArray = new int[3];
						if (timeLeft / 500 == 8) {
							laohujiIcons[0].setVisibility(View.VISIBLE);
							if (arrList != null && arrList.size() > 0) {
								laohujiIcons[0].setImageResource(laohujiArrays.get(arrList.get(0))[resultArray[0]]);
								returnArray[0] = laohujiArrays.get(arrList.get(0))[resultArray[0]];
							} else {
								laohujiIcons[0].setImageResource(redArray[resultArray[0]]);
							}
						} else if (timeLeft / 500 == 7) {
							laohujiIcons[1].setVisibility(View.VISIBLE);
							if (arrList != null && arrList.size() > 0) {
								laohujiIcons[1].setImageResource(laohujiArrays.get(arrList.get(1))[resultArray[1]]);
								returnArray[1] = laohujiArrays.get(arrList.get(1))[resultArray[1]];

							} else {
								laohujiIcons[1].setImageResource(greenArray[resultArray[1]]);
							}
						} else if (timeLeft / 500 == 6) {
							laohujiIcons[2].setVisibility(View.VISIBLE);
							if (arrList != null && arrList.size() > 0) {
								laohujiIcons[2].setImageResource(laohujiArrays.get(arrList.get(2))[resultArray[2]]);
								returnArray[0] = laohujiArrays.get(arrList.get(0))[resultArray[0]];
								returnArray[1] = laohujiArrays.get(arrList.get(1))[resultArray[1]];
								returnArray[2] = laohujiArrays.get(arrList.get(2))[resultArray[2]];
								sendGameResult(liveSeatB, returnArray);
							} else {
								laohujiIcons[2].setImageResource(coinArray[resultArray[2]]);
							}
						}
					}
				}
			}

			@Override
			public void onFinish() {
				headerView.setVisibility(View.GONE);
				if (primaryResultImage.getVisibility() == View.VISIBLE) {
					primaryResultImage.setVisibility(View.GONE);
					primaryResultImage.setImageDrawable(null);
					iconTwo.setVisibility(View.GONE);
					coinIcon.setVisibility(View.GONE);
					diceImage.setVisibility(View.GONE);
					heartIcon.setVisibility(View.GONE);
					seatAnimation = null;
					countDownTimer.cancel();
					countDownTimer = null;
				}
				if (playEffect && resetClicks) {
					canSendEmoji = true;
					backgroundView2.setBackgroundColor(getResources().getColor(com.app.chatroomwidget.R.color.transparent));
				}

			}
		}.start();
	}

	private void hideMarqueeTip() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(carInfoText, "translationX", 0, -ScreenUtils.getScreenWidth(this));
		animator.setDuration(200);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				carInfoText.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}

	// Records the on-screen positions of the seats, the two avatars, the gift button and the room name.
	private void buildSeatPositions() {
		for (int i = 0; i < seatAdapter.getCount(); i++) {
			ChatItem chatItem = new ChatItem();
			View childView = seatGrid.getChildAt(i);
			int[] locations = new int[2];
			childView.getLocationOnScreen(locations);
			chatItem.x = locations[0];
			chatItem.y = locations[1];
			chatItem.index = i;
			chatItems.add(chatItem);
		}
		ChatItem chatItem1 = new ChatItem();
		int[] locationsHost = new int[2];
		hostAvatar.getLocationOnScreen(locationsHost);
		chatItem1.x = locationsHost[0];
		chatItem1.y = locationsHost[1];
		chatItem1.index = seatAdapter.getCount();
		chatItems.add(chatItem1);

		ChatItem guest = new ChatItem();
		int[] locationGuest = new int[2];
		guestAvatar.getLocationOnScreen(locationGuest);
		guest.x = locationGuest[0];
		guest.y = locationGuest[1];
		guest.index = seatAdapter.getCount() + 1;
		chatItems.add(guest);

		ChatItem giftLocation = new ChatItem();
		int[] location = new int[2];
		giftImage.getLocationOnScreen(location);
		giftLocation.index = seatAdapter.getCount() + 2;
		giftLocation.x = location[0];
		giftLocation.y = location[1];
		chatItems.add(giftLocation);

		ChatItem hintLocation = new ChatItem();
		int[] hintPos = new int[2];
		hintText.getLocationInWindow(hintPos);
		hintLocation.x = hintPos[0];
		hintLocation.y = hintPos[1];
		chatItems.add(hintLocation);

		isMuted = true;
		effectArray = new ChatItem[chatItems.size()];
		chatItems.toArray(effectArray);
	}

	private void updateMenuItems(List<MenuActionItemB> list) {
		List<MenuActionItemB> menuItems = new ArrayList<>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				MenuActionItemB item = list.get(i);
				item.menuType = 1;
				if (item.isShow()) {
					menuItems.add(item);
				}
			}
		}
		if (roomController.getHostId() != roomController.getUserDetail().getId()
				&& roomController.getOtherUserId() != roomController.getUserDetail().getId()) {
			// Seated users who may play music get the music entry
			for (int i = 0; i < roomInfo.getRoom_seats().size(); i++) {
				LiveSeatB seat = roomInfo.getRoom_seats().get(i);
				if (seat.getUser_id() != 0 && seat.getUser_id() == roomController.getUserDetail().getId()
						&& seat.isCan_play_music()) {
					MenuActionItemB musicItem = new MenuActionItemB();
					musicItem.action = "action_muisc";
					musicItem.menuType = 0;
					menuItems.add(musicItem);
				}
			}
		} else {
			MenuActionItemB musicItem = new MenuActionItemB();
			musicItem.action = "action_muisc";
			musicItem.menuType = 0;
			MenuActionItemB homelandItem = new MenuActionItemB();
			homelandItem.action = "homeland";
			musicItem.menuType = 0;
			new MenuActionItemB().action = "roomownercertificate";
			musicItem.menuType = 0;
			menuItems.add(homelandItem);
			menuItems.add(musicItem);
		}
		roomInfo.getUser_role();
		menuAdapter.setItems(menuItems);
	}

	private void showMarqueeTip(String html) {
		if (html == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			carInfoText.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
		} else {
			carInfoText.setText(Html.fromHtml(html).toString());
		}
		carInfoText.setVisibility(View.VISIBLE);
		ObjectAnimator slideAnim = ObjectAnimator.ofFloat(carInfoText, "translationX", ScreenUtils.getScreenWidth(this), 0);
		slideAnim.setDuration(500);
		slideAnim.setInterpolator(new LinearInterpolator());
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(carInfoText, "alpha", 1, 0.5f, 1);
		alphaAnim.setDuration(2000);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(alphaAnim).after(slideAnim);
		animatorSet.start();
	}

	private void resumeMusicIfPlaying() {
		if (AgoraEngineManager.getInstance().isPlaying() || AgoraEngineManager.getInstance().isPaused()) {
			Music music = AgoraEngineManager.getInstance().getCurrentMusic();
			if (music != null) {
				showMusicPopup(music);
				giftHelper.setPlaying(AgoraEngineManager.getInstance().isPlaying());
			}
		}
	}

	private boolean isUserOnSeat(int i) {
		if (i == roomController.getHostId()) {
			return true;
		}
		if (i == roomController.getOtherUserId()) {
			return true;
		}
		if (i == 0) {
			return true;
		}
		for (int j = 0; j < seats.size(); j++) {
			if (seats.get(j).getUser_id() != 0 && seats.get(j).getUser_id() == i) {
				return true;
			}
		}
		return false;
	}

	private void updateActivities(RoomActivitiesP activitiesP) {
		if (activitiesP.getActivities() != null && activitiesP.getActivities().size() > 0) {
			bannerView.setVisibility(View.VISIBLE);
			new ActivitiesAdapter(this, activitiesP.getActivities(), bannerView);
			return;
		}
		bannerView.setVisibility(View.GONE);
	}

	private void refreshRoomInfo(LiveRoomInfoP liveRoomInfoP) {
		List<String> systemTips = liveRoomInfoP.system_tips;
		if (systemTips != null && systemTips.size() > 0) {
			for (int i = 0; i < liveRoomInfoP.system_tips.size(); i++) {
				LiveSeatB liveSeat = new LiveSeatB();
				liveSeat.setLiveMsg(liveRoomInfoP.system_tips.get(i));
				liveSeat.setNickname(getString(com.app.chatroomwidget.R.string.app_name));
				listAdapter.addMessage(liveSeat);
			}
		}

		if (AgChannelMsgManager.getInstance().getRoomId() == roomController.getRoomId()) {
			listAdapter.addMessages(AgChannelMsgManager.getInstance().getTopicMsgList());
			int count = AgChannelMsgManager.getInstance().getmGiftList().size();
			if (count > 0) {
				showGiftBanner(AgChannelMsgManager.getInstance().getmGiftList().get(count - 1));
			}
		}

		AgChannelMsgManager.getInstance().setRoomId(roomController.getRoomId());
		hintText.setText(liveRoomInfoP.getName());
		onlineCountText.setText(liveRoomInfoP.getUser_num() + "人同时在线");
		onlineCount = liveRoomInfoP.getUser_num();
		hostNickname.setText(liveRoomInfoP.getNickname());
		if (liveRoomInfoP.getOther_user() != null) {
			if (!TextUtils.isEmpty(liveRoomInfoP.getOther_user().getNickname())) {
				guestNickname.setText(liveRoomInfoP.getOther_user().getNickname());
			}
		}
		roomController.setRoomName(liveRoomInfoP.getName());
		roomLocked = liveRoomInfoP.isLock();
		if (liveRoomInfoP.isLock()) {
			hintText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.app.chatroomwidget.R.drawable.icon_liveroom_lock, 0);
		}
		if (liveRoomInfoP.getOnline_status() == 1 && !TextUtils.isEmpty(liveRoomInfoP.getAvatar_small_url()) && hostAvatar != null) {
			imageLoader.display(liveRoomInfoP.getAvatar_small_url(), hostAvatar, com.app.chatroomwidget.R.drawable.img_load_default);
		} else {
			hostAvatar.setImageResource(com.app.chatroomwidget.R.drawable.icon_host_leave_room);
		}
		if (liveRoomInfoP.getOther_user_online_status() == 1 && liveRoomInfoP.getOther_user() != null
				&& !TextUtils.isEmpty(liveRoomInfoP.getOther_user().getAvatar_small_url())) {
			imageLoader.display(liveRoomInfoP.getOther_user().getAvatar_small_url(), guestAvatar, com.app.chatroomwidget.R.drawable.img_load_default);
		} else {
			guestAvatar.setImageResource(com.app.chatroomwidget.R.drawable.icon_host_leave_room);
		}
		if (liveRoomInfoP.getOnline_status() == 1) {
			if (!TextUtils.isEmpty(liveRoomInfoP.getOrnament_dynamic_image_url())) {
				GifLoader.showGif(liveRoomInfoP.getOrnament_dynamic_image_url(), avatarImage4);
				avatarImage4.setVisibility(View.VISIBLE);
			}
		}

		if (liveRoomInfoP.getOther_user() != null) {
			if (!TextUtils.isEmpty(liveRoomInfoP.getOther_user().ornament_dynamic_image_url) && liveRoomInfoP.getOther_user_online_status() == 1) {
				GifLoader.showGif(liveRoomInfoP.getOther_user().ornament_dynamic_image_url, blastGifView);
				blastGifView.setVisibility(View.VISIBLE);
			}
		}
		chatIcon.setEnabled(liveRoomInfoP.isUser_chat());
		setSpeakerState(isActive);
	}

	private void updateSeats(List<LiveSeatB> list) {
		seatAdapter.setSeats(list);
	}
    private CircleImageView ownerAvatar;
    private GifImageView treasureSpinImage;
    private ImageView seatIcon;
    private ImageView seatIcon2;
    private View contentLayout;
    private View topLayerView;
    private HashSet<Integer> onlineIds = new HashSet<>();
    boolean seatsRefreshRequested;

    private void setRoomBackground(String msg) {
        if (TextUtils.isEmpty(msg)) {
            backgroundView.setBackgroundResource(R.drawable.cp_liveroom_default_bg);
        } else {
            if (Util.isOnMainThread()) {
                Glide.with(getApplication()).asDrawable().load(msg).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        backgroundView.setBackground(resource);
                    }
                });
            }
        }
        backgroundView.performClick();
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getAvatar_background_image_url())) {
            if (!TextUtils.isEmpty(roomInfo.getAvatar_background_image_url())) {
                Glide.with(getApplicationContext()).load(roomInfo.getAvatar_background_image_url()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        backgroundImage2.setBackground(resource);
                    }
                });

            } else {
                backgroundImage2.setImageResource(R.drawable.cp_avatar_group_bg_default);
            }
        } else {
            backgroundImage2.setImageResource(R.drawable.cp_avatar_group_bg_default);
        }
        if (TextUtils.isEmpty(msg)) return;
        String previousTheme = roomInfo.getTheme_image_url();
        roomInfo.setTheme_image_url(msg);
        if (!containsTheme(msg)) {
            roomController.loadRoomTheme(roomInfo.getId());
            return;
        }
        if (!TextUtils.isEmpty(previousTheme)) {
            if (!previousTheme.equals(msg)) {
                showThemes(themeList);
            }
        }
    }

    @Override
    public void sendRoomTheme(final CommomsResultP commonsResult) {
        if (commonsResult == null)
            return;
        if (TextUtils.isEmpty(commonsResult.getTheme_image_url())) return;
        //回调给所有人
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
        agroaMsg.themeUrl = commonsResult.getTheme_image_url();
        if (!TextUtils.isEmpty(commonsResult.getAvatar_background_image_url()))
            agroaMsg.avatar_background_image_url = commonsResult.getAvatar_background_image_url();
        if (!TextUtils.isEmpty(commonsResult.getTitle_background_image_url()))
            agroaMsg.title_background_image_url = commonsResult.getTitle_background_image_url();
        if (!TextUtils.isEmpty(commonsResult.getSeat_background_image_small_url()))
            agroaMsg.seat_background_image_small_url = commonsResult.getSeat_background_image_small_url();
        roomInfo.setTheme_image_url(commonsResult.getTheme_image_url());
        AgoraHelper.getInstance().sendChannelMessage(
                roomController.getChannelName(),
                new Gson().toJson(agroaMsg)
        );
    }

    @Override
    public UserForm getUserForm() {
        return (UserForm) getParam();
    }

    @Override
    public synchronized void showSeatGif(final int position, final LiveSeatB seat, final GifImageView iv_bg) {
        new GifDecodeTask(seat.getGifPicUrl(), new CpGifLoadCallback(this, iv_bg, seat, position)).execute("");
    }


    @Override
    public void onPlayerStart() {
        LogUtil.d("room", "onPlayerStart:");
        if (giftHelper != null && giftHelper.isShowing()) {
            giftHelper.setPlaying(true);
            giftHelper.onPlayerStarted();
        }
    }

    @Override
    public void onHostSeatChanged(LiveSeatB seatB) {
        if (seatB.getUser_id() == roomController.getUserDetail().getId()) return;
        if (seatB.getUser_id() == 0) return;
        selectedSeat = seatB;
        if (roomController.getUserDetail().getId() == roomController.getHostId() || roomController.getUserDetail().getId() == roomController.getOtherUserId() || roomController.checkManagerExpired()) {
            showSeatMenu(true, 10, roomController.checkManagerExpired());
        } else {
            showNormalUserMenu(10);
        }
    }

    @Override
    public void onHostJoinAgoraFailed(String channel, int err) {
        showToast("onHostJoinAgoraFailed:..error===" + err);
    }

    @Override
    public void onPlayerPause() {
        LogUtil.d("room", "onPlayerPause:");

        if (giftHelper != null && giftHelper.isShowing()) {
            giftHelper.setPlaying(false);
            giftHelper.onPlayerPaused();
        }

    }

    @Override
    public void onMenuAction(MenuActionItemB action) {
        if ("action_theme".equals(action.action)) {
            themeGrid.setVisibility(View.GONE);
            bonusView.setVisibility(View.VISIBLE);
        } else if ("action_muisc".equals(action.action)) {
            emojiContentLayout.setVisibility(View.GONE);
            backgroundView3.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Users other than the getHostId id are blocked from the music library while
            // their own seat has its microphone disabled.
            if (roomController.getUserDetail().getId() != roomController.getHostId()) {
                for (LiveSeatB seatB : seats) {
                    if (seatB.getUser_id() == roomController.getUserDetail().getId() && !seatB.isMicrophone()) {
                        ToastUtil.show(CpRoomActivity.this, "当前麦位处于禁麦状态，不能播放音乐", 1);
                        return;
                    }
                }
            }

            goTo(MusicLibraryActivity.class);
        } else if ("action_manager".equals(action.action)) {
            emojiContentLayout.setVisibility(View.GONE);
            backgroundView3.setBackgroundColor(getResources().getColor(R.color.transparent));
            UserForm userForm = new UserForm();
            userForm.room_id = roomController.getRoomId();
            goTo(RoomManagerActivity.class, userForm);
        } else if ("homeland".equals(action.action)) {
            themeGrid.setVisibility(View.GONE);
            bonusView.setVisibility(View.VISIBLE);
        } else if ("audio_profile".equals(action.action)) {
            if (roomInfo.getSound_quality() == 1) {
                roomController.applyMenuAction(3, action);
            } else {
                roomController.applyMenuAction(1, action);
            }
        }
    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


    @Override
    public void sendTopicMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, "亲，不能发表空的信息哟！", Toast.LENGTH_LONG).show();
            return;
        }
        MobclickAgent.onEvent(getActivity(), "10008", new HashMap());
        SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
        simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        simpleLiveMsgAgora.content = msg;
        SimpleLiveMsg simpleLiveMsg = new SimpleLiveMsg();
        simpleLiveMsg.setUser_id(roomController.getUserDetail().getId());
        simpleLiveMsg.setNickname(roomController.getUserDetail().getNickname());
        if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
            simpleLiveMsg.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())) {
            simpleLiveMsg.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
        }
        simpleLiveMsg.setLiveMsg(msg);
        if (!TextUtils.isEmpty(roomController.getUserDetail().getSegment_image_small_url()))
            simpleLiveMsg.setSegment_image_small_url(roomController.getUserDetail().getSegment_image_small_url());
        simpleLiveMsgAgora.seatInfo = simpleLiveMsg;
        simpleLiveMsgAgora.room_id = roomController.getRoomId();
        roomController.sendChatMessage(simpleLiveMsgAgora, simpleLiveMsgAgora.content);

    }

    synchronized void handleSeatMessage(AgroaMsg agroaMsg) {
        if (seats.size() == 0)
            return;
        LiveSeatB seatB = agroaMsg.seatInfo;
        if (seatB == null) return;
        SeatCache.getInstance().cache(seatB);
        int microphone = -10;
        boolean inSeat = false;
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getId() == seatB.getId()) {
                microphone = i;
                if (seats.get(i).getUser_id() == roomController.getUserDetail().getId())
                    inSeat = true;
            }

            if (seatB.getUser_id() == seats.get(i).getUser_id()) {
                seats.get(i).setUser_id(0);
                seats.get(i).setNickname("");
                if (seatTimers != null && seatTimers.get(seats.get(i).getId()) != null) {
                    seatTimers.get(seats.get(i).getId()).cancel();
                    seatTimers.remove(seats.get(i).getId());
                }
                seats.get(i).setCode("");
                seatAdapter.updateSeat(i, seats.get(i));
                forceSeatRefresh = true;
                backgroundView2.setBackgroundColor(getResources().getColor(R.color.transparent));

            }
        }
        //清除该麦位的计时
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getId() != seatB.getId())
                continue;
            seats.get(i).setCode("");
            if (seatTimers != null && seatTimers.get(seats.get(i).getId()) != null) {
                seatTimers.get(seatB.getId()).cancel();
                seatTimers.remove(seatB.getId());
            }
            seatAdapter.updateSeat(i, seats.get(i));
            forceSeatRefresh = true;
            backgroundView2.setBackgroundColor(getResources().getColor(R.color.transparent));
            break;
        }
        if (microphone != -10) {
            seats.set(microphone, seatB);
            seatAdapter.notifyDataSetChanged();
        }
        //设置禁麦
        applySeatMicrophoneStates();

        int role = 2;
        if (roomController.getUserDetail().getId() == roomController.getHostId() || roomController.getUserDetail().getId() == roomController.getOtherUserId()) {
            role = 1;
        }
        LiveSeatB realSeat = null;
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                realSeat = seats.get(i);
                break;
            }
        }
        if (seatB.getUser_id() == roomController.getUserDetail().getId()) {
            if (seatB.isByHost()) {
                if (isFinishing())
                    return;
                showInviteDialog(seatB);
            }
            if (seatB.isMusicPowerByHost() && seatB.getUser_id() == roomController.getUserDetail().getId()) {
                if (seatB.isCan_play_music()) {
                    ToastUtil.show(CpRoomActivity.this, "房主打开了该麦位音乐权限", 1);
                    sendRoleChange(UserRoleForm.STATE_OPEN_MUSIC_POWER);
                } else {
                    ToastUtil.show(CpRoomActivity.this, "房主关闭了该麦位音乐权限", 1);
                    sendRoleChange(UserRoleForm.STATE_CLOSE_MUSIC_POWER);
                }
            }
            if (realSeat != null) {
                roomController.getUserDetail().setSeatId(realSeat.getId());
                micIcon.setEnabled(realSeat.isMicrophone());
                FRuntimeData.getInstance().setCurrentSeat(realSeat);
                if (!realSeat.isByHost()) {//自己抱自己上麦,默认给麦
                    AgoraHelper.getInstance().setClientRole(1);
                }
                if (realSeat.isMicrophone()) {
                    if (realSeat.isByHost()) {// 房主让其上麦
                        setMicState(false, true);
                    } else {
                        if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0) {//使用已保存的麦克风状态
                            boolean micOpen = (Boolean) FRuntimeData.getInstance().getMapMic().get(roomInfo.getId(), Boolean.FALSE);
                            setMicState(micOpen, false);
                        } else {
                            setMicState(true, false);
                        }
                    }
                    micIcon.setEnabled(true);
                } else {
                    setMicState(false, false);
                    micIcon.setEnabled(false);
                }
                if (!realSeat.isMicrophone()) {
                    sendRoleChange(UserRoleForm.STATE_MUTE_MIC);
                } else {
                    if (realSeat.isMicrophone() && realSeat.isCan_play_music()) {
                        sendRoleChange(UserRoleForm.STATE_OPEN_MIC);
                    }
                }
                avatarIcon.setVisibility(View.VISIBLE);
                updateMusicMenu(realSeat.isCan_play_music());
                stopMusicPlayback();
            }
        } else {
            if (realSeat == null && roomController.getUserDetail().getId() != roomController.getHostId() && roomController.getUserDetail().getId() != roomController.getOtherUserId()) {
                micIcon.setEnabled(false);
                roomController.getUserDetail().setSeatId(0);
                FRuntimeData.getInstance().setCurrentSeat(null);
                AgoraHelper.getInstance().setClientRole(role);
                setMicState(false, false);
                avatarIcon.setVisibility(View.INVISIBLE);
                updateMusicMenu(false);
                stopMusicPlayback();
                if (seatB.getUser_id() == 0 && seatB.isByHost() && inSeat && seatB.getStatus() == 1) {
                    ToastUtil.show(CpRoomActivity.this, "你被设为旁听", 1);
                    sendRoleChange(UserRoleForm.STATE_LEAVE_SEAT);
                } else {
                    sendRoleChange(UserRoleForm.STATE_SEAT_CLOSE);
                }
            }
        }
    }

    @Override
    public void onMusicPlay(Music music) {
        showMusicPopup(music);
        LogUtil.d("room", "isplaying:" + AgoraEngineManager.getInstance().isPlaying());
    }

    @Override
    public void onSeatMuteChanged(int uid, boolean muted) {
        AgoraHelper.getInstance().muteRemoteAudio(uid, muted);
    }

    void bringViewToFront() {
        if (topLayerView != null) {
            topLayerView.bringToFront();
            topLayerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onJoinedChannel(String channelName, final int uid) {
        runOnUiThread(new EnterRoomTask(this, channelName, uid));
    }

    @Override
    public void onPkStart() {
        micButton.performClick();
        saveRoomInfo();
        goTo(CreatPkActivity.class);
    }

    @Override
    public void onThemesLoaded(List<ThemeB> themeBS) {
        showThemes(themeBS);
    }

    @Override
    public void onRoomError(String message) {
        if (!TextUtils.isEmpty(message))
            showToast(message);
    }

    @Override
    public void onUserOnlineChanged(int user_id) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //主持人离开时显示离开图标
                if (user_id == roomController.getHostId() && roomController.getHostId() != roomController.getUserDetail().getId()) {
                    hostAvatar.setImageResource(R.drawable.icon_host_leave_room);
                }
                if (user_id == roomController.getOtherUserId() && roomController.getOtherUserId() != roomController.getUserDetail().getId()) {
                    guestAvatar.setImageResource(R.drawable.icon_host_leave_room);
                }

                //在线人数改变
                if (onlineIds != null && onlineIds.contains(user_id) && onlineCount > 1) {
                    onlineIds.remove(user_id);
                    onlineCount--;
                    onlineCountText.setText(onlineCount + "人同时在线");
                } else {
                    if (onlineCount > 1 && onlineUsers != null) {
                        if (onlineUsers.containsKey(user_id + "")) {
                            onlineUsers.remove(user_id + "");
                        } else {
                            onlineUsers.put(user_id + "", user_id);
                            onlineCount--;
                        }
                        onlineCountText.setText(onlineCount + "人同时在线");
                    }
                }
            }
        });
    }

    public void playGiftEffect(GiftNotifyB uSendGift) {
        if (chatHelperView == null)
            return;
        if (uSendGift.getIon_effects_position().equals("up")) {
            chatHelperView.showTopParticles(hintText, uSendGift.getImage_small_url(), uSendGift.getIon_effects_num());
        } else if (uSendGift.getIon_effects_position().equals("down")) {
            chatHelperView.showBottomParticles(findViewById(R.id.view_particle_bottom), uSendGift.getImage_small_url(), uSendGift.getIon_effects_num());
        } else {
            chatHelperView.showCenterParticles(findViewById(R.id.view_particle_center), uSendGift.getImage_small_url(), uSendGift.getIon_effects_num());
        }
    }

    @Override
    public void onKickUser(int userId) {
        MobclickAgent.onEvent(this, "10014", new HashMap());
        roomController.kickUser(userId);
    }

    @Override
    public void onHostJoined() {
        AgoraHelper.getInstance().login(roomController.getUserDetail().getId() + "");
    }

    @Override
    public void sendSeatUpdate(LiveSeatB seatB) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        agroaMsg.seatInfo = seatB;
        String content = new Gson().toJson(agroaMsg);
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), content);
    }

    @Override
    public void sendSignallingMsg(SimpleLiveMsgAgora omsg) {
        if (omsg.not_signalling_notify == 0) {
            String content = new Gson().toJson(omsg);
            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName() + "", content);
        }
    }

    @Override
    public void togglePublicChatLock() {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        agroaMsg.publicChatLock = !publicChatLocked;
        String content = new Gson().toJson(agroaMsg);
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), content);
    }

    @Override
    public void onGiftReceived(GiftInfoP gift, boolean can_send_message) {
        giftPanel.updateGiftInfo(gift, can_send_message);
    }

    @Override
    public void onChannelMsg(final AgroaMsg agroaMsg) {
        if (agroaMsg == null)
            return;
        final String action = agroaMsg.action;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
                    ToastUtil.show(CpRoomActivity.this, "您已被设为旁听", 1);
                    stopMusicPlayback();
                } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {
                    Intent intent = new Intent("action.user.role.change");
                    intent.putExtra("action.user.role.change",
                            UserRoleForm.STATE_LEAVE_ROOM);
                    roomController.getAppController().sendBroadcast(intent, null);

                    Toast.makeText(CpRoomActivity.this, "您已被踢出房间", Toast.LENGTH_LONG).show();
                    leaveRoom(false);
                } else if (action.equals(AgroaMsg.ActionType.TEXT.getVelue())) {
                    Toast.makeText(CpRoomActivity.this, agroaMsg.content, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    boolean forceSeatRefresh;

    @Override
    public void onSeatAssigned(String channelName) {
        seatsRefreshRequested = true;
        for (LiveSeatB seat : seats) {
            if (seat.getUser_id() == 0) continue;
            if (seat.getUser_id() == roomController.getUserDetail().getId()) {
                roomController.applyUserToSeat(roomController.getUserDetail().getId(), seat.getId());
            }
        }
    }

    @Override
    public void onLocalTopicMsg(String liveMsg) {
        LiveSeatB seatB = new LiveSeatB();
        seatB.setMsgType(4);
        seatB.setLiveMsg(liveMsg);
        notifySeatChanged(seatB);
    }
	private GiftPanelController pkManager;
	private GifImageView entranceGifView;
	private GifImageView bottomGifView;
	private View panelView;
	private ImageView micButton;
	private LinearLayout indicatorLayout;
	private ImageView oneLightBg;
	private TextView labelText;
	private TextView countText;
	private GifImageView effectGif;
	private TextView priceText;
	private View giftEntry;
	int pkCountDownTimes;
	private List<LiveSeatB> pendingSeatList;
	private View bottomBar;
	private View redPacketView;
	private TextView redPacketCountText;
	private ImageView rankIcon;
	private ObjectAnimator crownAnimator;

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
		findViewById(R.id.tv_follow_host).setOnClickListener(this);
	}


	/**
	 * 分享信息回调
	 * @param shareDetails 分享信息
	 */
	@Override
	public void onShareDetails(ShareDetailsP shareDetails) {
		this.shareDetails = shareDetails;
		// 显示分享弹窗
		showSharePopup();
	}

	@Override
	public void onUserEntered(int userId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (userId == roomController.getHostId()) {
					if (roomController.getHostAvatarUrl() != null) {
						imageLoader.loadImage(roomController.getHostAvatarUrl(),
								hostAvatar, com.app.chatroomwidget.R.drawable.img_load_default);
					}
				}
				if (userId == roomController.getOtherUserId()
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
	public void sendKickMessage(KickUserInfoP kickUserInfoP, int receive_uid) {
		AgroaMsg msg = new AgroaMsg();
		msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
		msg.service_time = kickUserInfoP.getService_time();
		msg.receive_uid = receive_uid;
		if (roomController.getHostId() == roomController.getUserDetail().getId()) {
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
	public void onPkUser(PkUserB pkUserB) {
		selectedSeat = new LiveSeatB();
		selectedSeat.setUser_id(pkUserB.getId());
		selectedSeat.setNickname(pkUserB.getNickname());
		selectedSeat.setAvatar_small_url(pkUserB.getAvatar_small_url());
		if (pkUserB.getId() == roomController.getHostId()) {
			if (roomController.getUserDetail().getId() == roomController.getHostId()) {
				// 如果主播观看自己页面
				UserForm userForm  = new UserForm();
				userForm.room_src = 1;
				AppControllerFacade.getJsBridgeController().openUserDetail(userForm);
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
	public void onRoomLocked() {
		MobclickAgent.onEvent(getActivity(), "10017", new HashMap<>());
		AgroaMsg msg = new AgroaMsg();
		msg.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
		Gson gson = new Gson();
		String text = gson.toJson(msg);
		AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), text);
		ToastUtil.show(this, "", 1);
		roomLocked = true;
	}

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
		audioManager2 = audioManager;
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
		hostNickname = findViewById(com.app.chatroomwidget.R.id.tv_host_name);
		guestNickname = findViewById(com.app.chatroomwidget.R.id.tv_host_name_right);

		contentView = findViewById(com.app.chatroomwidget.R.id.layout_gift_show);
		titleText = findViewById(com.app.chatroomwidget.R.id.tv_showgiftinfo);
		giftCount = findViewById(com.app.chatroomwidget.R.id.tv_giftnum);
		bottomBar = findViewById(com.app.chatroomwidget.R.id.view_contribution_list);
		AppUtils.initStatusBar(this);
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
		primaryResultImage = iconTwo;
		backgroundImage = findViewById(com.app.chatroomwidget.R.id.icon_laohuji_main_right);

		coinIcon =  findViewById(com.app.chatroomwidget.R.id.img_laohuji_1);
		diceImage =  findViewById(com.app.chatroomwidget.R.id.img_laohuji_2);
		heartIcon =  findViewById(com.app.chatroomwidget.R.id.img_laohuji_3);
		resultExtraB1 =  findViewById(com.app.chatroomwidget.R.id.img_laohuji_1_right);
		badgeIcon = findViewById(com.app.chatroomwidget.R.id.img_laohuji_2_right);
		flipImage =  findViewById(com.app.chatroomwidget.R.id.img_laohuji_3_right);

		redArray = AppUtils.getResourceIdArray(com.app.chatroomwidget.R.array.arrays_laohuji_red);
		greenArray = AppUtils.getResourceIdArray(com.app.chatroomwidget.R.array.arrays_laohuji_green);
		goldArray = AppUtils.getResourceIdArray(com.app.chatroomwidget.R.array.arrays_laohuji_glod);
		backgroundView2 = findViewById(com.app.chatroomwidget.R.id.view_gray_mask);

		laohujiIcons = new ImageView[]{coinIcon,diceImage,heartIcon};
		flipImages = new ImageView[]{resultExtraB1,
				badgeIcon,flipImage};

		maoResIds = AppUtils.getResourceIdArray(com.app.chatroomwidget.R.array.arrays_mora);
		diceArray = AppUtils.getResourceIdArray(com.app.chatroomwidget.R.array.arrays_dice);
		seatLeftMargins = AppUtils.getResourceIdArray(com.app.chatroomwidget.R.array.arrays_sequence);
		coinArray = AppUtils.getResourceIdArray(com.app.chatroomwidget.R.array.arrays_conis);
		moraResIds = maoResIds;
		diceResIds = diceArray;
		numberResIds = seatLeftMargins;
		coinResIds = coinArray;

		laohujiArrays.add(redArray);
		laohujiArrays.add(greenArray);
		laohujiArrays.add(goldArray);

		leftWave = findViewById(com.app.chatroomwidget.R.id.view_voice_border);
		waveView =  findViewById(com.app.chatroomwidget.R.id.view_voice_border_right);

		backgroundView3 = findViewById(com.app.chatroomwidget.R.id.layout_bottom);
		emojiBackground = backgroundView3;
		maskView = backgroundView2;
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
				.setHideMode(false)
				.setCustomAnim(new CustomGiftAnim());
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


    private Runnable pendingTask;
    private ObjectAnimator animator;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setTransparentStatusbar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_cproom);
        initRoom();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        startGiftThread();

        // Shows queued room notices one by one, each for its expire time or 8 seconds
        pendingTask = new Runnable() {
            @Override
            public void run() {
                RoomNotice notice = null;
                if (noticeQueue != null && noticeQueue.size() > 0) {
                    notice = noticeQueue.removeFirst();
                    showRoomNotice(notice);
                }

                handler.postDelayed(this, null != notice && 0 != notice.expire_time ? notice.expire_time * 1000 : 8000);
            }
        };
        handler.post(pendingTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (giftReceiver != null) {
            releaseResources();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        this.roomController.loadUserDetails(new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                if (null != object && null != giftPanel) {
                    giftPanel.setDiamond(object.getDiamond());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10086) {//礼物赠送结果

                GiftNotifyB giftNotifyB = (GiftNotifyB) date.getSerializableExtra("data");
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.action = AgroaMsg.ActionType.GIFT.getVelue();
                giftNotifyB.setSend_position(findSeatIndex(giftNotifyB.getSender_id()));
                giftNotifyB.setReceive_position(findSeatIndex(giftNotifyB.getUser_id()));
                agroaMsg.gift = giftNotifyB;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));

            } else if (requestCode == 10010) {
                roomController.loadRoomTheme(this.roomController.getRoomId());
            }
        } else if (requestCode == 200 && LoginChecker.getInstance().isLoggedIn(CpRoomActivity.this)) {
            onBackPressed();
            roomController.unregisterAgora();
            finish();
        }

        ThirdManager.getInstance().LoginResult(getApplicationContext(), requestCode, resultCode, date);
    }

    @Override
    public void onStringListReceived(List<String> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }

        });
    }

    @Override
    public void showActivities(RoomActivitiesP activitiesP) {
        updateActivities(activitiesP);
        if (null != activitiesP.getBoom_gift()) {
            rocketView.showBoomGift(activitiesP.getBoom_gift(), true);
        }

        if (null != activitiesP.getGame() && !TextUtils.isEmpty(activitiesP.getGame().getIcon())) {
            if (!TextUtils.isEmpty(activitiesP.getGame().getUrl())) {
                this.clientUrl = activitiesP.getGame().getUrl();
            }

            badgeImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(activitiesP.getGame().getIcon(), badgeImage);
        }

        if (null != activitiesP.getPk_history()) {
            activitiesP.getPk_history().actionType = 1;
            pkManager.setPkInfo(activitiesP.getPk_history());
        }

        Red_packet packet = activitiesP.getRed_packet();
        if (null != packet && packet.num > 0) {
            this.redPacket = packet;
            redPacketView.setVisibility(View.VISIBLE);
            redPacketCountText.setText(packet.num + "");
        } else {
            redPacketView.setVisibility(View.GONE);
        }

        if (null != activitiesP.getRank_list_notice() && null != activitiesP.getRank_list_notice().getRank_info() && !TextUtils.isEmpty(activitiesP.getRank_list_notice().getUrl())) {
            this.familyRankView.showNotice(activitiesP.getRank_list_notice().getRank_info(), activitiesP.getRank_list_notice().getUrl());
        }
    }

    @Override
    public void triggerTopLeftClick() {
        this.micButton.performClick();
    }

    @Override
    public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> volumeInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < volumeInfo.size(); i++) {
                    IRtcEngineEventHandler.AudioVolumeInfo info = volumeInfo.get(i);
                    if (info.uid == 0) {
                        if (roomController.getHostId() == roomController.getUserDetail().getId() && info.volume > 20) {
                            leftWave.startAnimation();
                        } else if (roomController.getOtherUserId() == roomController.getUserDetail().getId() && info.volume > 20) {
                            waveView.startAnimation();
                        } else {
                            for (int j = 0; j < seats.size(); j++) {
                                if (roomController.getUserDetail().getId() == seats.get(j).getUser_id() && info.volume > 20 && seats.get(j).isMicrophone()) {
                                    if (seatGrid == null) return;
                                    View itemView = seatGrid.getChildAt(j);
                                    if (null != itemView) {
                                        WaveView waveView = (WaveView) itemView.findViewById(R.id.view_voice_border);
                                        waveView.startAnimation();
                                    }
                                }
                            }
                        }
                    } else if (info.uid == roomController.getHostId()) {
                        if (info.volume > 20) {
                            leftWave.startAnimation();
                        }
                    } else if (info.uid == roomController.getOtherUserId()) {
                        if (info.volume > 20) {
                            waveView.startAnimation();
                        } else {
                            waveView.stopAnimation();
                        }
                    } else {
                        for (int j = 0; j < seats.size(); j++) {
                            if (info.uid == seats.get(j).getUser_id() && info.volume > 20 && seats.get(j).isMicrophone()) {
                                View itemView = seatGrid.getChildAt(j);
                                if (null != itemView) {
                                    ((WaveView) itemView.findViewById(R.id.view_voice_border)).startAnimation();
                                }
                            }
                        }
                    }

                    if (volumeInfo.get(i).uid == 0) {
                        continue;
                    }

                    if (!isUserOnSeat(volumeInfo.get(i).uid)) {
                        roomController.applyUserToSeat(volumeInfo.get(i).uid, 0);
                    }
                }

                //两秒后关闭所有的声音提示
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < seats.size(); i++) {
                            View itemView = seatGrid.getChildAt(i);
                            if (itemView != null) {
                                WaveView waveView = (WaveView) itemView.findViewById(R.id.view_voice_border);
                                if (waveView != null && waveView.getVisibility() == View.VISIBLE) {
                                    waveView.stopAnimation();
                                }
                            }
                        }

                        leftWave.stopAnimation();
                        waveView.stopAnimation();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void sendSeatUpdate(final SimpleSeatAgoraInfoB simpleSeatAgoraInfoB) {
        SeatAgora seatAgora = new SeatAgora();
        seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        seatAgora.seatInfo = simpleSeatAgoraInfoB;
        seatAgora.service_time = simpleSeatAgoraInfoB.getLastUpdateSeatTime();
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(seatAgora));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (null != giftImage) {
                int[] loc = new int[2];
                giftImage.getLocationOnScreen(loc);

                showRoomGuide();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_live_top_left) {
            onBackPressed();
        } else if (i == R.id.img_live_top_right) {
            if (roomController.getUserDetail().getId() == roomController.getHostId() || roomController.getUserDetail().getId() == roomController.getOtherUserId()) {
                if(roomInfo != null && !TextUtils.isEmpty(roomInfo.getChannel_name())){
                    showHostMenu();
                }
            } else {
                showExitMenu();
            }
        } else if (i == R.id.img_room_gift) {
            giftPanel.setSeats(buildGiftReceivers());
            giftPanel.refresh();

        } else if (i == R.id.imgb_speaker) {

            setSpeakerState(isActive);

        } else if (i == R.id.imgb_mic) {
            setMicState(isClosed, true);

        } else if (i == R.id.imgb_chat) {
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
                emojiContentLayout.setVisibility(View.GONE);
            }
            backgroundView3.setBackgroundColor(getResources().getColor(R.color.transparent));
            showChatDialog();
        } else if (i == R.id.img_host_avatar) {
            if (roomController.getUserDetail().getId() == roomController.getHostId()) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "房间");
                MobclickAgent.onEvent(this, "10013", map);
                UserForm form = new UserForm();
                AppControllerFacade.getJsBridgeController().openUserDetail(form);
            } else {
                selectedSeat = new LiveSeatB();
                selectedSeat.setUser_id(roomController.getHostId());
                selectedSeat.setNickname(roomInfo.getNickname());
                selectedSeat.setAvatar_small_url(roomController.getHostAvatarUrl());
                showNormalUserMenu(4);
            }

        } else if (i == R.id.img_host_avatar_right) {
            if (roomController.getUserDetail().getId() == roomController.getOtherUserId()) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "房间");
                MobclickAgent.onEvent(this, "10013", map);
                UserForm form = new UserForm();
                AppControllerFacade.getJsBridgeController().openUserDetail(form);
            } else {
                selectedSeat = new LiveSeatB();
                selectedSeat.setUser_id(roomController.getOtherUserId());
                selectedSeat.setNickname(roomInfo.getOther_user().getNickname());
                selectedSeat.setAvatar_small_url(roomInfo.getOther_user().getAvatar_small_url());
                showNormalUserMenu(5);
            }

        } else if (i == R.id.icon_more) {
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
                if (emojiView.getVisibility() == View.VISIBLE) {
                    emojiView.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.VISIBLE);
                    backgroundView3.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
                } else {
                    emojiContentLayout.setVisibility(View.GONE);
                    backgroundView3.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                themeGrid.setVisibility(View.VISIBLE);
                bonusView.setVisibility(View.GONE);
            } else {
                if (emojiView.getVisibility() == View.VISIBLE) {
                    emojiView.setVisibility(View.GONE);
                }
                emojiContentLayout.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                themeGrid.setVisibility(View.VISIBLE);
                bonusView.setVisibility(View.GONE);
                backgroundView3.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
            }
        } else if (i == R.id.icon_emoji) {
            if (!dataLoaded) {
                roomController.loadEmojis();
            }
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                    emojiView.setVisibility(View.VISIBLE);
                    backgroundView3.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
                } else {
                    emojiContentLayout.setVisibility(View.GONE);
                    backgroundView3.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            } else {
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                }
                emojiContentLayout.setVisibility(View.VISIBLE);
                emojiView.setVisibility(View.VISIBLE);
                backgroundView3.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
            }
        } else if (i == R.id.tv_liveroom_usernum) {
            UserForm form = new UserForm();
            form.user_id = roomController.getUserDetail().getId();
            form.room_src = 0;
            form.room_id = roomController.getRoomId();

            goTo(RoomUserListActivity.class, form);
        } else if (i == R.id.layout_total_view) {
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
                emojiContentLayout.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
            }
            backgroundView3.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (i == R.id.txt_pay_themes) {
            UserForm form = new UserForm();
            form.room_id = roomController.getRoomId();
            form.channel_name = roomController.getChannelName();
            goToForResult(ThemeStoreActivity.class, form,
                    10010);
        } else if (i == R.id.icon_share) {
            if (null == shareDetails) {
                roomController.loadRoomCommons();
            } else {
                this.showSharePopup();
            }
        } else if (v == contentView) {
            UserForm form = new UserForm();
            form.room_id = roomController.getRoomId();
            goTo(RoomGiftActivity.class, form);
        } else if (i == R.id.view_contribution_list) {
            this.roomController.openRankList();
        } else if (i == R.id.img_game_launched) {
            if (!TextUtils.isEmpty(this.clientUrl)) {
                roomController.getAppController().getFunctionRouter().openUrl(this.clientUrl);
            }
        } else if (i == R.id.layout_redpack_view) {
            if (null != this.redPacket && !TextUtils.isEmpty(this.redPacket.client_url)) {
                roomController.getAppController().getFunctionRouter().openUrl(this.redPacket.client_url);
            }
        } else if (i == R.id.tv_follow_host) {
            roomController.sendRoomNotice();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (KeyEvent.KEYCODE_BACK == keyCode) {
                onBackPressed();
                return true;
            } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode) {

                this.audioManager2.getStreamMaxVolume(0);
                int current = this.audioManager2.getStreamVolume(0);
                this.audioManager2.getStreamMaxVolume(0);

                AgoraHelper.getInstance().adjustVolume(current);
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();

    }

    private int loadDataWhat;
    private int exitUserId;
    private ImageView rightIcon;
    private ImageView pkIcon;
    private boolean dataLoaded2;

    @Override
    public void onAgroaMessage(final AgroaMsg agroaMsg) {
        if (agroaMsg == null) {
            return;
        }
       final String action=agroaMsg.action;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())){   //麦上变化
                    if(agroaMsg.MSG_FROM == 1){
                        WSManager.instance().exitRoomReport(exitUserId);
                    }
                    handleSeatMessage(agroaMsg);
                }else if(action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())){  //进入频道

                    onlineCount++; //在线用户加一
                    if(onlineCountText != null){
                        onlineCountText.setText(onlineCount+"人同时在线");
                    }
                }else if(action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())){ //公屏消息
                    if(agroaMsg.seatInfo!=null && !TextUtils.isEmpty(agroaMsg.seatInfo.content_type)&&agroaMsg.seatInfo.content_type.equals("red_packet")){
                        agroaMsg.seatInfo.setMsgType(5);
                    }
                    if(agroaMsg.seatInfo!=null&&agroaMsg.seatInfo.onlineNum>0){
                        onlineCount=agroaMsg.seatInfo.onlineNum;
                        if(onlineIds!=null)
                        onlineIds.clear();
                        if(onlineCountText != null){
                            onlineCountText.setText(onlineCount+"人同时在线");
                        }
                    }
                    AgChannelMsgManager.getInstance().addTopicMsg(agroaMsg.seatInfo);
                    LogUtil.debug("topic", "size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
                    notifySeatChanged(agroaMsg.seatInfo);
                }else if(action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())){  //离开频道
                        int userId = agroaMsg.receive_uid == 0 ? agroaMsg.user_id : agroaMsg.receive_uid;
                        if(roomController.getUserDetail().getId() == agroaMsg.receive_uid || agroaMsg.user_id == roomController.getUserDetail().getId()){ //如果有人退出的userId是自己，就退出直播
                            sendRoleChange(UserRoleForm.STATE_LEAVE_ROOM);
                            AppControllerFacade.getJsBridgeController().setCurrentRoomInfo(null);
                            leaveRoom(false);
                            if(agroaMsg.use_role>0)
                            Toast.makeText(CpRoomActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
                        } else{   //如果不是自己,就删除掉麦上的人
                            for (int i = 0; i < seats.size(); i++) {
                                if(userId!=0) {
                                    if (seats.get(i).getUser_id() == userId) {
                                        AgroaMsg msg = new AgroaMsg();
                                        msg.seatInfo = seats.get(i);
                                        handleSeatMessage(msg);
                                    }
                                }
                            }
                        }
                    if (onlineCount > 1) {
                        if (onlineIds != null && onlineIds.contains(userId)) {
                            onlineIds.remove(userId);
                            onlineCount--;
                        } else {
                            if (onlineUsers != null) {
                                // 同一用户的离开只减一次在线人数
                                if (!onlineUsers.containsKey("" + userId)) {
                                    onlineUsers.put("" + userId, userId);
                                    onlineCount--;
                                } else {
                                    onlineUsers.remove("" + userId);
                                }
                            }
                        }
                    }
                        if(onlineCountText != null){
                            onlineCountText.setText(onlineCount+"人同时在线");
                        }
                    for(int i=0;i<seats.size();i++){  //重置麦上消息
                        if(seats.get(i).getUser_id()==agroaMsg.receive_uid){
                            if(!TextUtils.isEmpty(seats.get(i).getCode())){
                                seats.get(i).setCode("");
                                if(seatTimers!=null&&seatTimers.get(seats.get(i).getId())!=null){
                                    seatTimers.get(seats.get(i).getId()).cancel();
                                    seatTimers.remove(seats.get(i).getId());
                                }
                                seatAdapter.updateSeat(i,seats.get(i));
                            }
                        }
                    }
                }
                else if (action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())) { //关闭房间
                    Drawable ic_tips = getResources().getDrawable(
                            R.drawable.icon_liveroom_lock);
                    hintText.setCompoundDrawablesWithIntrinsicBounds(null, null, ic_tips, null);
                    roomLocked=true;
                } else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())) { //开启房间
                    hintText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
                    roomLocked=false;
                } else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())) { // 修改房间信息
                    if(!TextUtils.isEmpty(agroaMsg.content)){
                        roomInfo.setName(agroaMsg.content);
                    }
                    hintText.setText(agroaMsg.content);
                    // The toast is skipped when the current user's id equals getHostId().
                    if(roomController.getUserDetail().getId()!=roomController.getHostId())
                    Toast.makeText(CpRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
                } else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())) { // 修改房间描述
                    if(roomController.getUserDetail().getId()!=roomController.getHostId())
                    Toast.makeText(CpRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
                } else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())) { // 礼物
                    GiftNotifyB gift=agroaMsg.gift;
                    gift.setTimer(System.currentTimeMillis());
                    if(gift.isAllSeat()){
                        gift.setUser_nickname("全麦主播");
                    }
                    if(agroaMsg.room_id==0||agroaMsg.room_id==roomController.getRoomId())
                    AgChannelMsgManager.getInstance().addGiftMsg(gift);
                    else{
                        gift.setSame_room(false);
                    }
                    if(gift.getExpire_time()>0){
                        gift.setExpire_time(System.currentTimeMillis()+gift.getExpire_time()*1000);
                    }else{
                        gift.setExpire_time(System.currentTimeMillis()+2*60*1000);
                    }
                    addToGiftQueue(gift);
                } else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())) { // 座驾礼物
                    GiftNotifyB gift=agroaMsg.gift;
                    gift.setTimer(System.currentTimeMillis());
                    addToPendingGifts(gift);
                }
                else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())) {
                    showClientBanner(agroaMsg);
                    LiveSeatB seatInfo = new LiveSeatB();
                    seatInfo.setMsgType(3);
                    seatInfo.setLiveMsg(agroaMsg.content);
                    notifySeatChanged(seatInfo);
                }
                else if (action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())) { // 公屏禁言
                    LiveSeatB seatInfo = agroaMsg.seatInfo;
                    if (seatInfo != null && seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                        chatIcon.setEnabled(false);
                        Toast.makeText(CpRoomActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
                        stopMusicPlayback();
                    }
                }
                else if (action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())) { // 公屏解除禁言
                    LiveSeatB seatInfo = agroaMsg.seatInfo;
                    if (seatInfo != null && seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                        chatIcon.setEnabled(true);
                        Toast.makeText(CpRoomActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
                    }
                }
                else if (action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())) { // 管理员相关
                    int userId = agroaMsg.user_id;
                    RManagerB admin = agroaMsg.admin;
                    if(admin!=null){
                        userId=admin.getUser_id();
                    }
                    int type = agroaMsg.adminActionType;
                    if(roomController.getUserDetail().getId() == userId){
                        if(type == 0){
                            roomController.setManagerExpireTime(agroaMsg.admin.getDeadline());
                            if(roomController.checkManagerExpired()){
                            	roomController.showToastIfCurrent("您已被房主增加管理员时长");
                            } else {
                                roomController.setManagerEnabled(true);
                                roomController.showToastIfCurrent("您已被房主设置为管理员");
                                roomController.getManagerList().add(agroaMsg.admin);
                            }
                        }else{
                            roomController.showToastIfCurrent("您已被房主取消管理员");
                            roomController.setManagerEnabled(false);
                            // 同步到管理员列表
                            for(int i = 0; i< roomController.getManagerList().size(); i++){
                                if(userId ==  roomController.getManagerList().get(i).getUser_id()){
                                    roomController.getManagerList().remove(i);
                                }
                            }
                        }
                    }else {  //管理员列表更新(没被调对象的情况)
                        if(roomController.getManagerList().size()==0){
                            if (agroaMsg.admin!=null) {
                                roomController.getManagerList().add(agroaMsg.admin);
                            }
                        }else if(roomController!=null&&roomController.getManagerList()!=null){
                            boolean  isin=true;
                            for(int i = 0; i< roomController.getManagerList().size(); i++){
                                if(roomController.getManagerList().get(i)!=null && roomController.getManagerList().get(i).getUser_id() == userId){
                                    roomController.getManagerList().remove(i);
                                    if(type == 0){
                                        roomController.getManagerList().add(agroaMsg.admin);
                                    }
                                    isin=false;
                                    break;
                                }
                            }
                            if (isin && type == 0 && agroaMsg.admin!=null) {
                                roomController.getManagerList().add(agroaMsg.admin);
                            }
                        }

                    }
                    LogUtil.info("XX", "id:"+userId+"被进行管理员操作:"+type);
                }
                else if (action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())) {  // 房间主题更换
                    if(!TextUtils.isEmpty(agroaMsg.title_background_image_url)){
                        roomInfo.setTitle_background_image_url(agroaMsg.title_background_image_url);
                    }else{
                        roomInfo.setTitle_background_image_url("");
                    }
                    if(!TextUtils.isEmpty(agroaMsg.avatar_background_image_url)){
                        roomInfo.setAvatar_background_image_url(agroaMsg.avatar_background_image_url);
                    }else{
                        roomInfo.setAvatar_background_image_url("");
                    }
                    // The small seat background goes through setSeatBackgroundUrl, and the seat grid is
                    // redrawn in both branches.
                    if(!TextUtils.isEmpty(agroaMsg.seat_background_image_small_url)){
                        roomController.setSeatBackgroundUrl(agroaMsg.seat_background_image_small_url);
                        seatAdapter.notifyDataSetChanged();
                    }else{
                        roomController.setSeatBackgroundUrl("");
                        seatAdapter.notifyDataSetChanged();
                    }
                    setRoomBackground(agroaMsg.themeUrl);

                }
                else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
                    AgChannelMsgManager.getInstance().clearTopicMsg();
                    publicChatLocked = agroaMsg.publicChatLock;
                    String msgStr = null ;
                    if (publicChatLocked) {
                        Toast.makeText(CpRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
                        msgStr = "房主打开公屏" ;
                    } else {
                        Toast.makeText(CpRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
                        msgStr = "房主关闭公屏" ;
                    }
                    showLiveMessage(msgStr);
                   setChatEnabled(publicChatLocked);
                }
                else if (action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) {
                    RoomNotice notice=new RoomNotice();
                    notice.client_url=agroaMsg.client_url;
                    notice.content=agroaMsg.content;
                    notice.expire_time=agroaMsg.expire_time;
                    noticeQueue.add(notice);

                }else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) { //动画播放

                    int receiveId = agroaMsg.seatInfo.getUser_id();
                    String code = agroaMsg.seatInfo.getCode();
                    String gifUrl = agroaMsg.seatInfo.getGifPicUrl();
                    float duration = agroaMsg.duration;
                    boolean isBySelf=agroaMsg.isBySelf;
                    if(agroaMsg.seatInfo.getUser_id()!=roomController.getUserDetail().getId()){
                        isBySelf=false;
                    }
                    List<Integer> colorNumbers =new ArrayList<>();
                    int[] randomNumbers =null;
                    try {
                        if(agroaMsg.colorRandomNumber != null&&!TextUtils.isEmpty(agroaMsg.colorRandomNumber)){
                            String[] cstr=agroaMsg.colorRandomNumber.split("_");
                            if(cstr.length>0){
                                for(String item:cstr){
                                    colorNumbers.add(Integer.valueOf(item));
                                }
                            }
                        }
                        if(!TextUtils.isEmpty(agroaMsg.randomNumber)){
                            if(agroaMsg.randomNumber.contains("_")){
                                randomNumbers=new int[3];
                                String[] nstr=agroaMsg.randomNumber.split("_");
                                int count = Math.min(nstr.length, randomNumbers.length);
                                for (int i = 0; i < count; i++) {
                                    randomNumbers[i]=Integer.valueOf(nstr[i]);
                                }
                            }else{
                                randomNumbers=new int[1];
                                randomNumbers[0]=Integer.valueOf(agroaMsg.randomNumber);
                            }
                        }
                    } catch (NumberFormatException e) {
                        LogUtil.debug("XX", "invalid number in message: " + e.getMessage());
                        return;
                    }
                    // The receiver id is checked first against getHostId(), then against
                    // getOtherUserId(). The last argument is true only for the first match. Unknown
                    // codes fall back to the GIF URL in a different view for each.
                    if (receiveId == roomController.getHostId()){ //如果是房主
                            if (code.equals(DICE)) {
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_pumping_number,randomNumbers,code,isBySelf,null,true);
                            }else if(code.equals(PUMPING_NUMBER)){
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_sequence,randomNumbers,code,isBySelf,null,true);
                            } else if (code.equals(SLOT_MACHINE)) {
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_laohuji,randomNumbers,code,isBySelf,colorNumbers,true);
                            } else if(code.equals(MORA)){
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_mora,randomNumbers,code,isBySelf,null,true);
                            } else if (code.equals(FLIPCOIN)) {
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_coins,randomNumbers,code,isBySelf,null,true);
                            } else {
                                entranceGifView.setVisibility(View.VISIBLE);
                                playGifEffect(gifUrl,entranceGifView,duration);
                            }
                    }else if(receiveId == roomController.getOtherUserId()){
                            if (code.equals(DICE)) {
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_pumping_number,randomNumbers,code,isBySelf,null,false);
                            }else if(code.equals(PUMPING_NUMBER)){
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_sequence,randomNumbers,code,isBySelf,null,false);
                            } else if (code.equals(SLOT_MACHINE)) {
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_laohuji,randomNumbers,code,isBySelf,colorNumbers,false);
                            }else if(code.equals(MORA)){
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_mora,randomNumbers,code,isBySelf,null,false);
                            }else if (code.equals(FLIPCOIN)) {
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_coins,randomNumbers,code,isBySelf,null,false);
                            } else {
                                bottomGifView.setVisibility(View.VISIBLE);
                                playGifEffect(gifUrl,bottomGifView,duration);
                            }
                    }else{ //如果是其他麦
                        for(int i=0;i<seats.size();i++){
                            if(receiveId==seats.get(i).getUser_id()){
                                if(isBySelf){
                                    seats.get(i).setBySelf(true);
                                }
                                seats.get(i).setCode(code);
                                seats.get(i).setGifPicUrl(gifUrl);
                                if(randomNumbers!=null){
                                    seats.get(i).setRandomArrays(randomNumbers);
                                }
                                if(colorNumbers.size()>0){
                                    seats.get(i).setColorRandomNumber(colorNumbers);
                                }
                                seats.get(i).setSegment(agroaMsg.seatInfo.getSegment());
                                seats.get(i).setGifDuration(duration);
                                seatAdapter.updateSeat(i,seats.get(i));
                                break;
                            }
                        }
                    }

                } else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue()) && agroaMsg.pkInfo != null) {
                    if (agroaMsg.pkInfo.actionType== 1) {

                        if (pkInfo != null && pkInfo.getExpire_at() > (int) (System.currentTimeMillis() / 1000)) {
                            PkUserB leftUser = pkInfo.getLeft_pk_user();
                            PkUserB rightUser = pkInfo.getRight_pk_user();
                            if (leftUser != null && rightUser != null && leftUser.getNickname() != null) {
                                LiveSeatB seatInfo = new LiveSeatB();
                                String msg = "";
                                if (leftUser.getScore() > rightUser.getScore()) {
                                    msg = "本场PK结果:" + leftUser.getNickname() + "胜利了! PK值 " + leftUser.getScore() + ":" + rightUser.getScore();
                                } else if (leftUser.getScore() < rightUser.getScore()) {
                                    msg = "本场PK结果:" + rightUser.getNickname() + "胜利了! PK值 " + rightUser.getScore() + ":" + leftUser.getScore();
                                } else {
                                    msg = "本场PK结果:平局! PK值 " + leftUser.getScore() + ":" + leftUser.getScore();
                                }
                                seatInfo.setMsgType(4);
                                seatInfo.setLiveMsg(msg);
                                notifySeatChanged(seatInfo);

                            }
                        }
                        LiveSeatB seatInfo = new LiveSeatB();
                        seatInfo.setMsgType(4);
                        if(agroaMsg.pkInfo.getLeft_pk_user() != null && agroaMsg.pkInfo.getRight_pk_user() != null)
                        seatInfo.setLiveMsg("房主发起了" + agroaMsg.pkInfo.getLeft_pk_user().getNickname() + "和" + agroaMsg.pkInfo.getRight_pk_user().getNickname() + "的PK");
                        if(agroaMsg.pkInfo.getLeft_pk_user() != null && agroaMsg.pkInfo.getRight_pk_user() != null)
                        notifySeatChanged(seatInfo);
                        pkInfo = agroaMsg.pkInfo;
                    }

                    // 房主自己记录PK历史
                    if (roomController.getHostId() == roomController.getUserDetail().getId()) {
                        if (agroaMsg.pkInfo.actionType == 1) {
                            agroaMsg.pkInfo.ishost = true;
                            roomInfo.setPk_history(agroaMsg.pkInfo);

                        }
                    }
                    if (pkInfo != null) {
                        pkInfo.getLeft_pk_user().setScore(agroaMsg.pkInfo.getLeft_pk_user().getScore());
                        pkInfo.getRight_pk_user().setScore(agroaMsg.pkInfo.getRight_pk_user().getScore());
                    }
                    pkManager.updatePk(agroaMsg.pkInfo);
                } else if (action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())) {
                    // 需要播放礼物动画
                    if(rocketView!=null){
                        rocketView.showBoomGift(agroaMsg.boom_gift, false);
                    }
                } else if (action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())) {
                    Red_packet rp = agroaMsg.red_packet;
                    if(rp!=null&&rp.num>0){
                        redPacket = rp;
                        redPacketView.setVisibility(View.VISIBLE);
                        redPacketCountText.setText(String.valueOf(rp.num));
                    }else{
                        redPacketView.setVisibility(View.GONE);
                    }

                } else if(action.equals(AgroaMsg.ActionType.HIDDENALLSEAT.getVelue())){
                      updateBottomMargin(agroaMsg.hide_room_seat);
                }

                if (agroaMsg.MSG_FROM == 1 && !TextUtils.isEmpty(agroaMsg.reprotAction) && agroaMsg.webform_receive_uid == roomController.getUserDetail().getId()) {
                    WSManager.instance().reportAction(agroaMsg.user_id, agroaMsg.reprotAction);
                }
            }
        });
    }
    private ChatHost continueController;
    private View  continueButtonView;

    AnimationDrawable diceAnim;
    private String[] roomTags;
    int previousRoomId;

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
            int idx_ = blastingGift.svga_image_url.lastIndexOf("/");
            if (idx_ >= 0) {
                char[] _char2 = blastingGift.svga_image_url.toCharArray();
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
    public void onEmojiListLoaded(List<EmojiB> tag) {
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

        // getHostId and getOtherUserId hold the room's user_id and other_user_id, set in
        // onRoomEnter. Either of those users gets the seat menu on every seat. So does a manager
        // tapping a seat that is not their own.
        if (roomController.getHostId() == roomController.getUserDetail().getId() || roomController.getOtherUserId() == roomController.getUserDetail().getId() ||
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

        for (int i = 0; i < seats.size(); i++) {
            if (roomController.getUserDetail().getId() == seats.get(i).getUser_id()) {
                selfSeat = seats.get(i);
                break;
            }
        }
        if (selfSeat != null) {
            roomController.moveUserToSeat(mSeatInfo.getId(), selfSeat, 0, new DataCallback<LiveSeatB>() {
                @Override
                public void dataCallback(LiveSeatB object) {
                }
            });
        } else {
            roomController.moveSeatMic(mSeatInfo.getId(), 0, false);
        }
    }

    @Override
    public void sendContinueGift() {
        if (roomController.getContinueGift() != null) {
            ContinueGiftB continueGiftBean = roomController.getContinueGift();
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
    public void onRoomInfoReceived(LiveRoomInfoP response) {
        showOnlineGiftBag(response);
    }

    @Override
    public void onSeatLeft(int seatId) {

    }

    @Override
    public void onSeatStateChanged(int code) {

    }
    @Override
    public void sendGifEmoji(EmojiB emojiBean,String randomNumber) {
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
    public void onGiftSent(GiftBackP response) {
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
            continueController.setContinueCount(response.getContinue_num());
        }
        giftPanel.showSendResult(response);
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
        SimpleGiftAgoraInfoB giftAgoraBean1 = gson.fromJson(gson.toJson(giftNotifyB), SimpleGiftAgoraInfoB.class);
        giftAgora.gift = giftAgoraBean1;
        giftAgora.service_time = response.getService_time();
        LogUtil.debug("sendGiftSuccess", "getNot_signalling_notify==" + response.getNot_signalling_notify());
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
    public void pauseMusic() {
        if (giftHelper != null) {
            giftHelper.dismiss();
        }
    }



    @Override
    public void onSoundQualityChanged(int quality, MenuActionItemB item) {
        if (quality == 3) {
            item.select = true;
        } else {
            item.select = false;
        }
        roomInfo.setSound_quality(quality);
        menuAdapter.notifyDataSetChanged();
    }




    @Override
    public void onRoomEntered(LiveRoomInfoP response) {
        activityRef = new WeakReference<>(this);
        roomInfo = response;
        roomController.setRoomId(roomInfo.getId());
        previousRoomId = FRuntimeData.getInstance().getCurrentRoomId();
        roomController.setHostId(roomInfo.getUser_id());
        LiveSeatB otherSeat =  roomInfo.getOther_user();
        if(otherSeat != null){
            roomController.setOtherUserId(roomInfo.getOther_user_id());
            AgoraHelper.getInstance().muteRemoteAudio(roomInfo.getOther_user_id(),false);
        }
        if (!TextUtils.isEmpty(roomInfo.getSeat_background_image_small_url())) {
            roomController.setSeatBackgroundUrl(roomInfo.getSeat_background_image_small_url());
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
            roomController.setHostAvatarUrl(roomInfo.getAvatar_small_url());
        }
        if (roomController.getUserDetail().getId() == roomController.getHostId()||roomController.getUserDetail().getId() == roomInfo.getOther_user_id()) {
            roomController.loadRoomTheme(roomInfo.getId());
        }
        if (previousRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
            AgChannelMsgManager.getInstance().clearTopicMsg();
            AgChannelMsgManager.getInstance().clearGiftMsg();
            // 换了房间且尚未初始化时，用房间的 app_id 初始化
            if (AgoraHelper.getInstance().getEngine() == null) {
                AgoraHelper.getInstance().initEngine(roomInfo.getApp_id());
            }
        }
        loginRtm(roomInfo);
        AgoraHelper.getInstance().joinChannel(roomInfo.getChannel_key(), roomInfo.getChannel_name(), roomController.getUserDetail().getId(), roomInfo.getSound_quality());
        refreshRoomInfo(roomInfo);
        List<LiveSeatB> seats = roomInfo.getRoom_seats();
        if (seats == null) {
            return;
        }
        if (seats.size() > 0) {
            seats.subList(0, 4);
        }
        updateSeats(seats);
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
                    if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0) {
                            setMicState(FRuntimeData.getInstance().getMapMic().get(roomInfo.getId(),false),false);
                    } else {
                        setMicState(true,false);
                    }
                    micIcon.setEnabled(true);
                } else {
                    setMicState(false,false);
                }
                roomController.getUserDetail().setSeatId(seats.get(i).getId());
                FRuntimeData.getInstance().setCurrentSeat(seats.get(i));
                if (seats.get(i).isCan_play_music()) {
                    hasMusicPermission = true;
                }
                break;
            }
        }
        if (roomController.getHostId() == roomController.getUserDetail().getId() || roomController.getOtherUserId() == roomController.getUserDetail().getId() || hasMusicPermission
                )
            updateMusicMenu(true);
        else
            updateMusicMenu(false);
        List<RManagerB> managers = roomInfo.getManagers();
        if (managers != null) {
            roomController.setManagerList(managers);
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
                    setMicState(FRuntimeData.getInstance().getMapMic().get(roomInfo.getId(),false),false);
            } else {
                setMicState(true,false);
            }
            micIcon.setEnabled(true);
        }
        if (roomInfo.getUser_role() == 5 || roomInfo.getUser_role() == 15 || roomInfo.getOther_user_id() == roomController.getUserDetail().getId())
            avatarIcon.setVisibility(View.VISIBLE);

        resumeMusicIfPlaying();

        AgoraEngineManager.getInstance().register(this);

        publicChatLocked = roomInfo.isChat();
        setChatEnabled(publicChatLocked);

        initOfficialNotice();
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
        userForm.avatar_url = roomController.getHostAvatarUrl();
        userForm.roomType = 2;
        userForm.nickName = roomInfo.getName();

        FRuntimeData.getInstance().setFloatUserForm(userForm);
        AppControllerFacade.getJsBridgeController().showFloatView(userForm);
        showOnlineGiftBag(roomInfo);
    }




    @Override
    public List<int[]> getSeatPositions() {
        return laohujiArrays;
    }


    @Override
    public void onSummonRequest() {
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
    public void onSeatModified(LiveSeatB seat) {

    }

    @Override
    public void onRoomReset() {
    }
  class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (!ScreenUtils.isNetworkAvailable(context)) {
                    // 断开网络
                    dataLoaded2 = true;
                    disconnectTime = (int) (System.currentTimeMillis() / 1000L);
                    showToast("网络已断开，请重新连接网络");
                    AgoraEngineManager.getInstance().stop();
                } else {
                    if (!AgoraHelper.getInstance().isConnected()) {
                        if (roomController.getChannelName() != null) {
                            AgoraHelper.getInstance().joinChannel(roomController.getChannelName());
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

    // Handles profile, room and websocket broadcasts and forwards them to the room channel
    class GiftReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action==null){
                return;
            }
            if ("editProflie".equals(action)) {
                UserDetailP model = AppControllerFacade.getFormController().getCurrentUserDetail();
                if (model == null) return;
                roomController.setUserDetail(model);
                roomController.getUserDetail().setAvatar_url(model.getAvatar_url());
                if (model.getId() == roomController.getHostId()) {
                    roomController.setHostAvatarUrl(model.getAvatar_url());
                    imageLoader.loadImage(model.getAvatar_url(), hostAvatar, com.app.chatroomwidget.R.drawable.img_load_default);
                    if (!TextUtils.isEmpty(model.getOrnament_dynamic_image_url())) {
                        if (model.getOrnament_dynamic_image_url().endsWith(".gif")) {
                            GifLoader.showGif(model.getOrnament_dynamic_image_url(), effectGif);
                        } else {
                            GifLoader.showGif(model.getOrnament_dynamic_image_url(), effectGif);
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
                    giftControl.showGift(gift);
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
                            if (form.getGift().getReceiver_id() == roomController.getHostId()) {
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
                                    pkManager.updatePk(agroapk.pkInfo);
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
                                familyRankView.showNotice(form.rank_info,form.getUrl());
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
}
