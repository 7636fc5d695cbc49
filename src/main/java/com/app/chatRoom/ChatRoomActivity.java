package com.app.chatRoom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.adapter.UserListAdapter;
import com.app.chatRoom.seat.CountdownTimer;
import com.app.chatRoom.seat.RocketListener;
import com.app.chatRoom.seat.GiftPopupWindow;
import com.app.chatRoom.seat.SeatToggleListener;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.popup.GiftPanelController;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.particle.ParticleView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.views.MarqueeTextView;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.SharePopwindow;
import com.youth.banner.Banner;

import lib.common.chat.ChatItem;
import lib.common.image.ImageLoader;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;
import android.animation.Animator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.KeyEvent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import base.common.notice.RoomNoticeController;
import com.app.chatRoom.egg.TreeDrawDialog;
import com.app.chatRoom.fragment.InputFragment;
import com.app.chatRoom.popup.PopupManager;
import com.app.chatRoom.popup.SeatCache;
import com.app.chatRoom.seat.EffectManager;
import com.app.chatRoom.seat.ThemeManager;
import com.app.chatRoom.views.banner.ActivitiesAdapter;
import com.app.chatRoom.views.gifdoublehit.CustomGiftAnim;
import com.app.chatRoom.views.gift.GiftPanel;
import com.app.chatRoom.views.newguide.materialshowcaseview.MaterialShowcaseView;
import com.app.chatRoom.views.newguide.materialshowcaseview.target.ShowcaseTarget;
import com.app.chatRoom.views.newguide.materialshowcaseview.target.ViewTarget;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.user.GifLoader;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.BaseAppContext;
import com.app.model.BindEventModel;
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
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.RankNoticeB;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;
import com.app.util.ALog;
import com.app.util.AppInitializer;
import com.app.util.LogUtil;
import com.app.util.NoticeUtil;
import com.app.util.ScreenUtils;
import com.app.util.SharedPrefsHelper;
import com.app.util.ToastUtil;
import com.app.utils.AppUtils;
import com.app.utils.DisplayInfo;
import com.app.utils.GifDecodeTask;
import com.app.utils.GifLoadHelper;
import com.app.websocket.WSManager;
import com.app.widget.GiftManager;
import com.app.widget.LoginChecker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.RtmChatManager;
import com.umeng.loginshare.ThirdManager;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import java.util.Collections;
import lib.common.gift.GiftFlyAnimator;
import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifDrawable;

/**
 * The activity implements the room's listener interfaces itself, so the presenter, the Agora
 * engine callbacks, the rocket view, the popups and the chat host all call back into this one
 * object. Callbacks such as onAgroaMessage, onUserEntered, onUserOnlineChanged and
 * onAudioVolumeIndication wrap their work in runOnUiThread before they touch views or seatList.
 */
public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketListener, ActionListenerHost.ActionListener, ChatHost.ChatHostListener {

    /**
     * Request code passed to goToForResult by openGiftStore. onActivityResult looks for it on a
     * RESULT_OK reply and forwards the returned GiftNotifyB to the channel as a GIFT message.
     */
    private static final int ACTIVITY_REQUEST_CODE = 10086;
        //石头剪刀布
    public static String MORA_CODE = "mora";
        //摇骰子
public static String DICE_CODE = "dice";
        //老虎机编码
public static String SLOT_MACHINE_CODE = "slot_machine";
        //抽号编码
public static String PUMPING_NUMBER_CODE = "pumping_number";
        //抛硬币
public static String FLIPCOIN_CODE = "flipcoin";
    /**
     * Set in onRoomEntered and cleared in releaseRoom and exitActivity. The static exitActivity
     * uses it so code outside this screen can make the current room leave, and the delayed task in
     * showMusicPop reads it before it shows the music popup.
     */
    public static WeakReference<ChatRoomActivity> activityRef = null;
    private ViewGroup contentContainer;
    /**
     * Background loop created by startNotifyThread. It keeps running while isFirstLoad is true and
     * is stopped by stopNotifyThread, which clears that flag and interrupts a sleep.
     */
    private Thread notifyThread;
    private LiveSeatB selectedSeat;
    /**
     * Game countdowns keyed by seat id. playGameAnimation creates the map on first use and adds
     * one timer per game. Seat changes, leave messages and manual seat removal cancel and remove a
     * seat's entry, the finishing timer removes its own, and the map is set back to null once it
     * is empty or when the room is released.
     */
    private SparseArray<CountdownTimer> countdownTimers;
    /**
     * Seat grid adapter created in MainHandler message 450 over seatList. updateSeat(index, seat)
     * redraws one cell, so seat code paths that call it assume message 450 has already been
     * handled.
     */
    SeatAdapter seatAdapter;
    private NetworkReceiver appReceiver;
    /**
     * Set when MainHandler handles message 1 with the loaded emoji list. Until then, every tap on
     * the emoji icon asks roomController.loadEmojis again.
     */
    private boolean emojiLoaded;
    /**
     * Chat list adapter, normally created in message 450. bindRoomInfo creates it earlier if
     * system tips arrive first, and sendSeatMsg skips silently while it is still null.
     */
    private UserListAdapter chatAdapter;
    private CircleImageView hostAvatarView;
    ImageLoader imageLoader;
    private CircleImageView smallAvatar;
    /**
     * Presenter created at the start of initView. Nearly every method reads the user, host id,
     * room id or channel name from it without a null check, so it must exist before any other
     * setup runs; releaseRoom hands it onViewDestroy.
     */
    LiveRoomPresenter roomController;
    private GifImageView gifView;
    private ImageView frameView;
    private ImageView drawButton;
    private TextView titleText;
    private TextView memberCountText;
    private PopupWindow giftPopup;
    private ImageView closeButton;
    private ImageView copyIcon;
    private View giftPopupView;
    private TextView onlineCountView;
    private PopupWindow giftPopup2;
    private View bottomBarView;
        //房间通知
private Runnable noticeRunnable;
    private View hostExitView;
    private View animatedView;
    private PopupWindow micPopup;
    private View emptyView;
    private View animatedView2;
    private View normalUserView;
    private ViewPager giftPager;
    private Banner banner;
    private PopupWindow exitPopup;
    private LinearLayout indicatorLayout;
    private Dialog topicDialog;
    private View exitPopupView;
    private View bottomBar5;
        //粒子View
private ParticleView particleView;
    private PopupWindow rocketPopup;
    private ImageView backgroundView3;
    private View rocketPopupView;
    private ImageView backgroundView4;
    private ImageView backgroundView5;
    private View contributionListLayout;
    private ImageView effectImage;
    private TextView countView;
    private int[] iconResIds;
    private TextView giftText;
    private int[] bgResIds;
    private GiftControl giftControl;
    private RocketView rocketView;
    private int[] frameResIds;
    private ImageView atIcon;
    private SVGAImageView svgaImage;
    private int[] animResIds;
    private int[] colorResIds;
    private int[] badgeResIds;
    private View rocketContentView;
        //红包
private Red_packet redPacket;
    private int[] numberResIds;
    private View gestureView;
    private GridView seatGrid;
    private ImageView[] indicatorViews;
    private Animation bannerAnimation;
    private ListView messageList;
    private View effectContainer;
    List<LiveSeatB> seatList;
    private MarqueeTextView marqueeText;
    private List<LiveSeatB> micSeatList;
    private AudioManager audioManager;
    /**
     * Room snapshot stored by onRoomEntered. Many handlers (guides, menus, owner checks, sound
     * quality) dereference it unchecked and so depend on onRoomEntered having run first.
     */
    LiveRoomInfoP roomInfo;
    private PkActionInfoP pkInfo;
    private ImageView micIcon;
    private TextView followHostText;
    private ImageView micMuteStatusView;
    View backgroundView2;
    private LiveSeatB hostSeat;
    private ImageView backIconView;
    /**
     * Taken from bindRoomInfo and then updated by ROOMLOCK and ROOMOPEN messages and by
     * onRoomLocked. showHostExitPopup uses it to show exactly one of the lock and unlock buttons.
     */
    private boolean roomLocked;
    private ImageView bottomDrawBtn;
    private ViewPager emojiPager;
    private ImageView swipeOnMicView;
    private TextView closeThemesText;
    CircleImageView hostAvatar;
    private View bottomBar3;
    private WaveView waveView;
    private LinearLayout bottomBar4;
    private GifImageView audioTopicView;
        //房间主题
private TextView topicText;
    boolean isMicOn;
    private TextView editTopicView;
        // Whether the public chat is currently locked
private boolean hasGuideSeat;
    private TextView usersCount;
    private GiftPanelController giftPanelController;
    private TextView redPacketCount;
    private SVGACallback svgaCallback;
    private View bottomBarView2;
    private AudioManager audioManager2;
    private TextView giftCountText;
    private ClipboardManager clipboardManager;
    private ImageView speakerIcon;
    private TextView blindGiftCount;
    private View leftPanelView;
    private int selectedPosition;
    private View bottomMaskView2;
    private TextView giftCountText2;
    private GridView actionMenuGrid;
    private ImageView moreIcon;
    private MenuAdapter menuAdapter;
    /**
     * Loop condition of the notify thread. Only stopNotifyThread changes it, setting it to false,
     * so once the room stops, a later startNotifyThread would start a thread that returns at once.
     */
    private boolean isFirstLoad = true;
    private boolean hasJoined = false;
    /**
     * Number shown in the online label. bindRoomInfo seeds it from user_num, ENTER_ROOM and
     * onUserEntered raise it, and leave events lower it only while it is above 1. A topic message
     * with a positive onlineNum overwrites it.
     */
    private int onlineCount = 0;
    /**
     * Ids whose leave was counted without a recorded entry. The first such leave decrements the
     * counter and stores the id; a second leave for the same id deletes the entry without
     * decrementing, so repeated leave events for one user lower the count once.
     */
    private SparseIntArray enteredUsers = new SparseIntArray();
    /**
     * Ids counted by onUserEntered, each once. A later leave for one of them removes it and
     * decrements the counter once. The set is cleared when a topic message resets the count from
     * onlineNum.
     */
    private HashSet<Integer> enteredUserIds = new HashSet<>();
    /**
     * Pending gifts in arrival order, created in initView. Writers and the notify thread
     * synchronize on the list itself. Before each pick the thread drops expired entries, sorts by
     * GiftNotifyB's natural order and moves the local user's gifts to the front.
     */
    private LinkedList<GiftNotifyB> giftQueue = null;
        // gifts played with their own animation; served before giftQueue
private LinkedList<GiftNotifyB> giftQueue2 = null;
    /**
     * Users this client muted from chat through the seat menu. showSeatMenu uses membership to
     * show either the mute or the unmute text button.
     */
    private List<Integer> mutedUserIds = new ArrayList<>();
        //分享
private ShareDetailsP shareDetails = null;
    private final int maxSeats = 450;
    private final int MAX_MIC_COUNT = 451;
    /**
     * Filled in initView with the red, green and gold slot drawable arrays, in that order. Colour
     * ids 0 to 2 from a SENDGIF colorRandomNumber select one of them in playGameResult, and
     * getSeatPositions returns the list to its callers.
     */
    private List<int[]> colorArrays = new ArrayList<>();
    /**
     * Room tag ids as strings. onRoomEntered fills it from the room's tag ids, and a rename
     * replaces it with the second tag the dialog returned; showRoomTagDialog receives the current
     * value.
     */
    private String[] menuItems = null;
        // Last server time received with a seat update
private long lastServiceTime = 0L;
    /**
     * Server time of the room snapshot in onRoomEntered. onAgroaMessage drops any message whose
     * positive service_time is older than this, so events issued before the snapshot do not undo
     * it.
     */
    private long lastRefreshTime = 0L;
    /**
     * Main-thread handler created in initReceivers. It runs setup messages, the room notice loop,
     * the jelly guide loop and delayed cleanups; releaseRoom removes all of its callbacks and
     * messages.
     */
    MainHandler handler = null;
    private boolean isFirstEnter = true;
    private FamilyRankView familyRankView = null;
    private int currentSeatIndex = -1;
    private final String SHOW_GIFT_GUIDE_KEY = "SHOW_GIFTGUIDE_KEY";
    private Runnable pendingTask = null;
    private ChatHost chatHost = null;
    private List<ChatItem> chatItemList = new ArrayList<>();
    /**
     * Screen positions of the seats, owner avatar, gift icon and name label, built by
     * cacheSeatPositions. GiftFlyAnimator uses it to fly gift icons, and it stays null until a
     * full layout has been captured.
     */
    private ChatItem[] chatItemArray = null;
    /**
     * Set by cacheSeatPositions once every seat cell was found. showGift recaches only while it is
     * false, so positions are captured once and then reused.
     */
    private boolean isSeatOpen = false;
    boolean isLoading = false;
        /**
    * Starts true. Its current value is passed to setSpeakerState on each speaker tap.
    */
private boolean speakerOn = true;
    /**
     * Set by setMicState to the opposite of the mic state it applied, so it is true while the
     * local mic is closed. The mic button passes it back into setMicState, which makes each tap
     * toggle, and joinChannel re-enables the mic from its negation.
     */
    private boolean isGameRunning = false;
    private ObjectAnimator animator = null;
    private ObjectAnimator alphaAnimator = null;
    private AnimatorSet animatorSet = null;
    private boolean isNetworkLost = false;
    private int disconnectTime = 0;
    /**
     * Web page opened by the game icon. It is set from GAMENOTICE messages with a non-empty
     * client_url and from room activities that carry a game url.
     */
    private String clientUrl = null;
    private ObjectAnimator bannerAnimator = null;
    private CountdownTimer lotteryTimer = null;
    /**
     * Guards emoji and game sends. It is cleared when the local user sends and set again when the
     * effect ends: the gif timeout in playGif, a game countdown's finish for the sender, a seat
     * update touching the seat, or a null emoji reply in sendGifEmoji.
     */
    boolean effectFinished = true;
    AnimationDrawable effectAnimation = null;
    /**
     * Android countdown of the host's own game effect started in playGameResult; releaseRoom
     * cancels it.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Given to ThemeManager in initThemes; each seat toggle is forwarded unchanged to
     * roomController.setCommonsSeat.
     */
    private SeatToggleListener seatCallback = new SeatToggleListener() {
        @Override
        public void onSeatToggled(int seatIndex, boolean enabled) {
            roomController.setCommonsSeat(seatIndex, enabled);
        }
    };
    /**
     * Registered with EffectManager when the emoji list is bound in MainHandler message 1; it
     * reacts to the user tapping one emoji.
     */
    private RocketListener emojiCallback = new RocketListener() {
        @Override
        public void onEmojiClicked(int seatIndex, EmojiB emoji) {

            // A sender who is not the host and holds no seat gets the panel hidden and the grey
            // mask shown here. The send logic below still runs for them.
            if (!isUserOnSeat(roomController.getUserDetail().getId())) {
                bottomPanel.setVisibility(View.GONE);
                bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
                backgroundView2.setVisibility(View.VISIBLE);
                backgroundView2.setBackgroundColor(getResources().getColor(R.color.color_view_mask));
            }

            // A previous effect must have ended and the emoji must carry a positive id. Otherwise
            // the tap does nothing beyond the mask handling above.
            if(effectFinished && emoji.getId() > 0) {
                // game emojis go through the presenter, the others are broadcast to the channel
                if (emoji.getCode().equals(SLOT_MACHINE_CODE) || emoji.getCode().equals(MORA_CODE) || emoji.getCode().equals(DICE_CODE) || emoji.getCode().equals(FLIPCOIN_CODE) || emoji.getCode().equals(PUMPING_NUMBER_CODE)) {
                    // Game emojis need a server-side result, so they go through
                    // roomController.sendEmoji. effectFinished stays false until the game effect
                    // finishes or sendGifEmoji receives no emoji.
                    roomController.sendEmoji(emoji);
                    effectFinished = false;
                } else {
                    // A plain emoji is sent as a SENDGIF message carrying the sender's identity,
                    // gif url and display duration. Receivers attach it to the sender's seat, or
                    // play it on the host emoji view when the sender is the host.
                    AgroaMsg agroaMsg = new AgroaMsg();
                    agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
                    agroaMsg.isBySelf = true;
                    agroaMsg.seatInfo = new LiveSeatB();
                    agroaMsg.seatInfo.setCode(emoji.getCode());
                    agroaMsg.seatInfo.setUser_id(roomController.getUserDetail().getId());
                    agroaMsg.seatInfo.setNickname(roomController.getUserDetail().getNickname());
                    agroaMsg.seatInfo.setGifPicUrl(emoji.getDynamic_image_url());
                    agroaMsg.seatInfo.setSegment(roomController.getUserDetail().getSegment());
                    agroaMsg.seatInfo.setSegment_image_small_url(roomController.getUserDetail().getSegment_image_small_url());
                    if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
                        agroaMsg.seatInfo.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
                    } else if (!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())) {
                        agroaMsg.seatInfo.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
                    }
                    // Duration in seconds; on the host path playGif turns it into the delay before
                    // the gif is removed, so 2.5 keeps it for 2500 ms.
                    agroaMsg.duration = emoji.getDuration();
                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));

                    effectFinished = false;
                    bottomPanel.setVisibility(View.GONE);
                    bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    backgroundView2.setVisibility(View.VISIBLE);
                    backgroundView2.setBackgroundColor(getResources().getColor(R.color.color_view_mask));

                    Map<String, String> labels = new HashMap<String, String>();
                    MobclickAgent.onEvent(getActivity(), "10009", labels);
                }
            }

        }
    };
    /**
     * Created once by showSharePop with the shareDetails available at that moment and reused for
     * later shares.
     */
    private SharePopwindow sharePopup = null;
    /**
     * Music popup created by the first showMusicPop call and reused, so its music and play state
     * are updated rather than rebuilt.
     */
    private GiftPopupWindow musicController = null;
/**
 * Room notices queued by ROOMNOTICE messages. Both the writer (onAgroaMessage on the UI thread)
 * and noticeRunnable (on the main-thread handler) run on the main thread, so the list is not
 * locked.
 */
private LinkedList<RoomNotice> noticeQueue = new LinkedList<>();

    /**
     * Owner-only bottom menu: rename or retag the room, lock or unlock it, open or close public
     * chat, and exit. A new popup is inflated on every call.
     */
    private void showHostExitPopup() {
        hostExitView = View.inflate(this, R.layout.pop_liveroom_host_exit, null);
        giftPopup2 = new PopupWindow(hostExitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupPopupWindow(giftPopup2);
        Button btn_modify_roomname = (Button) hostExitView.findViewById(R.id.btn_modify_roomname);
        Button btn_lock_room = (Button) hostExitView.findViewById(R.id.btn_lock_room);
        Button btn_unlock_room = (Button) hostExitView.findViewById(R.id.btn_unlock_room);
        Button btn_cancle = (Button) hostExitView.findViewById(R.id.btn_cancle);
        Button btn_switch_toptic  = (Button) hostExitView.findViewById(R.id.btn_switch_toptic);
        // The label follows hasGuideSeat: it offers to close public chat while chat is enabled and
        // to open it otherwise.
        btn_switch_toptic.setText(getString( hasGuideSeat ? R.string.txt_liveroom_closetopic : R.string.txt_liveroom_opentopic));
        Button btnExitRoom = (Button) hostExitView.findViewById(R.id.btn_exit_room);
        if(roomLocked) {
            btn_lock_room.setVisibility(View.GONE);
            btn_unlock_room.setVisibility(View.VISIBLE);
        } else {
            btn_lock_room.setVisibility(View.VISIBLE);
            btn_unlock_room.setVisibility(View.GONE);
        }

        btn_switch_toptic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the request is sent here. hasGuideSeat itself changes when a PUBLICCHATLOCK
                // message is handled in onAgroaMessage.
                roomController.updateSeatMode(!hasGuideSeat);
                giftPopup2.dismiss();
            }
        });
        btn_modify_roomname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().setEditMode(true);
                // The tag dialog opens only when the runtime room-type data has at least one tag;
                // otherwise the tap just closes the menu.
                if(FRuntimeData.getInstance().getRoomsTypeP() != null && FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() > 0) {
                    DialogHelper.getInstance().showRoomTagDialog(ChatRoomActivity.this, FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(), menuItems, "修改房间名或标签", "确定", roomInfo.getName(), new DialogHelper.RoomTagCallback() {
                        @Override
                        public void onTagsChosen(List<String> tags) {
                            // At least two tags are needed. The list goes to
                            // modifyRoomNameAndTopic, and the element at index 1 becomes the
                            // single stored tag id in menuItems.
                            if (tags != null && tags.size() > 1) {

                                roomController.modifyRoomNameAndTopic(tags);
                                menuItems = new String[]{tags.get(1)};
                            }
                        }
                    });
                }

                giftPopup2.dismiss();

            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftPopup2.dismiss();
            }
        });
        btnExitRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the confirm dialog opens. Exiting happens only on the
                // confirm button, via leaveRoom(false) and roomController.exitRoom().
                giftPopup2.dismiss();
                DialogHelper.getInstance().showConfirmDialog(ChatRoomActivity.this, "温馨提示", "退出房间将从房间列表里消失," + "\n" +
                        "请问确定退出吗?", "取消", "退出", new DialogHelper.DialogListener() {
                    @Override
                    public void sureListener() {
                        giftPopup2.dismiss();
                        leaveRoom(false);
                        roomController.exitRoom();
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object obj) {

                    }
                });
            }
        });
        btn_lock_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog returns the typed password through customListener. A non-empty value
                // goes to roomController.changeRoomNotice, and an empty one only shows a toast.
                Toast.makeText(ChatRoomActivity.this, "房间加锁", 1).show();
                DialogHelper.getInstance().showInputDialog(ChatRoomActivity.this, "房间加锁", "", "请输入房间密码", 0, "取消", "确定", new DialogHelper.DialogListener() {
                    @Override
                    public void sureListener() {

                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object obj) {
                        String pwd = (String) obj;
                        if (!TextUtils.isEmpty(pwd)) {
                            roomController.changeRoomNotice(pwd);
                        } else {
                            Toast.makeText(ChatRoomActivity.this, "您未输入正确的房间密码", 1).show();
                        }
                    }
                });
                giftPopup2.dismiss();
            }
        });
        btn_unlock_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showConfirmDialog(ChatRoomActivity.this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁", new DialogHelper.DialogListener() {
                    @Override
                    public void sureListener() {

                        // Unlocking broadcasts ROOMOPEN, which onAgroaMessage turns into clearing
                        // the lock icon and roomLocked, then asks the presenter to refresh the
                        // room.
                        AgroaMsg agroaMsg = new AgroaMsg();
                        agroaMsg.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                        giftPopup2.dismiss();

                        roomController.requestRoomRefresh();
                        Toast.makeText(ChatRoomActivity.this, "房间已解锁", 1).show();
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object obj) {

                    }
                });
            }
        });
        giftPopup2.showAtLocation(hostExitView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * actionId is a seat index from seatIndexOf or a fixed value: 8 when the target is the owner
     * and 10 when the target holds no seat. The menu is skipped when no seat was selected.
     */
    private void showNormalUserPopup(final int actionId) {
        if (selectedSeat == null) {
            return;
        }
        normalUserView = View.inflate(this, R.layout.pop_liveroom_normal_user, null);
        micPopup = new PopupWindow(normalUserView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupPopupWindow(micPopup);
        Button btn_send_gitft = (Button) normalUserView.findViewById(R.id.btn_send_gift);
        Button btn_check_user_info = (Button) normalUserView.findViewById(R.id.btn_checkuser_info);
        Button btn_cancle = (Button) normalUserView.findViewById(R.id.btn_cancle);
        Button btn_follow_user = (Button) normalUserView.findViewById(R.id.btn_follow_user);
        // A user id of 0 means an empty seat, so there is nobody to follow.
        if(selectedSeat.getUser_id() == 0) {
            btn_follow_user.setVisibility(View.GONE);
        }

        btn_send_gitft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 10 means the target has no seat, so the gift goes through the separate
                // gift store; otherwise the in-room gift panel opens with that user preselected.
                if (actionId == 10) {
                    openGiftStore(selectedSeat);
                } else {
                    selectReceiver(seatIndexOf(roomController.getUserDetail().getId()), actionId, selectedSeat);
                }
                micPopup.dismiss();
            }
        });
        btn_check_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> labels = new HashMap<String, String>();
                labels.put("src", "房间");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10013", labels);
                UserForm form = new UserForm();
                // selectedSeat can be replaced or cleared while the popup is open, so it is
                // checked again at tap time.
                if(selectedSeat == null) {
                    return;
                }
                form.user_id = selectedSeat.getUser_id();
                form.room_src = 1;
                form.room_id = roomController.getRoomId();
                AppControllerFacade.getJsBridgeController().openUserDetail(form);

                // Cleared after opening the profile so a later menu does not act on a stale
                // selection.
                selectedSeat = null;
                micPopup.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                micPopup.dismiss();
            }
        });
        btn_follow_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows whoever selectedSeat holds at tap time, not necessarily the seat the
                // popup was opened for.
                roomController.followUser(selectedSeat.getUser_id());
                micPopup.dismiss();
            }
        });
        micPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }
    /**
     * Same strings as the *_CODE constants. playGameAnimation compares seat codes against these
     * names.
     */
    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_PUMPING_NUMBER = "pumping_number";
    public static String GAME_FLIP_COIN = "flipcoin";
    private LocalBroadcastManager localBroadcastManager;
    private ImageView emojiIcon;
    private PopupWindow popupWindow;
    private PopupWindow exitPopupWindow;
    private View overlayView;
    private int[] moraImages;
    private int[] diceImages;
    private int[] pumpingImages;
    private int[] flipCoinImages;
    /**
     * Fallback reel views for playGameAnimation when its caller passes no slot views; filled on
     * first need from the three game images.
     */
    private ImageView[] slotImages;
    private Animation guideAnimation;
    private ImageView closeIconView;
    private LiveSeatB noticeMessage;
    private ImageView chatIcon;
    private boolean isLocked;
    private ImageView lightIconView;
    private ImageView giftIcon;
    private GifImageView hostEmojiView;
    private boolean hasNoticeMessage;
    private GiftPanel giftPanel;
    private TextView roomNumber;
    private boolean firstLoad = true;
    private boolean loaded = false;
    private SparseIntArray userSeatMap = new SparseIntArray();
    private int maxMessageCount;
    private Runnable hideGuideRunnable;
    private List<ChatItem> chatItems;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private AnimatorSet scaleAnimatorSet;
    private ObjectAnimator viewAnimator;
    private GiftPopupWindow giftPopupWindow;

    /**
     * Non-owner bottom menu with exit, report and cancel. It is inflated fresh on each call.
     */
    private void showExitPopup() {
        exitPopupView = View.inflate(this, com.app.chatroomwidget.R.layout.pop_liveroom_exit, null);
        setupPopupWindow(exitPopupWindow = new PopupWindow(exitPopupView, -1, -2));
        Button exitButton = (Button) exitPopupView.findViewById(com.app.chatroomwidget.R.id.btn_exit_room);
        Button reportButton = (Button) exitPopupView.findViewById(com.app.chatroomwidget.R.id.btn_report_room);
        Button cancelButton = (Button) exitPopupView.findViewById(com.app.chatroomwidget.R.id.btn_cancle);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the room and dismisses the popup before finish, so its window closes with
                // the activity. Then it tells the roomController and closes.
                ChatRoomActivity.this.leaveRoom(false);
                ChatRoomActivity.this.exitPopupWindow.dismiss();
                ChatRoomActivity.this.roomController.exitRoom();
                ChatRoomActivity.this.finish();
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatRoomActivity.this.exitPopupWindow.dismiss();
                // The report button records an analytics event and opens the complaints web page
                // for this room id.
                MobclickAgent.onEvent(ChatRoomActivity.this, "10015", new HashMap());
                ChatRoomActivity.this.roomController.getAppController().getFunctionRouter()
                        .openWebPage("/m/complaints?room_id=" + ChatRoomActivity.this.roomController.getRoomId(), true);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatRoomActivity.this.exitPopupWindow.dismiss();
            }
        });
        exitPopupWindow.showAtLocation(exitPopupView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Appends one entry to the visible chat. Nothing happens while the adapter is not yet created
     * or when the entry is null.
     */
    private void sendSeatMsg(LiveSeatB seat) {
        UserListAdapter adapter = chatAdapter;
        if (adapter != null && seat != null) {
            adapter.addMessage(seat);
        }
    }

    /**
     * Releases everything the room acquired. It can be reached from leaveRoom, onBackPressed and
     * onDestroy, so each step checks for null before releasing.
     */
    private void releaseRoom() {
        activityRef = null;
        PopupWindow window = giftPopupWindow;
        if (window != null) {
            if (window.isShowing()) {
                giftPopupWindow.dismiss();
            }
            giftPopupWindow = null;
        }
        SVGAImageView view = svgaImage;
        if (view != null) {
            view.stopAnimation();
        }
        // roomController is used without a check, so it must be set before this runs.
        roomController.onViewDestroy();
        LogUtil.d("ChatRoom", "chatroom destory");
        NetworkReceiver receiver = appReceiver;
        if (receiver != null) {
            // Unregistering and nulling appReceiver also marks the room as released; onDestroy
            // checks it to avoid running this method twice.
            localBroadcastManager.unregisterReceiver(receiver);
            appReceiver = null;
        }
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
            countDownTimer = null;
        }
        CountDownTimer gameTimer = lotteryTimer;
        if (gameTimer != null) {
            gameTimer.cancel();
            lotteryTimer = null;
        }
        SparseArray<CountdownTimer> timers = countdownTimers;
        if (timers != null) {
            timers.clear();
        }
        // Only clears the map. Running seat timers are not cancelled here, apart from the one held
        // in lotteryTimer.
        countdownTimers = null;
        giftPopupWindow = null;
        EffectManager.getInstance().release();
        ThemeManager.getInstance().release();
        ThirdManager.getInstance().releaseManager(this);
        AgoraEngineManager.getInstance().removeCallback(this);
        MobclickAgent.onEvent(this, "chatroom");
        PopupManager.getInstance().release();
        // Removing every callback and message stops the room notice loop, the jelly guide loop and
        // any pending gif cleanup or delayed finish.
        Handler roomHandler = handler;
        if (roomHandler != null) {
            roomHandler.removeCallbacksAndMessages(null);
        }
        SparseIntArray seatMap = userSeatMap;
        if (seatMap != null) {
            seatMap.clear();
        }
        if (animatedView != null) {
            ObjectAnimator animator = this.viewAnimator;
            if (animator != null) {
                animator.cancel();
            }
            animatedView.clearAnimation();
        }
        ObjectAnimator animator = this.viewAnimator;
        if (animator != null) {
            animator.cancel();
            this.viewAnimator = null;
        }
        AnimatorSet animatorSet = this.scaleAnimatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
            this.scaleAnimatorSet = null;
            scaleYAnimator = null;
            scaleXAnimator = null;
        }
        ChatHost host = this.chatHost;
        if (host != null) {
            host.release();
        }
    }

    /**
     * A user id above zero marks an occupied seat. That user's remote audio is muted exactly when
     * the seat's microphone is off. Other seatList are left alone.
     */
    private void syncMicrophoneStates() {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() > 0) {
                if (seatList.get(i).isMicrophone()) {
                    AgoraHelper.getInstance().muteRemoteAudio(seatList.get(i).getUser_id(), false);
                } else {
                    AgoraHelper.getInstance().muteRemoteAudio(seatList.get(i).getUser_id(), true);
                }
            }
        }
    }

    /**
     * Swaps each gift sent by the local user into index 0 in turn, so the head ends up as the
     * local user's gift whenever one exists. Example: [A other, B own, C own] becomes [B, A, C] at
     * i=1 and [C, A, B] at i=2.
     */
    private void moveOwnGiftsToFront(LinkedList<GiftNotifyB> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSender_id() == roomController.getUserDetail().getId()) {
                GiftNotifyB first = list.get(0);
                list.set(0, list.get(i));
                list.set(i, first);
            }
        }
    }

    /**
     * Logs in to RTM once per process and joins the room channel after login succeeds. If already
     * logged in, it joins only when the current channel name differs; a failed login is only
     * logged.
     */
    private void loginRtm(LiveRoomInfoP info) {
        if (info == null) {
            return;
        }
        if (!RtmChatManager.getInstance().isLoggedIn()) {
            RtmChatManager.getInstance().login(info.getAgora_rtm_token(), "" + roomController.getUserDetail().getId(),
                    new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            RtmChatManager.getInstance().setLoggedIn(true);
                            LogUtil.d("RtmChatManager", "loginsucess");
                            RtmChatManager.getInstance().joinChannel(info.getChannel_name());
                        }

                        @Override
                        public void onFailure(ErrorInfo info) {
                            LogUtil.d("RtmChatManager", "onFailure");
                        }
                    });
        } else if (!info.getChannel_name().equals(RtmChatManager.getInstance().getChannelName())) {
            // Already logged in but still attached to another room's channel, so the channel is
            // switched without logging in again.
            RtmChatManager.getInstance().joinChannel(info.getChannel_name());
        }
    }

    /**
     * Plays a seat's game animation and drives its result from a 6000 ms countdown with 500 ms
     * steps. The timer is stored in countdownTimers under the seat id so seat changes can cancel
     * it.
     */
    private synchronized void playGameAnimation(int position, int animationResId, ImageView resultView, LiveSeatB seat,
            ImageView[] slotViews, int[] slotResults) {
        AnimationDrawable animation = (AnimationDrawable) getResources().getDrawable(animationResId);
        resultView.setImageDrawable(animation);
        resultView.setVisibility(View.VISIBLE);
        animation.start();
        lotteryTimer = new CountdownTimer(seat.getId(), 6000L, 500L, new CountdownTimer.Callback() {
            @Override
            public void onTick(long millisUntilFinished) {
                // remaining time in 500 ms steps
                long step = millisUntilFinished / 500L;
                if (step == 8L) {
                    AnimationDrawable drawable = animation;
                    if (drawable != null) {
                        drawable.stop();
                    }
                    // Results are shown only when the seat carries random values. result[0]
                    // receives the drawable id rather than the index, so the chat entry made by
                    // sendGameResult holds image ids.
                    if (seat.getRandomArrays() != null) {
                        int[] result = new int[1];
                        if (seat.getCode().equals(ChatRoomActivity.GAME_MORA)) {
                            if (seat.getRandomArrays() != null && seat.getRandomArrays().length > 0
                                    && seat.getRandomArrays()[0] < ChatRoomActivity.this.moraImages.length) {
                                // The index is checked against the image array first; an index
                                // outside it shows no result and sends nothing.
                                resultView.setImageResource(ChatRoomActivity.this.moraImages[seat.getRandomArrays()[0]]);
                                result[0] = ChatRoomActivity.this.moraImages[seat.getRandomArrays()[0]];
                                ChatRoomActivity.this.sendGameResult(seat, result);
                            }
                        } else if (seat.getCode().equals(ChatRoomActivity.GAME_DICE)) {
                            if (ChatRoomActivity.this.diceImages != null && seat.getRandomArrays() != null
                                    && seat.getRandomArrays().length > 0
                                    && seat.getRandomArrays()[0] < ChatRoomActivity.this.diceImages.length) {
                                resultView.setImageResource(ChatRoomActivity.this.diceImages[seat.getRandomArrays()[0]]);
                                result[0] = ChatRoomActivity.this.diceImages[seat.getRandomArrays()[0]];
                                ChatRoomActivity.this.sendGameResult(seat, result);
                            }
                        } else if (seat.getCode().equals(ChatRoomActivity.GAME_PUMPING_NUMBER)) {
                            if (ChatRoomActivity.this.pumpingImages != null && seat.getRandomArrays() != null
                                    && seat.getRandomArrays().length > 0
                                    && seat.getRandomArrays()[0] < ChatRoomActivity.this.pumpingImages.length) {
                                resultView.setImageResource(ChatRoomActivity.this.pumpingImages[seat.getRandomArrays()[0]]);
                                result[0] = ChatRoomActivity.this.pumpingImages[seat.getRandomArrays()[0]];
                                // A pumping number is announced as a text description picked by
                                // index, instead of the image-based result the other games send.
                                ChatRoomActivity.this.showGameResult(seat, seat.getRandomArrays()[0]);
                            }
                        } else if (seat.getCode().equals(ChatRoomActivity.GAME_FLIP_COIN) && seat.getRandomArrays().length > 0
                                && seat.getRandomArrays()[0] < ChatRoomActivity.this.flipCoinImages.length) {
                            resultView.setImageResource(ChatRoomActivity.this.flipCoinImages[seat.getRandomArrays()[0]]);
                            result[0] = ChatRoomActivity.this.flipCoinImages[seat.getRandomArrays()[0]];
                            ChatRoomActivity.this.sendGameResult(seat, result);
                        }
                    }
                }
                // The slot machine is checked on every tick, separately from the step-8 block
                // above. Its three reels appear at steps 8, 7 and 6, that is with about 4.0, 3.5
                // and 3.0 s left.
                if (seat.getCode().equals(ChatRoomActivity.GAME_SLOT_MACHINE)) {
                    ImageView[] views = slotViews;
                    if (views == null) {
                        ChatRoomActivity.this.slotImages = new ImageView[]{ChatRoomActivity.this.gameImageTwo,
                                ChatRoomActivity.this.gameImageThree, ChatRoomActivity.this.gameImageFour};
                        views = ChatRoomActivity.this.slotImages;
                    }
                    // the slot reels stop one after another
                    if (step == 8L) {
                        views[0].setVisibility(View.VISIBLE);
                    } else if (step == 7L) {
                        views[1].setVisibility(View.VISIBLE);
                    } else if (step == 6L) {
                        views[2].setVisibility(View.VISIBLE);
                        int[] results = slotResults;
                        // The slot result is sent once, at the third reel, and only when exactly
                        // three results were passed.
                        if (results != null && results.length == 3) {
                            ChatRoomActivity.this.sendGameResult(seat, results);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Only the sender's own client re-enables sending and clears the grey mask; other
                // viewers just reset the seat.
                if (seat.isBySelf()) {
                    ChatRoomActivity.this.effectFinished = true;
                    ChatRoomActivity.this.backgroundView2.setBackgroundColor(ChatRoomActivity.this.getResources()
                            .getColor(com.app.chatroomwidget.R.color.transparent));
                }
                resultView.setImageDrawable(null);
                // Clearing code, sender flag and random values makes the adapter redraw the seat
                // without the game.
                seat.setCode("");
                seat.setBySelf(false);
                seat.setRandomArrays(null);
                ChatRoomActivity.this.seatAdapter.updateSeat(position, seat);
                // The finished timer removes its own entry. When none remain, the map is dropped
                // so the next game starts with a fresh one.
                if (ChatRoomActivity.this.countdownTimers != null && ChatRoomActivity.this.countdownTimers.size() > 0
                        && ChatRoomActivity.this.countdownTimers.get(seat.getId()) != null) {
                    ChatRoomActivity.this.countdownTimers.get(seat.getId()).cancel();
                    ChatRoomActivity.this.countdownTimers.remove(seat.getId());
                }
                if (ChatRoomActivity.this.countdownTimers != null && ChatRoomActivity.this.countdownTimers.size() == 0) {
                    ChatRoomActivity.this.countdownTimers.clear();
                    ChatRoomActivity.this.countdownTimers = null;
                }
            }
        });
        // The timer is registered after it is created. Each new game also replaces lotteryTimer,
        // so releaseRoom cancels only the newest one directly.
        if (countdownTimers == null) {
            countdownTimers = new SparseArray<>();
        }
        countdownTimers.put(seat.getId(), lotteryTimer);
    }

    private void sendMicrophoneStatus(boolean microphone) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = "microphoneStatus";
        msg.user_id = roomController.getUserDetail().getId();
        msg.microphone = microphone;
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
    }

    /**
     * Marks the matching receiver as selected and hands the list to the gift panel. The first two
     * arguments are not read.
     */
    private void selectReceiver(int position, int index, LiveSeatB seat) {
        new HashMap<>().put("src", "\u623f\u95f4");
        List<LiveSeatB> list = getGiftReceivers();
        // Matching is by user id. getGiftReceivers returns the seatList objects themselves, so the
        // select flags are also written onto the room's seat entries.
        for (int i = 0; i < list.size(); i++) {
            if (seat.getUser_id() == list.get(i).getUser_id()) {
                list.get(i).setSelect(true);
                list.get(i).setReceive_gift_uid(seat.getUser_id());
            } else {
                list.get(i).setSelect(false);
            }
        }
        giftPanel.setSeatList(list);
        giftPanel.refresh();
    }

    /**
     * Opens the gift store for one user; its result returns through onActivityResult under
     * ACTIVITY_REQUEST_CODE.
     */
    private void openGiftStore(LiveSeatB seat) {
        if (seat == null) {
            return;
        }
        UserForm form = new UserForm();
        form.user_id = seat.getUser_id();
        form.src = "room";
        goToForResult(GiftStoreActivity.class, form, ACTIVITY_REQUEST_CODE);
    }

    /**
     * Announces a change in the local user's role (seat, mic, music permission, leaving) as an app
     * broadcast carrying a UserRoleForm.
     */
    private void changeRole(int roleState) {
        Intent intent = new Intent("action.user.role.change");
        UserRoleForm form = new UserRoleForm();
        form.setRolestate(roleState);
        roomController.getAppController().sendBroadcast(intent, form);
    }

    /**
     * Writes the current seats into the room snapshot before storing it in FRuntimeData. onPkStart
     * calls it before opening PK creation.
     */
    private void saveRoomInfo() {
        LiveRoomInfoP info = this.roomInfo;
        if (info != null) {
            // Writes the current seatList back into the room info before it is stored. With no room
            // info, null is stored.
            info.setRoom_seats(seatList);
        }
        FRuntimeData.getInstance().setLiveRoomInfoP(this.roomInfo);
    }

    /**
     * Shared popup settings: focusable, touchable, closed by outside touches, a transparent
     * background and the pop-menu animation style.
     */
    private void setupPopupWindow(PopupWindow window) {
        window.setFocusable(true);
        window.setTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setAnimationStyle(com.app.chatroomwidget.R.style.animation_camera_pop_menu);
    }

    /**
     * Decodes a gif off the UI thread and, once it is ready, shows it, then removes it after
     * durationSeconds. That removal also re-enables effects and clears the mask.
     */
    private void playGif(String url, GifImageView gifView, float durationSeconds) {
        new GifDecodeTask(url, new GifDecodeTask.GifLoadListener() {
            @Override
            public void onGifLoaded(GifDrawable gifDrawable) {
                if (gifDrawable != null) {
                    // Ten loops keep the gif moving until the timed removal, which decides how
                    // long it is shown.
                    gifDrawable.setLoopCount(10);
                    gifView.setImageDrawable(gifDrawable);
                    // Example: durationSeconds 2.5 gives a 2500 ms delay before the view is hidden
                    // and the drawable recycled.
                    ChatRoomActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gifView.setVisibility(View.GONE);
                            gifView.setImageDrawable(null);
                            ChatRoomActivity.this.effectFinished = true;
                            ChatRoomActivity.this.backgroundView2.setBackgroundColor(ChatRoomActivity.this.getResources()
                                    .getColor(com.app.chatroomwidget.R.color.transparent));
                            if (!gifDrawable.isRecycled()) {
                                gifDrawable.recycle();
                            }
                        }
                    }, (long) (durationSeconds * 1000.0F));
                }
            }
        }).execute("");
    }

    /**
     * Shows the expression guide around the emoji icon when the room asks for the guide. The stub
     * is inflated here, so its id is normally no longer found afterwards and the guide appears
     * once per screen.
     */
    private void showExpressionGuide() {
        if (roomInfo.isShow_guide()) {
            ViewStub stub = (ViewStub) findViewById(com.app.chatroomwidget.R.id.vs_guide_expression);
            if (stub == null) {
                return;
            }
            if (giftGuideView == null) {
                giftGuideView = ((ViewStub) findViewById(com.app.chatroomwidget.R.id.vs_guide_sendgifts)).inflate();
            }
            boolean sendGiftsGuideShown;
            // If the send-gifts guide is showing, it is hidden with its animation stopped, and it
            // is brought back when this guide's "got it" is tapped.
            if (giftGuideView.getVisibility() == View.VISIBLE) {
                giftGuideView.setVisibility(View.GONE);
                handler.removeCallbacks(hideGuideRunnable);
                giftGuideView.clearAnimation();
                sendGiftsGuideShown = true;
            } else {
                sendGiftsGuideShown = false;
            }
            AppUtils.hideSoftInput(this);
            MaterialShowcaseView showcaseView = (MaterialShowcaseView) findViewById(com.app.chatroomwidget.R.id.view_guide);
            showcaseView.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            emojiIcon.getLocationInWindow(location);
            View guideView = stub.inflate();
            View gotItView = guideView.findViewById(com.app.chatroomwidget.R.id.txt_got_it);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideView.getLayoutParams();
            // align the guide with the middle of the expression icon
            layoutParams.rightMargin = DisplayInfo.screenWidth - emojiIcon.getRight() + emojiIcon.getWidth() / 2
                    - ScreenUtils.dip2px(this, 12.0F) - 14;
            LogUtil.d("XX",
                    "location:" + location[0] + "," + location[1] + ",getRight():" + emojiIcon.getRight()
                    + ",getWidth:" + emojiIcon.getWidth() + ",rightMargin:" + layoutParams.rightMargin);
            // Worked margin: screen width 1080, icon right 900, icon width 96 and 12 dp equal to
            // 36 px give 1080 − 900 + 48 − 36 − 14 = 178 px.
            guideView.setLayoutParams(layoutParams);
            showcaseView.setOnClickListener(this);
            showcaseView.setTarget(new ViewTarget(emojiIcon, -0.05F));
            showcaseView.show(this);
            gotItView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restores the send-gifts guide only if this guide had hidden it.
                    if (sendGiftsGuideShown) {
                        ChatRoomActivity.this.showSendGiftsGuide();
                        ChatRoomActivity.this.giftGuideView.setVisibility(View.VISIBLE);
                    }
                    showcaseView.setVisibility(View.GONE);
                    guideView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Brings the send-gifts guide back after the expression guide: its jelly animation runs again.
     */
    private void showSendGiftsGuide() {
        startJellyAnimation();
    }

    /**
     * Shows the red packet entry; redPacket holds the packet it opens.
     */
    private void showRedPacketView() {
        contentView.setVisibility(View.VISIBLE);
    }

    private void showRedPacket() {
        showRedPacketView();
    }

    /**
     * Records a game result as a chat entry of type 2 with the player's identity, medal and
     * segment. It goes into the cached topic history and the visible chat; it is not sent to the
     * channel, so each client shows the result it computed.
     */
    private void sendGameResult(LiveSeatB seat, int[] result) {
        LiveSeatB message = new LiveSeatB();
        message.setUser_id(seat.getUser_id());
        message.setNickname(seat.getNickname());
        message.setGameResult(result);
        message.setCode(seat.getCode());
        if (seat.getMedal_image_urls() != null && seat.getMedal_image_urls().size() > 0) {
            message.setMedal_image_urls(seat.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(seat.getMedal_image_url())) {
                message.setMedal_image_url(seat.getMedal_image_url());
            }
            if (!TextUtils.isEmpty(seat.getMedal_image_url())) {
                message.setMedal_image_url(seat.getMedal_image_url());
            }
        }
        message.setSegment(seat.getSegment());
        if (!TextUtils.isEmpty(seat.getSegment_image_small_url())) {
            message.setSegment_image_small_url(seat.getSegment_image_small_url());
        }
        message.setMsgType(2);
        // The seat is marked with the same result and type, so its own entry can show it too.
        seat.setGameResult(result);
        seat.setMsgType(2);
        AgChannelMsgManager.getInstance().addTopicMsg(message);
        sendSeatMsg(message);
    }

    /**
     * Replaces the whole chat with one system line, plus noticeMessage when hasNoticeMessage is
     * set. onAgroaMessage uses it when public chat is opened or closed.
     */
    private void showNoticeMessage(String text) {
        chatAdapter.clear();
        List<LiveSeatB> list = new ArrayList<>();
        LiveSeatB message = new LiveSeatB();
        message.setLiveMsg(text);
        message.setNickname("\u6d88\u606f");
        list.add(message);
        if (hasNoticeMessage) {
            list.add(noticeMessage);
        }
        chatAdapter.addMessages(list);
    }
    private RoomNoticeController roomNoticeController;
    private View noviceGiftView;
    private Animation fadeAnimation;
    private LiveSeatB guideSeat;
    private ImageView giftIconView;
    private TextView showTipView;
    private TextView participantsText;
    private View sidebarLayout;
    private ObjectAnimator jellyAnimator;

    /**
     * Switches the chat icon image and its enabled state together, so a disabled chat also looks
     * disabled.
     */
    private void setChatEnabled(boolean checked) {
        if (checked) {
            chatIcon.setImageResource(R.drawable.icon_chatroom_chat);
        } else {
            chatIcon.setImageResource(R.drawable.icon_chatroom_chat_false);
        }
        chatIcon.setEnabled(checked);
    }

    /**
     * Builds the system entry from the first system tip, if any, with the app name as sender.
     */
    private void initSystemSeat() {
        guideSeat = new LiveSeatB();
        if ((roomInfo.system_tips != null) && (roomInfo.system_tips.size() > 0)) {
            guideSeat.setLiveMsg(roomInfo.system_tips.get(0));
        }
        guideSeat.setNickname(getString(R.string.app_name));
    }

    private void showDisconnectDialog() {
        // Cannot be cancelled; its only button disconnects Agora and leaves the room. It is shown
        // only while the activity is not finishing.
        Dialog d = new AlertDialog.Builder(ChatRoomActivity.this).setMessage("网络长时间未连接，已断开连接").setPositiveButton("",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AgoraHelper.getInstance().disconnect();
                leaveRoom(false);
            }
        }).setCancelable(false).create();
        if (isFinishing() == false) {
            d.show();
        }
    }


    /**
     * 加入频道
     *
     * @param uid
     */
    private void joinChannel(final int uid) {
        // Callers pass a sound quality code here, not a user id. Values below 1 are ignored.
        if (uid < 1) {
            return;
        }
        // Music is stopped and the channel left before rejoining, so the new audio setting starts
        // from a clean connection.
        AgoraEngineManager.getInstance().stopAudioMixing();
        AgoraHelper.getInstance().leaveChannel();
        // The rejoin runs 1000 ms later. The value goes in the last argument, the same slot
        // onRoomEntered fills with the room's sound quality.
        handler.postDelayed(new Runnable()  {

            @Override
            public void run() {
                AgoraHelper.getInstance().joinChannel(roomInfo.getChannel_key(),
                        roomInfo.getChannel_name(), roomController.getUserDetail().getId(),
                        uid);

                // Role 1 is the one given to the host and to seated users elsewhere in this
                // screen; everyone else keeps the role they had.
                if (roomController.getUserDetail().getId() == roomController.getHostId() || findMySeat() != null) {
                    // 如果我就是主播，或者我在麦上，我就是说话者
                    AgoraHelper.getInstance().setClientRole(1);
                }

                // Restores the local mic to its state before the rejoin, since isGameRunning is
                // true while the mic is closed.
                AgoraHelper.getInstance().setMicEnabled(!isGameRunning);
            }
        }, 1000);
    }

    /**
     * 引导
     */
    private void showGuide() {
        // Four-step newcomer guide, started by MainHandler message 451: last seat cell, chat icon,
        // gift button, top-right menu, then the send-gifts guide. Each "got it" view carries its
        // guide panel as a tag, so one listener can tell the steps apart.
        final MaterialShowcaseView guide = (MaterialShowcaseView) findViewById(R.id.view_guide);
        final View guide1 = ((ViewStub) findViewById(R.id.vs_guide_1)).inflate();
        View txt_got_it = guide1.findViewById(R.id.txt_got_it);
        txt_got_it.setTag(guide1);
        GridView v = seatGrid;
        // The last visible child of the seat grid is the target. The waiting thread in
        // onRoomEntered only checks that the adapter has items, not that the cell exists.
        View child = v.getChildAt(v.getCount() - 1);
        guide.setTarget(new ShowcaseTarget(child, 0.2f));
        guide.show(this);
        guide.setVisibility(View.VISIBLE);

        final View guide2 = ((ViewStub) findViewById(R.id.vs_guide_2)).inflate();
        guide2.setVisibility(View.GONE);
        View txt_got_it2 = guide2.findViewById(R.id.txt_got_it);
        txt_got_it2.setTag(guide2);

        final View guide3 = ((ViewStub) findViewById(R.id.vs_guide_3)).inflate();
        guide3.setVisibility(View.GONE);
        View txt_got_it3 = guide3.findViewById(R.id.txt_got_it);
        txt_got_it3.setTag(guide3);

        final View guide3_up = ((ViewStub) findViewById(R.id.vs_guide_up)).inflate();
        guide3_up.setVisibility(View.GONE);
        View txt_got_it3_up = guide3_up.findViewById(R.id.txt_got_it);
        txt_got_it3_up.setTag(guide3_up);

        if (giftGuideView == null) {
            giftGuideView = ((ViewStub) findViewById(R.id.vs_guide_sendgifts)).inflate();
        }
        giftGuideView.setVisibility(View.GONE);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View tagView = (View)v.getTag();
                if (tagView != null) {
                    tagView.setVisibility(View.GONE);
                }
                if (tagView == guide1) {
                    guide.setTarget(new ShowcaseTarget(chatIcon,
                            -0.05f));
                    guide.show(ChatRoomActivity.this);
                    guide2.setVisibility(View.VISIBLE);
                }else if(tagView == guide2) {
                    guide.setTarget(new ShowcaseTarget(frameView,
                            -0.05f));
                    guide.show(ChatRoomActivity.this);
                    guide3.setVisibility(View.VISIBLE);
                }else if(tagView == guide3) {
                    guide.setTarget(new ShowcaseTarget(findViewById(R.id.view_live_top_right), 0.04f));
                    guide.show(ChatRoomActivity.this);
                    guide3_up.setVisibility(View.VISIBLE);
                } else if (tagView == guide3_up) {
                    guide.setVisibility(View.GONE);
                    // The last step records SHOW_GIFTGUIDE_KEY through AppInitializer;
                    // onRoomEntered reads that flag to replay the send-gifts guide on later
                    // visits.
                    AppInitializer.getInstance().putBoolean("SHOW_GIFTGUIDE_KEY", true);
                    giftGuideView.setVisibility(View.VISIBLE);
                    startJellyAnimation();
                }
            }
        };
        txt_got_it.setOnClickListener(listener);
        txt_got_it2.setOnClickListener(listener);
        txt_got_it3.setOnClickListener(listener);
        txt_got_it3_up.setOnClickListener(listener);
    }

    /**
     * 设置麦状态
     *
     * @param open
     */
    private void setMicState(boolean open, boolean updateDefaultSetting) {
        // open chooses the icon and the Agora mic. updateDefaultSetting also stores the choice as
        // this room's default and tells the server; restore calls pass false so the saved default
        // stays.
        if (open) {
            micIcon.setImageResource(R.drawable.icon_liveroom_mic_open);
        } else {
            micIcon.setImageResource(R.drawable.icon_liveroom_mic_close);
        }
        // Holds the value the mic button will apply next: true while the mic is closed.
        isGameRunning = !open;
        if (updateDefaultSetting) {
            //保存默认设置
            FRuntimeData.getInstance().getMapMic().put(roomInfo.getId(), open);
            // The per-room map keeps one choice for each room id, and setMicState records the
            // latest one globally.
            FRuntimeData.getInstance().setMicState(open);
            roomController.setRoomMute(!open);
        }
        // The Agora mic follows open whichever way the call came.
        AgoraHelper.getInstance().setMicEnabled(open);
    }

    private void showGiftBanner(GiftNotifyB gift) {
        // Shows the gift banner. The slide animator is built only on the first call and replayed
        // afterwards with the values chosen then.
        if (animatedView.getVisibility() == View.VISIBLE) {
            float transX = animatedView.getTranslationX();
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(animatedView, "translationX", transX, -500.0f, transX);
            }
        } else {
            float transX = animatedView.getTranslationX();
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(animatedView, "translationX", -500.0f, transX);
            }
        }


        animator.setDuration(1800);
        animator.start();

        animatedView.setVisibility(View.VISIBLE);
        animatedView.setOnClickListener(ChatRoomActivity.this);

        StringBuffer buffer = new StringBuffer();
        String senderName = gift.getSender_nickname();
        String receiverName = gift.getUser_nickname();
        // The banner has already started sliding; without both names its text is simply left as it
        // was.
        if (TextUtils.isEmpty(senderName) || TextUtils.isEmpty(receiverName)) {
            return;
        }
        // Names longer than four characters are cut: a seven-character name keeps its first four
        // characters and gets "..".
        if (senderName.length() > 4) {
            senderName = senderName.substring(0, 4) + "..";
        }
        if (receiverName.length() > 4) {
            receiverName = receiverName.substring(0, 4) + "..";
        }
        // Both names are coloured yellow through HTML and the gift name follows without markup.
        StringBuffer sb = buffer.append("<font color=")
                .append("'")
                .append("#FFEB38")
                .append("'")
                .append(">" + senderName + "</font>")
                .append("")
                .append("<font color=")
                .append("'")
                .append("#FFEB38")
                .append("'")
                .append(">" + receiverName + "</font>")
                .append(gift.getName());
        giftText.setText(Html.fromHtml(sb.toString()));

        // The count badge appears only for more than one item.
        if (gift.getNum() > 1) {
            giftCountText2.setVisibility(View.VISIBLE);
            giftCountText2.setText(gift.getNum() + "");
        } else {
            giftCountText2.setVisibility(View.GONE);
        }
    }
    private void addToGiftQueue(GiftNotifyB giftEntity) {
        // Queue for entrance car effects, served by the notify thread ahead of ordinary gifts.
        // Entries are dropped while the queue does not exist yet.
        LinkedList<GiftNotifyB> queue = giftQueue2;
        if (queue != null) {
            synchronized (queue) {
                queue.add(giftEntity);
            }
        }
    }

    private void addToPendingGifts(GiftNotifyB giftEntity) {
        // Ordinary gift queue. The lock matches the notify thread, which sorts and removes from
        // the same list.
        LinkedList<GiftNotifyB> queue = giftQueue;
        if (queue != null) {
            synchronized (queue) {
                queue.add(giftEntity);
            }
        }
    }

    private void showMusicPop(Music music) {
        // The first call builds the popup and shows it 1000 ms later, after checking that the room
        // is still alive. Later calls show it again or refresh its mixing state.
        if (musicController == null) {
            musicController = new GiftPopupWindow(getApplicationContext(), backgroundView.getRootView(), music);
            LogUtil.info("","showMusicPop");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || activityRef.get() == null) {
                        return;
                    }
                    musicController.showPop();
                    musicController.setPlaying(AgoraEngineManager.getInstance().isPlaying());
                }
            }, 1000);
        } else {
            if (musicController.isShowing() == false && isFinishing() == false) {
                musicController.showPop();
            } else {
                musicController.setMixing(AgoraEngineManager.getInstance().isAudioMixing());
            }
        }
        // A different track replaces the popup's music and refreshes it.
        if (music != musicController.getMusic()) {
            musicController.setMusic(music);
            musicController.refresh();
        }
    }

    private void updateMusicMenu(boolean enable) {
        // Adds or removes the music item, matched through a fresh item with the same action
        // string. On X86 builds it is always removed.
        MenuActionItemB menu = new MenuActionItemB();
        menu.action = "action_muisc";
        menu.menuType = 0;
        if (!enable || BaseAppContext.X86) {
            menuAdapter.removeItem(menu);
        } else {
            menuAdapter.addItem(menu);
        }
    }

    /**
     * 新手礼包倒计时，倒计时结束后点击领取
     */
    private void showNoviceGift(LiveRoomInfoP info) {
        // A negative remaining time hides the novice gift view. Zero or more starts a countdown in
        // seconds: 90 becomes a 90000 ms timer ticking every second.
        if (info.getOnline_gift_bag_time() >= 0) {
            if (noviceGiftView == null) {
                noviceGiftView = ((ViewStub) findViewById(R.id.viewstub_novice_gift)).inflate();
            }
            final TextView timeText = (TextView) noviceGiftView.findViewById(R.id.txt_novice_gift);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText("" + AppUtils.formatTime(info.getOnline_gift_bag_time()));
            new CountDownTimer(info.getOnline_gift_bag_time() * 1000, 1000L) {
                @Override
                public void onFinish() {
                    timeText.setText("");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    timeText.setText("" + AppUtils.formatTime((int) (millisUntilFinished / 1000L)));
                }
            }.start();
            noviceGiftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is emptied only by onFinish, so an empty label means the countdown
                    // is over and the gift can be claimed; before that the tap opens the gift bag
                    // page.
                    if (timeText.getText().equals("")) {
                        roomController.receiveNoviceGift();
                    } else {
                        AppControllerFacade.getJsBridgeController().openUrl("url://m/users/online_gift_bag");
                    }
                }
            });
        } else {
            if (noviceGiftView == null) {
                noviceGiftView = ((ViewStub) findViewById(R.id.viewstub_novice_gift)).inflate();
            }
            noviceGiftView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置扬声器
     *
     * @param on
     */
    private void setSpeakerState(boolean on) {
        // Applies on to the icon, the user detail, Agora and the runtime default.
        if (on) {
            speakerIcon.setImageResource(R.drawable.icon_liveroom_speaker_open);
        } else {
            speakerIcon.setImageResource(R.drawable.icon_liveroom_speaker_close);
        }
        // The field is left holding the opposite value, so the speaker button, which passes
        // speakerOn back in, toggles: on true it stores false, and the next tap turns the speaker
        // off.
        speakerOn = !on;
        roomController.getUserDetail().setSpeaker(on);
        AgoraHelper.getInstance().setSpeakerEnabled(on);
        FRuntimeData.getInstance().setSpeakerState(on);
    }

    /**
     * 房间公告跑马灯状态
     */
    private void showRoomNotice(RoomNotice content) {
        // Empty notices are skipped. The notice view and its controller are inflated on the first
        // real notice.
        if (!TextUtils.isEmpty(content.content)) {
            if (roomNoticeController == null) {
                emptyView = ((ViewStub) findViewById(R.id.view_room_notify)).inflate();
                marqueeText = (MarqueeTextView) emptyView.findViewById(R.id.tv_room_notidy_content);
                roomNoticeController = new RoomNoticeController(this, emptyView, marqueeText);
            }
            roomNoticeController.showNotice(content);
        }

    }

    /**
     * 停止音乐
     */
    private void stopMusic() {
        // Only acts while audio mixing is playing or paused. The popup is closed before mixing
        // stops.
        if (AgoraEngineManager.getInstance().isPlaying() || AgoraEngineManager.getInstance().isPaused()) {
            if (musicController != null && musicController.isShowing()) {
                musicController.dismiss();
            }
            AgoraEngineManager.getInstance().stopAudioMixing();
        }
    }

    private void showGiftAnimation(GiftNotifyB gift) {
        // A positive room id belonging to another room stops the full-screen animation here.
        if (gift.getRoom_id() > 0 && gift.getRoom_id() != roomController.getRoomId()) {
            return;
        }
        HashMap<String, String> digHashMap = new HashMap<String, String>();
        // The avatar map feeds the SVGA image slots and the text map feeds its text slots. An
        // all-seat gift uses the ALLSEAT marker instead of a receiver avatar.
        digHashMap.put("sender_avatar", gift.getSender_avatar_small_url());

        HashMap<String, String> hashMap = new HashMap<String, String>();

        if (gift.isAllSeat()) {
            hashMap.put("receiver_nickname", "");
            digHashMap.put("receiver_avatar", GiftManager.ALLSEAT);
        } else {
            hashMap.put("receiver_nickname", gift.getUser_nickname());
            digHashMap.put("receiver_avatar", gift.getUser_avatar_small_url());
        }
        hashMap.put("sender_nickname", gift.getSender_nickname());
        hashMap.put("sender_receiver", gift.getSender_nickname() + "" + gift.getUser_nickname() + "" + gift.getName());

        LogUtil.debug("", "" + gift.getName() + "" + gift.getId());
        // The SVGA is played with the gift's music url. Because showGiftAnimation is also called
        // from the notify thread, this call can come from outside the UI thread.
        GiftManager.getIntance().showLocalGift(svgaImage, gift.getSvga_image_name(), gift.getSvga_image_url(), digHashMap, hashMap,
                true, gift.getMusic_url());
    }

    /**
     * 退房
     */
    private void leaveRoom(boolean byError) {
        // Ordered teardown: hide the floating view, leave the voice channel, clear the current
        // seat and room, and empty the cached chat and gift lists.
        LogUtil.info("", "exitRoom()");
        FRuntimeData.getInstance().setFloatUserForm(null);
        AppControllerFacade.getJsBridgeController().setRoomMsgListener(null);
        AgoraHelper.getInstance().leaveChannel();
        // The manager list is refreshed only on a normal leave.
        if (!byError) {
            roomController.refreshManagerList();
        }
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();

        // The notify thread stops before releaseRoom clears the handler and timers.
        stopNotifyThread();
        //停止音乐
        AgoraEngineManager.getInstance().stopAudioMixing();
        roomController.stopAudioPlayback();

        roomController.unregisterAgora();
        releaseRoom();

        // On X86 builds finish waits 1000 ms; elsewhere it happens at once.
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
     * 展示分享
     */
    private void showSharePop() {
        // The first call only constructs the popup with the current shareDetails. Later calls show
        // it unless the activity is finishing.
        if (sharePopup == null) {
            sharePopup = new SharePopwindow(this, backgroundView, shareDetails, roomController.getRoomId()) {
                @Override
                protected void thirdShareReport(int type, int share_directive_id, int socializing) {
                    roomController.sendRoomEvent(type, share_directive_id, socializing);
                }
            };
        } else {
            if (isFinishing()) {
                return;
            }
            sharePopup.showSharePop();
        }
    }


    public static void exitActivity() {
        // Static exit used from outside the screen. It leaves the current room and drops the
        // reference so a second call does nothing.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().leaveRoom(false); //开播中.
            activityRef = null;
        }
    }

    private void showSeatAnimation(LiveSeatB seat, int image, int[] seq, String gameMsg, boolean mySelf, List<Integer> uids) {
        // Host-side game effect. It is skipped while this screen is not the top activity, then
        // starts the frame animation and the result countdown.
        if (AppUtils.isTopActivity(this, this.getClass().getName()) == false) {
            return;
        }
        effectLayer.setVisibility(View.VISIBLE);
        effectAnimation = (AnimationDrawable) getResources().getDrawable(
                image);
        effectImage.setImageDrawable(effectAnimation);
        effectImage.setVisibility(View.VISIBLE);
        effectAnimation.start();

        playGameResult(seat, seq, gameMsg, mySelf, uids);
    }

    private void handleAgroaMsg(AgroaMsg info) {
        // The game url is kept whenever a message carries one, even if the icon is hidden.
        if (info != null) {
            if (!TextUtils.isEmpty(info.client_url)) {
                clientUrl = info.client_url;
            }
            // The icon appears only for a "start" message that has a url; any other GAMENOTICE
            // hides it.
            if (info.type != null && info.type.equals("start") && !TextUtils.isEmpty(info.client_url)) {
                gameIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.image_url)) {
                    imageLoader.displayImage(info.image_url, gameIcon);
                }
            } else {
                gameIcon.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 邀请对话框
     */
    private void showInviteDialog(final LiveSeatB seat) {
        // Owner invitation to take a seat. Declining releases the user's current seat if there is
        // one; accepting moves the user to the offered seat with role 1 and a closed mic saved as
        // this room's default.
        DialogHelper.getInstance().showConfirmDialog(this, "", "主播邀请你上麦", "", "", new DialogHelper.DialogListener() {
            @Override
            public void cancleListener() {
                if (ChatRoomActivity.this.findMySeat() != null) { //已经上麦
                    LiveSeatB seat = ChatRoomActivity.this.findMySeat();
                    roomController.updateSeatPosition(seat.getId(), 0);
                }
            }

            @Override
            public void sureListener() {
                roomController.moveSeatMic(seat.getId(), 0, false);
                AgoraHelper.getInstance().setClientRole(1);
                setMicState(false, true);
            }

            @Override
            public void customListener(Object object) {

            }
        });
    }

    private void showGameResult(final LiveSeatB seatEntity, final int id) {
        // id indexes the sequence_game_result_des string array, so it must lie within that array.
        String gameStrDes = getResources().getStringArray(R.array.sequence_game_result_des)[id];
        LiveSeatB seatEntity2 = new LiveSeatB();
        seatEntity2.setUser_id(seatEntity.getUser_id());
        seatEntity2.setNickname(seatEntity.getNickname());
        seatEntity2.setLiveMsg(gameStrDes);
        seatEntity2.setCode(seatEntity.getCode());
        if (seatEntity.getMedal_image_urls() != null && seatEntity.getMedal_image_urls().size() > 0) {
            seatEntity2.setMedal_image_urls(seatEntity.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(seatEntity.getMedal_image_url())) {
                seatEntity2.setMedal_image_url(seatEntity.getMedal_image_url());
            }
            if (!TextUtils.isEmpty(seatEntity.getMedal_image_url())) {
                seatEntity2.setMedal_image_url(seatEntity.getMedal_image_url());
            }
        }
        seatEntity2.setSegment(seatEntity.getSegment());
        // Type 6 marks a text game result; it is stored in the topic history and shown locally
        // only.
        seatEntity2.setMsgType(6);
        if (!TextUtils.isEmpty(seatEntity.getSegment_image_small_url())) {
            seatEntity2.setSegment_image_small_url(seatEntity.getSegment_image_small_url());
        }
        //添加到公聊消息列表中
        AgChannelMsgManager.getInstance().addTopicMsg(seatEntity2);
        sendSeatMsg(seatEntity2);
    }

    private int[] redArray;

    private int[] greenArray;

    private int[] goldArray;

    private ImageView[] laohujiIcons;

    private Animation jellyAnimation;

    private ListView messageListView;

    private ImageView roomImage;

    private TextView levelText;

    private ImageView actionImage;

    private boolean isRoomReady;

    private View bottomView;

    private Runnable jellyTask;

    InputFragment inputFragment;

    private boolean animating;

    private List<LiveSeatB> getGiftReceivers() {
        // Receivers for the gift panel. A non-owner first gets an owner entry built from the room
        // info, then every occupied seat except the user's own.
        List<LiveSeatB> list = new ArrayList<>();
        if (roomController.getUserDetail().getId() != roomController.getHostId()) {
            LiveSeatB ownerSeat = new LiveSeatB();
            if (!TextUtils.isEmpty(roomInfo.getAvatar_small_url())) {
                ownerSeat.setAvatar_small_url(roomInfo.getAvatar_small_url());
            }
            ownerSeat.setUser_id(roomInfo.getUser_id());
            ownerSeat.setNickname(roomInfo.getNickname());
            ownerSeat.setSelect(false);
            ownerSeat.setReceive_gift_uid(roomController.getHostId());
            list.add(ownerSeat);
        }
        // Seat entries are added as the seatList objects themselves and their select flags are
        // reset, so this also changes seatList.
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() > 0
                    && seatList.get(i).getUser_id() != roomController.getUserDetail().getId()) {
                seatList.get(i).setSelect(false);
                seatList.get(i).setReceive_gift_uid(seatList.get(i).getUser_id());
                list.add(seatList.get(i));
            }
        }
        return list;
    }

    private void showInputFragment() {
        // The fragment is created once and reuses this activity as its input listener.
        if (inputFragment == null) {
            (inputFragment = new InputFragment()).setInputListener(this);
        }
        if (inputFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(inputFragment).commit();
        }
        if (!inputFragment.isAdded() && !inputFragment.isVisible() && !inputFragment.isRemoving() && !isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(inputFragment, "inputfragment");
            transaction.commitAllowingStateLoss();
            // Pending transactions are executed at once so the fragment is attached before show is
            // called.
            fragmentManager.executePendingTransactions();
            transaction.show(inputFragment);
        }
    }

    // Seat index of a user: 8 for the room owner, 10 when the user has no seat.
    private int seatIndexOf(int userId) {
        // Worked example: seats [empty, user 42] with 42 as input gives 1. User 0 or an unseated
        // user runs past the end and gets 10, and the owner's id gives 8 whatever the scan found.
        int index = 0;
        while (true) {
            if (index < seatList.size()) {
                if (userId == 0 || seatList.get(index).getUser_id() != userId) {
                    index++;
                    continue;
                }
            } else {
                index = 10;
            }
            return userId == roomController.getHostId() ? 8 : index;
        }
    }

    private void showGift(final GiftNotifyB giftNotify) {
        // Runs on the UI thread even when the notify thread calls it. Sender and receiver indices
        // come from seatIndexOf, so the owner is 8 and an unseated user is 10.
        runOnUiThread(new Runnable() {
            public void run() {
                int senderIndex = seatIndexOf(giftNotify.getSender_id());
                int receiverIndex = seatIndexOf(giftNotify.getUser_id());
                // SVGA gifts play full-screen only when effects are enabled. animating then makes
                // the notify thread wait for the SVGA callback.
                if (giftNotify.getRender_type() != null && giftNotify.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                    if (AppUtils.isEffectsEnabled()) {
                        animating = true;
                        showGiftAnimation(giftNotify);
                    }
                } else {
                    if (giftNotify.isSame_room()) {
                        if (!TextUtils.isEmpty(giftNotify.getImage_url())) {
                            imageLoader.displayImage(giftNotify.getImage_url(), giftIcon);
                        } else if (!TextUtils.isEmpty(giftNotify.getImage_small_url())) {
                            imageLoader.displayImage(giftNotify.getImage_small_url(), giftIcon);
                        }
                    }
                    // Seat positions are measured once, on the first flying gift, and reused
                    // afterwards.
                    if (!isSeatOpen) {
                        cacheSeatPositions();
                    }
                    List<Integer> seatIndices = new ArrayList<>();
                    if (giftNotify.isAllSeat() && giftNotify.getList_receiver() != null) {
                        for (int j = 0; j < giftNotify.getList_receiver().size(); j++) {
                            int userId = Integer.parseInt(giftNotify.getList_receiver().get(j));
                            // Indices above 8, that is 10 for users without a seat, get no flying
                            // icon.
                            if (seatIndexOf(userId) <= 8) {
                                seatIndices.add(Integer.valueOf(seatIndexOf(userId)));
                            }
                        }
                        if (giftNotify.isSame_room()) {
                            GiftFlyAnimator.flyToSeats(seatIndices, contentContainer, giftIcon, senderIndex,
                                    receiverIndex, chatItemArray);
                        }
                    } else if (giftNotify.isSame_room()) {
                        GiftFlyAnimator.flyToSeat(giftIcon, senderIndex, receiverIndex, chatItemArray);
                    }
                    if (giftNotify.getShow_ion_effects() == 1 && !TextUtils.isEmpty(giftNotify.getIon_effects_position())) {
                        showIonEffect(giftNotify);
                    }
                }
                // gift_type 2 is set on entrance car gifts in NetworkReceiver; those, and gifts
                // without a pay type, get neither the light effect nor the banner.
                if (giftNotify.getGift_type() != 2 && !TextUtils.isEmpty(giftNotify.getPay_type())) {
                    if (!TextUtils.isEmpty(giftNotify.getGift_effect_image_url()) && giftNotify.getGift_effect_image_url() != null) {
                        showOneLightGift(giftNotify);
                    }
                    if (giftNotify.isSame_room()) {
                        showGiftBanner(giftNotify);
                    }
                }
            }
        });
    }

    private LiveSeatB findMySeat() {
        // Scans every seat and returns the last one holding the local user, or null when the user
        // is not seated.
        LiveSeatB mySeat = null;
        for (LiveSeatB seat : seatList) {
            if (seat.getUser_id() == roomController.getUserDetail().getId()) {
                mySeat = seat;
            }
        }
        return mySeat;
    }

    private void startNotifyThread() {
        // A new thread starts only when none exists or the previous one has ended. Timing: after a
        // gift from giftQueue it sleeps 2000 ms, an idle pass sleeps 1001 ms, and waiting on an
        // animation gives up after 23 sleeps of 666 ms, about 15.3 s.
        if (notifyThread == null || !notifyThread.isAlive()) {
            notifyThread = new Thread() {
                public void run() {
                    outer:
                    while (true) {
                        int waitCount = 0;
                        try {
                            // The thread runs only while isFirstLoad is true. Once it is false the
                            // inner loop ends and the return stops the thread. The interrupt sent
                            // during a sleep also ends it; other exceptions are logged and the
                            // loop goes on after 250 ms.
                            while (isFirstLoad) {
                                if (animating) {
                                    // wait for the running animation, giving up after 22 checks
                                    Thread.sleep(666);
                                    if (++waitCount > 22) {
                                        animating = false;
                                        continue outer;
                                    }
                                    continue;
                                }
                                // Car effects from giftQueue2 are shown without a pause; the next
                                // pass starts at once.
                                if (giftQueue2 != null && giftQueue2.size() > 0) {
                                    final GiftNotifyB tmpNotify;
                                    synchronized (giftQueue2) {
                                        tmpNotify = giftQueue2.removeFirst();
                                    }
                                    // Called on this worker thread; the notice text is posted to
                                    // the UI thread separately.
                                    showGiftAnimation(tmpNotify);
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            showNotice(tmpNotify.getNotice_content());
                                        }
                                    });
                                    continue outer;
                                }
                                GiftNotifyB giftNotify = null;
                                // Expired gifts are removed walking backwards so earlier indices
                                // stay valid, then the head is taken under the same lock.
                                synchronized (giftQueue) {
                                    for (int i = giftQueue.size() - 1; i >= 0; i--) {
                                        if (giftQueue.get(i).getExpire_time() < System.currentTimeMillis()) {
                                            giftQueue.remove(i);
                                        }
                                    }
                                    if (giftQueue != null && giftQueue.size() > 0) {
                                        // GiftNotifyB's natural ordering decides priority, and
                                        // moveOwnGiftsToFront then puts the local user's gift
                                        // first.
                                        Collections.sort(giftQueue);
                                        moveOwnGiftsToFront(giftQueue);
                                        giftNotify = giftQueue.removeFirst();
                                    }
                                }
                                if (giftNotify != null) {
                                    showGift(giftNotify);
                                    Thread.sleep(2000);
                                    continue outer;
                                }
                                Thread.sleep(1001);
                                continue outer;
                            }
                        } catch (InterruptedException e) {
                        } catch (Exception e) {
                            LogUtil.warn("XX", "gift notify error: " + e);
                            SystemClock.sleep(250);
                            continue outer;
                        }
                        return;
                    }
                }
            };
            notifyThread.start();
        }
    }

    private void initReceivers() {
        // initView runs first because it creates roomController, the views and the lists that
        // everything below uses.
        initView();
        this.appReceiver = new NetworkReceiver();
        this.localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("editProflie");
        intentFilter.addAction("websocket exit_room");
        intentFilter.addAction("action.finish.liveroom");
        intentFilter.addAction("websocket game_start_or_over");
        intentFilter.addAction("websocket_normal");
        intentFilter.addAction("light_send_gift_notice");
        intentFilter.addAction("room_rank_list_notice");
        intentFilter.addAction("continuous_send_gift_notice");
        // Registered on the local broadcast manager, so it only hears broadcasts sent inside this
        // app process.
        this.localBroadcastManager.registerReceiver(this.appReceiver, intentFilter);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        MobclickAgent.onEvent(this, "chatroom");
        handler = new MainHandler(this);
        // Message 450 is handled on a later pass of the main loop, after onCreateContent has
        // returned, and creates the adapters and loads the room.
        handler.obtainMessage(450).sendToTarget();
        giftPanel = new GiftPanel(this, roomController);
        // The gift panel and particle view take roomController, so they are built after initView.
        particleView = new ParticleView(this, roomController);
    }

    private void startJellyAnimation() {
        // The task restarts the jelly animation and reposts itself every 666 ms; only
        // releaseRoom's removal of all handler callbacks ends the loop.
        jellyTask = new Runnable() {
            public void run() {
                giftGuideView.startAnimation(jellyAnimation);
                handler.postDelayed(jellyTask, 666);
            }
        };
        jellyAnimation = AnimationUtils.loadAnimation(this, com.app.chatroomwidget.R.anim.jelly_effect_loop);
        giftGuideView.startAnimation(jellyAnimation);
        handler.postDelayed(jellyTask, 666);
    }

    private void stopNotifyThread() {
        // Clearing the flag ends the loop at its next check; the interrupt wakes a sleeping thread
        // so it ends without waiting.
        isFirstLoad = false;
        if (notifyThread != null && notifyThread.isAlive()) {
            notifyThread.interrupt();
        }
    }

    private void playGameResult(LiveSeatB seat, int[] results, String gameType, boolean lastResult, List<Integer> seatIndices) {
        // Android countdown: onTick gets millisUntilFinished and i = millis / 500. The first tick
        // has just under 6000 ms left, so i is 11 and then falls by about one each tick.
        countDownTimer = new CountDownTimer(6000, 500) {
            public void onTick(long millisUntilFinished) {
                long i = millisUntilFinished / 500;
                if (i == 6) {
                    if (effectAnimation != null) {
                        effectAnimation.stop();
                    }
                    // results[0] indexes the image arrays directly, so it must lie within their
                    // bounds. A pumping number is shown locally instead of being sent.
                    if (results.length == 1) {
                        int[] fresult = new int[1];
                        if (gameType.equals(MORA_CODE)) {
                            effectImage.setImageResource(moraImages[results[0]]);
                            fresult[0] = moraImages[results[0]];
                            sendGameResult(seat, fresult);
                        } else if (gameType.equals(DICE_CODE)) {
                            effectImage.setImageResource(diceImages[results[0]]);
                            fresult[0] = diceImages[results[0]];
                            sendGameResult(seat, fresult);
                        } else if (gameType.equals(PUMPING_NUMBER_CODE)) {
                            effectImage.setImageResource(pumpingImages[results[0]]);
                            fresult[0] = pumpingImages[results[0]];
                            showGameResult(seat, results[0]);
                        } else if (gameType.equals(FLIPCOIN_CODE)) {
                            effectImage.setImageResource(flipCoinImages[results[0]]);
                            fresult[0] = flipCoinImages[results[0]];
                            sendGameResult(seat, fresult);
                        }
                    }
                }

                // Slot reels appear at i 8, 7 and 6, that is with about 4.0, 3.5 and 3.0 s left.
                // With colour ids, reel n uses colorArrays[colour id n]; otherwise reels use red,
                // green and gold.
                if (results.length > 1) {
                    if (gameType.equals(SLOT_MACHINE_CODE)) {
                        int[] mresult = new int[3];
                        if (i == 8) {
                            laohujiIcons[0].setVisibility(View.VISIBLE);
                            if (seatIndices != null && seatIndices.size() > 0) {
                                // Example: colour ids [2, 0, 1] and results [5, 3, 7] show
                                // gold[5], red[3] and green[7].
                                laohujiIcons[0].setImageResource(colorArrays.get(seatIndices.get(0).intValue())[results[0]]);
                                mresult[0] = colorArrays.get(seatIndices.get(0).intValue())[results[0]];
                            } else {
                                laohujiIcons[0].setImageResource(redArray[results[0]]);
                            }
                        } else if (i == 7) {
                            laohujiIcons[1].setVisibility(View.VISIBLE);
                            if (seatIndices != null && seatIndices.size() > 0) {
                                laohujiIcons[1].setImageResource(colorArrays.get(seatIndices.get(1).intValue())[results[1]]);
                                mresult[1] = colorArrays.get(seatIndices.get(1).intValue())[results[1]];
                            } else {
                                laohujiIcons[1].setImageResource(greenArray[results[1]]);
                            }
                        } else if (i == 6) {
                            laohujiIcons[2].setVisibility(View.VISIBLE);
                            if (seatIndices != null && seatIndices.size() > 0) {
                                laohujiIcons[2].setImageResource(colorArrays.get(seatIndices.get(2).intValue())[results[2]]);
                                // The full result is sent only at the third reel and only when
                                // colour ids were given.
                                mresult[0] = colorArrays.get(seatIndices.get(0).intValue())[results[0]];
                                mresult[1] = colorArrays.get(seatIndices.get(1).intValue())[results[1]];
                                mresult[2] = colorArrays.get(seatIndices.get(2).intValue())[results[2]];
                                sendGameResult(seat, mresult);
                            } else {
                                laohujiIcons[2].setImageResource(goldArray[results[2]]);
                            }
                        }
                    }
                }

            }

            public void onFinish() {
                // The effect views are reset only while the main image is still showing, so a
                // second onFinish does nothing more.
                effectLayer.setVisibility(View.GONE);
                if (effectImage.getVisibility() == View.VISIBLE) {
                    effectImage.setVisibility(View.GONE);
                    effectImage.setImageDrawable(null);
                    gameImageTwo.setVisibility(View.GONE);
                    gameImageThree.setVisibility(View.GONE);
                    gameImageFour.setVisibility(View.GONE);
                    effectAnimation = null;
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                // lastResult carries the sender flag, so only the player's own client re-enables
                // sending.
                if (lastResult) {
                    effectFinished = true;
                    backgroundView2.setBackgroundColor(getResources().getColor(com.app.chatroomwidget.R.color.transparent));
                }

            }
        };
        countDownTimer.start();
    }

    private void hideNoticeText() {
        // Slides the notice off to the left over 200 ms and hides it at the end; the SVGA finish
        // callback uses it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(levelText, "translationX", 0.0f, -ScreenUtils.getScreenWidth(this));
        objectAnimator.setDuration(200);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                levelText.setVisibility(View.GONE);
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        objectAnimator.start();
    }

    // Stores the screen positions of the seats, the owner avatar (8), the gift icon (9) and the anchor view.
    private void cacheSeatPositions() {
        // The list is rebuilt from scratch, but a seat cell without a view ends the method early
        // and leaves the previous array in place.
        chatItemList.clear();
        for (int i = 0; i < seatAdapter.getCount(); i++) {
            ChatItem item = new ChatItem();
            View childAt = seatGrid.getChildAt(i);
            int[] location = new int[2];
            // A missing child means the grid is not fully laid out. isSeatOpen stays false and
            // chatItemArray is not rebuilt.
            if (childAt == null) {
                return;
            }
            childAt.getLocationOnScreen(location);
            item.x = location[0];
            item.y = location[1];
            item.index = i;
            chatItemList.add(item);
        }
        ChatItem ownerItem = new ChatItem();
        int[] ownerLocation = new int[2];
        hostAvatar.getLocationOnScreen(ownerLocation);
        ownerItem.x = ownerLocation[0];
        ownerItem.y = ownerLocation[1];
        ownerItem.index = 8;
        chatItemList.add(ownerItem);
        ChatItem giftItem = new ChatItem();
        int[] giftLocation = new int[2];
        giftIcon.getLocationOnScreen(giftLocation);
        giftItem.index = 9;
        giftItem.x = giftLocation[0];
        giftItem.y = giftLocation[1];
        chatItemList.add(giftItem);
        ChatItem anchorItem = new ChatItem();
        int[] anchorLocation = new int[2];
        // Unlike the other entries, the room name label is measured in window coordinates.
        memberCountText.getLocationInWindow(anchorLocation);
        anchorItem.x = anchorLocation[0];
        anchorItem.y = anchorLocation[1];
        chatItemList.add(anchorItem);
        // Reached only when every seat cell existed, so a partial layout is retried on the next
        // gift.
        isSeatOpen = true;
        chatItemArray = new ChatItem[chatItemList.size()];
        chatItemList.toArray(chatItemArray);
    }

    public void showNotice(String content) {
        // A null notice is ignored.
        if (content == null) {
            return;
        }
        // API 24 and later keep the HTML styling; older versions show plain text.
        if (Build.VERSION.SDK_INT >= 24) {
            levelText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
        } else {
            levelText.setText(Html.fromHtml(content).toString());
        }
        // With effects disabled the animation still runs on a hidden view.
        if (AppUtils.isEffectsEnabled()) {
            levelText.setVisibility(View.VISIBLE);
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(levelText, "translationX", ScreenUtils.getScreenWidth(this), 0.0f);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(levelText, "alpha", new float[]{1.0f, 0.5f, 1.0f});
        objectAnimator2.setDuration(2000);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(levelText, "translationX", 0.0f, -ScreenUtils.getScreenWidth(this));
        objectAnimator3.setDuration(200);
        AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet order here is: slide out (200 ms), then slide in from the right (500 ms),
        // then pulse alpha (2000 ms), about 2.7 s in all, before the view is hidden.
        animatorSet.play(objectAnimator).before(objectAnimator2).after(objectAnimator3);
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                levelText.setVisibility(View.GONE);
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }
	private  ImageView coverImage;
	private View anchorPopupView;



	private ActivitiesAdapter activitiesAdapter;
	private List<LiveSeatB> chatMessages;

	private void buildMenu(List<MenuActionItemB> configActions) {
		// Rebuilds the bottom action menu. Server-configured items marked visible come first,
		// tagged menuType 1.
		List<MenuActionItemB> menuItems = new ArrayList<MenuActionItemB>();
		if (configActions != null && configActions.size() > 0) {
			for (int i = 0; i < configActions.size(); i++) {
				MenuActionItemB menuItem = configActions.get(i);
				// menuType 1 marks server items; hard-coded items below use 0.
				menuItem.menuType = 1;//config
				if (menuItem.isShow()) {
					menuItems.add(menuItem);
				}
			}
		}
		// When getHostId() equals the current user's id, the theme, music and manager items
		// are appended. Otherwise the music item is offered only through a seat held by this user.
		if (this.roomController.getHostId() == this.roomController.getUserDetail().getId()) {
			MenuActionItemB theme = new MenuActionItemB();//主题
			theme.action = "action_theme";
			theme.menuType = 0;//hard

			MenuActionItemB music = new MenuActionItemB();
			music.action = "action_muisc";
			music.menuType = 0;

			MenuActionItemB manage = new MenuActionItemB();
			manage.action = "action_manager";
			music.menuType = 0;


			MenuActionItemB audio = new MenuActionItemB();
			if (this.roomInfo.getSound_quality()==3) {
				audio.select=true;
			}

			audio.action = "audio_profile";
			audio.menuType = 0;
			menuItems.add(theme);

			if(!BaseAppContext.X86){
				menuItems.add(music);

			}

			menuItems.add(manage);
		}else{
			// A non-owner gets the music item only when they hold a seat with music permission,
			// and never on X86.
			for (int i = 0; i < this.roomInfo.getRoom_seats().size(); i++) {
				if (this.roomInfo.getRoom_seats().get(i).getUser_id() != 0 && this.roomInfo.getRoom_seats().get(i).getUser_id() == this.roomController.getUserDetail().getId()) {
					if (this.roomInfo.getRoom_seats().get(i).isCan_play_music()) {
						MenuActionItemB music = new MenuActionItemB();
						music.action = "action_muisc";
						music.menuType = 0;
						if(!BaseAppContext.X86){
							menuItems.add(music);
						}
					}
				}
			}
		}
		this.roomInfo.getUser_role();
		// Replaces the adapter's items with the freshly built list.
		menuAdapter.setItems(menuItems);
	}

	/**
	 * Returns true without scanning seats for fromId 0 or for the id equal to getHostId().
	 * Otherwise it is true only if a seat holds that user; an empty seat list gives false.
	 */
	private boolean isUserOnSeat(int fromId) {
		if (fromId == this.roomController.getHostId() || fromId == 0) {
			return true;
		}
		for (int i = 0; i < this.seatList.size(); i++) {
			if (this.seatList.get(i).getUser_id() != 0 && this.seatList.get(i).getUser_id() == fromId) {
				return true;
			}
		}
		return false;
	}

	private void resumeMusicState() {
		// Re-opens the music popup when AgoraEngineManager still reports a track playing or
		// paused, and sets the play button from that state.
		if (AgoraEngineManager.getInstance().isPlaying() || AgoraEngineManager.getInstance().isPaused()) {
			Music music = AgoraEngineManager.getInstance().getCurrentMusic();
			if (music != null) {
				showMusicPop(music);
				musicController.setPlaying(AgoraEngineManager.getInstance().isPlaying());
			}
		}
	}

	private void updateActivities(RoomActivitiesP activities) {
		// With no activities the banner is hidden. Otherwise a new adapter is built, and after the
		// first time the banner view is looked up again first.
		if (activities.getActivities() == null || activities.getActivities().size() <= 0) {
			bannerView.setVisibility(View.GONE);
			return;
		}
		bannerView.setVisibility(View.VISIBLE);
		if (activitiesAdapter == null) {
			activitiesAdapter = new ActivitiesAdapter(this, activities.getActivities(),bannerView);
		}else{
			bannerView=null;
			bannerView=findViewById(R.id.layout_room_banner);
			activitiesAdapter = new ActivitiesAdapter(this, activities.getActivities(),bannerView);
		}
	}

	private void bindRoomInfo(LiveRoomInfoP roomInfo2) {
		// Each system tip becomes a chat line sent in the app's name. The adapter is created here
		// if message 450 has not run yet.
		if(roomInfo2.system_tips!=null&&roomInfo2.system_tips.size()>0){
			if (chatAdapter == null) {
				chatAdapter = new UserListAdapter(this.chatMessages, this, this.imageLoader, this);
			}
			List<LiveSeatB> systemMsgs=new ArrayList<>();
			for (int i=0;i<roomInfo2.system_tips.size();i++){
				LiveSeatB liveSeatB=new LiveSeatB();
				liveSeatB.setLiveMsg(roomInfo2.system_tips.get(i));
				liveSeatB.setNickname(getString(R.string.app_name));
				systemMsgs.add(liveSeatB);
			}
			if(systemMsgs.size()>0){
				chatAdapter.addMessages(systemMsgs);
			}

		}

		// Re-entering the room whose messages are cached restores its chat history and replays the
		// last gift banner; the cached room id is updated right after.
		if (AgChannelMsgManager.getInstance().getTopicMsgList() != null && AgChannelMsgManager.getInstance().getRoomId() == this.roomController.getRoomId()) {
			chatAdapter.setMessages(AgChannelMsgManager.getInstance().getTopicMsgList());

			int size=AgChannelMsgManager.getInstance().getmGiftList().size();
			if(size>0){
				GiftNotifyB gift= AgChannelMsgManager.getInstance().getmGiftList().get(size-1);
				showGiftBanner(gift);
			}

		}

		AgChannelMsgManager.getInstance().setRoomId(this.roomController.getRoomId());
		memberCountText.setText(roomInfo2.getName());
		onlineCountView.setText("在线：" + roomInfo2.getUser_num());
		onlineCount=roomInfo2.getUser_num();
		titleText.setText(roomInfo2.getNickname());
		topicText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_room_toppic_speaker, 0, 0, 0);

		// The owner's topic label is not an edit link, and empty topics keep the placeholder text.
		if (this.roomController.getUserDetail().getId() == this.roomController.getHostId()) {
			editTopicView.setVisibility(View.GONE);
			
			if(!TextUtils.isEmpty(roomInfo2.getTopic())){
				topicText.setText(roomInfo2.getTopic());
			}

		} else {
			// Viewers with no topic get the topic bar hidden but keeping its space.
			if (TextUtils.isEmpty(roomInfo2.getTopic())) {
				bottomMaskView.setVisibility(View.INVISIBLE);
			}else{
				topicText.setText(roomInfo2.getTopic());
				copyIcon.setImageResource(R.drawable.icon_text_copy);
			}
		}
		this.roomController.setRoomName(roomInfo2.getName());

		// The lock icon is added here when locked; ROOMLOCK and ROOMOPEN messages change it later.
		this.roomLocked = roomInfo2.isLock();
		if(roomInfo2.isLock()){
			memberCountText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_liveroom_lock,0);
		}

		// The real avatar shows only while the owner is online with an avatar; otherwise the
		// owner-away image is used.
		if (roomInfo2.getOnline_status() == 1 && !TextUtils.isEmpty(roomInfo2.getAvatar_small_url()) && hostAvatar != null) {
			this.imageLoader.displayImage(roomInfo2.getAvatar_small_url(), hostAvatar, R.drawable.img_load_default);
		}else{
			hostAvatar.setImageResource(R.drawable.icon_host_leave_room);
		}
		// The saved speaker state is restored, and setSpeakerState then leaves speakerOn holding
		// its opposite for the next tap.
		if(FRuntimeData.getInstance().isSpeakerState()){
			speakerOn=true;
		}else{
			speakerOn=false;
		}
		setSpeakerState(speakerOn);


		// The follow prompt stays hidden when the viewer already follows or matches
		// getHostId().
		if(roomInfo2.isIs_follow()||roomController.getHostId() == this.roomController.getUserDetail().getId() ){
			followHostText.setVisibility(View.GONE);
		}

	}


	private void updateSeats(List<LiveSeatB> seats) {
		this.seatAdapter.setSeats(seats);
	}

	private void loadBackground(String url) {
		// An empty url falls back to the default room background; otherwise Glide loads the image
		// and sets it as the background when ready.
		if (!TextUtils.isEmpty(url)) {
			Glide.with(getApplicationContext()).load(url).into(new SimpleTarget<Drawable>() {
				@Override
				public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
					backgroundView.setBackground(resource);
				}
			});
		} else {
			backgroundView.setBackgroundResource(R.drawable.bg_liveroom);
		}
	}

	private void initThemes(List<ThemeB> themes) {
		// Theme setup only for the room owner and only when themes exist.
		if(roomInfo.getUser_id()==this.roomController.getUserDetail().getId()){
			if (themes != null && themes.size() > 0) {
				ThemeManager.getInstance().setListener(this.seatCallback);
				ThemeManager.getInstance().init(ChatRoomActivity.this, this.roomController, this.bottomBar4, this.giftPager, themes, roomInfo.getTheme_image_url(), false);

			}
		}

	}

	private void showTopicDialog() {
		// Builds the viewer's topic dialog once. onTopicDetails fills its texts and shows it.
		this.topicDialog = new Dialog(this, R.style.myDialogTheme);
		this.topicDialog.setContentView(R.layout.dialog_room_topic);
		ImageView dialogCloseIcon = (ImageView) this.topicDialog.findViewById(R.id.img_close);
		TextView copyTopicBtn = (TextView) this.topicDialog.findViewById(R.id.tv_copy);
		final TextView topicTextView = (TextView) this.topicDialog.findViewById(R.id.tv_topic);
		dialogCloseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatRoomActivity.this.topicDialog.cancel();
			}
		});
		copyTopicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the dialog's topic text when a clipboard service was obtained and the
				// text is not empty.
				if (ChatRoomActivity.this.clipboardManager != null && !TextUtils.isEmpty(topicTextView.getText().toString())) {
					ChatRoomActivity.this.clipboardManager.setText(topicTextView.getText().toString());
					ChatRoomActivity.this.showToast("复制成功");
				}
			}
		});
	}
	
	
	private void showAnchorSelfPopup() {
		// Menu for a user tapping their own seat: leave the seat, view their profile, cancel. The
		// popup is shown at gravity 80, which is Gravity.BOTTOM.
		this.anchorPopupView = View.inflate(this, R.layout.pop_liveroom_anchorself, null);
		this.giftPopup = new PopupWindow(this.anchorPopupView, -1, -2);
		Button giveUpMicBtn = (Button) this.anchorPopupView.findViewById(R.id.btn_seat_leave);
		Button viewUserInfoBtn = (Button) this.anchorPopupView.findViewById(R.id.btn_checkuser_info);
		Button dismissBtn = (Button) this.anchorPopupView.findViewById(R.id.btn_cancle);
		this.giftPopup.setBackgroundDrawable(new ColorDrawable(0));
		this.giftPopup.setOutsideTouchable(true);
		dismissBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatRoomActivity.this.giftPopup.dismiss();
			}
		});
		giveUpMicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Map<String, String> statMap = new HashMap<>();
				statMap.put("src", "下麦");
				MobclickAgent.onEvent(ChatRoomActivity.this, "10011", statMap);
				// Leaving sends the selected seat id with user id 0.
				ChatRoomActivity.this.roomController.updateSeatPosition(ChatRoomActivity.this.selectedSeat.getId(), 0);
				ChatRoomActivity.this.giftPopup.dismiss();
			}
		});
		viewUserInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Map<String, String> statMap = new HashMap<>();
				statMap.put("src", "房间");
				MobclickAgent.onEvent(ChatRoomActivity.this, "10013", statMap);
				UserForm form = new UserForm();
				form.room_src=1;
				AppControllerFacade.getJsBridgeController().openUserDetail(form);
				ChatRoomActivity.this.giftPopup.dismiss();
			}
		});
		this.giftPopup.showAtLocation(this.anchorPopupView, 80, 0, 0);
	}
    private Animation animation;
    private View secondaryView;
    private ImageView extraIconView;
    private AudioManager systemAudioManager;

    private void showSeatMenu(final boolean ownSeat, final int seatIndex, final boolean isRoomOwner) {
        // Seat menu for the owner and valid managers. Every button starts visible and is hidden
        // case by case below, so hiding rules only ever remove buttons.
        if (selectedSeat == null) {
            return;
        }
        rocketContentView = View.inflate(this, com.app.chatroomwidget.R.layout.pop_liveroom_host, null);
        rocketPopup = new PopupWindow(rocketContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupPopupWindow(rocketPopup);
        Button btnGift = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_send_gift);
        Button btnUserProfile = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_checkuser_info);
        Button btnMuteMic = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_mute);
        Button btnUnmuteMic = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_unmute);
        Button btnRemoveFromSeat = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_setuser_leave);
        Button btnKickUser = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_setuser_leaveroom);
        Button btnCloseMic = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_close);
        Button btnOpenMic = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_open);
        Button btnCancel = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_cancle);
        Button btnTakeOnMic = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_setuserup);
        Button btnMuteText = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_mutemsg);
        Button btnUnmuteText = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_unmutemsg);
        Button btnSetManager = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_setup);
        Button btnToggleMusic = (Button)rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_music_permissions);
        Button btnFollowUser = (Button)rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_follow_user);
        // An empty seat has nobody to follow.
        if (selectedSeat.getUser_id()==0){
            btnFollowUser.setVisibility(View.GONE);
        }
        // The music permission toggle appears only when the current user's id equals
        // roomController.getHostId() and seatIndex is not 10. In that case seatIndex must be
        // a valid index into seatList.
        if (roomController.getUserDetail().getId() == roomController.getHostId()&&seatIndex!=10) {
            btnToggleMusic.setVisibility(View.VISIBLE);
           final boolean canPlayMusic = seatList.get(seatIndex).isCan_play_music();
            if (canPlayMusic) {
                btnToggleMusic.setText("关闭音乐权限");
            } else {
                btnToggleMusic.setText("打开音乐权限");
            }
            btnToggleMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the permission the menu showed at open time, both on the server and on
                    // the selected seat object.
                    roomController.setMusicPower(!canPlayMusic, selectedSeat.getId());
                    selectedSeat.setCan_play_music(!canPlayMusic);
                    rocketPopup.dismiss();
                }
            });

        }
        // Callers pass checkManagerExpired() as isRoomOwner, so this block runs for valid
        // managers.
        if (isRoomOwner) {
            boolean isKickSelf = false;
            // While scanning, null and expired managers are removed from the presenter's list. If
            // the selected user is a valid manager, kicking and the seat-move button are hidden.
            if (roomController.getManagerList() != null) {
                for (int num = 0; num < roomController.getManagerList().size(); num++) {
                    RManagerB managerB = roomController.getManagerList().get(num);
                    if (managerB == null) {
                        roomController.getManagerList().remove(num);
                        LogUtil.warn("XX", "管理员不能踢管理员:managerB==null");
                        continue;
                    }
                    LogUtil.debug("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                    if (!roomController.isManagerValid(managerB.getDeadline())) {
                        roomController.getManagerList().remove(num);
                        LogUtil.info("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                    } else {
                        if (selectedSeat.getUser_id() == managerB.getUser_id()) {
                            LogUtil.info("XX", "管理员不能踢管理员:" + managerB.getNickname());
                            isKickSelf = true;
                            break;
                        }
                    }
                }
            }
            if (isKickSelf) {
                btnKickUser.setVisibility(View.GONE);
                btnSetManager.setVisibility(View.GONE);
            }
            if (selectedSeat.getUser_id() > 0) {
                btnSetManager.setVisibility(View.GONE);
            }
        }

        // The owner's own entry keeps only gift, profile, follow and cancel.
        if (selectedSeat.getUser_id() == roomController.getHostId()) {
            btnSetManager.setVisibility(View.GONE);
            btnUnmuteText.setVisibility(View.GONE);
            btnMuteText.setVisibility(View.GONE);
            btnTakeOnMic.setVisibility(View.GONE);
            btnOpenMic.setVisibility(View.GONE);
            btnCloseMic.setVisibility(View.GONE);
            btnKickUser.setVisibility(View.GONE);
            btnRemoveFromSeat.setVisibility(View.GONE);
            btnUnmuteMic.setVisibility(View.GONE);
            btnMuteMic.setVisibility(View.GONE);
        }
        // selectedSeat is swapped for the live seat of that user so the checks below see current
        // data. A user not found in any seat gets seat id 0.
        boolean isMatchFound = false;
        for (int i = 0; i < seatList.size(); i++) {
            if (selectedSeat.getUser_id() == seatList.get(i).getUser_id()&& selectedSeat.getUser_id()>0) {
                isMatchFound = true;
                selectedSeat = seatList.get(i);
                break;
            }
        }
        if (!isMatchFound && selectedSeat.getUser_id()>0) {
            //当前用户不在麦位上
            selectedSeat.setId(0);
        }

        // Chat mute buttons appear only when ownSeat is true. Then whichever of mute or unmute
        // matches mutedUserIds is shown.
        if (!ownSeat) {
            btnMuteText.setVisibility(View.GONE);
            btnUnmuteText.setVisibility(View.GONE);
        } else  {
            if (mutedUserIds.contains(selectedSeat.getUser_id())) {
                btnMuteText.setVisibility(View.GONE);
            } else {
                btnUnmuteText.setVisibility(View.GONE);
            }
        }
        // Seat id 0 or less means the user is not seated, so seat-level actions and the seat-move
        // button are hidden.
        if (selectedSeat.getId() <= 0) {
            btnMuteMic.setVisibility(View.GONE);
            btnUnmuteMic.setVisibility(View.GONE);

            btnCloseMic.setVisibility(View.GONE);
            btnOpenMic.setVisibility(View.GONE);
            btnRemoveFromSeat.setVisibility(View.GONE);

            btnSetManager.setVisibility(View.GONE);
        } else {
            // Status 0 hides the user and mic actions, leaving the open-seat and take-on-mic
            // buttons.
            if (selectedSeat.getStatus() == 0) {
                btnGift.setVisibility(View.GONE);
                btnUserProfile.setVisibility(View.GONE);
                btnMuteMic.setVisibility(View.GONE);
                btnUnmuteMic.setVisibility(View.GONE);
                btnRemoveFromSeat.setVisibility(View.GONE);
                btnKickUser.setVisibility(View.GONE);
                btnCloseMic.setVisibility(View.GONE);
                btnSetManager.setVisibility(View.GONE);

            } else {
                // Mic off: an occupied seat keeps unmute and user actions, while an empty seat
                // keeps only seat controls. Mute is hidden because the mic is already off.
                if (!selectedSeat.isMicrophone()) {
                    if(selectedSeat.getUser_id() > 0) {
                        btnOpenMic.setVisibility(View.GONE);
                        btnTakeOnMic.setVisibility(View.GONE);
                    }else{
                        btnGift.setVisibility(View.GONE);
                        btnUserProfile.setVisibility(View.GONE);
                        btnRemoveFromSeat.setVisibility(View.GONE);
                        btnKickUser.setVisibility(View.GONE);
                        btnOpenMic.setVisibility(View.GONE);
                    }
                    btnMuteMic.setVisibility(View.GONE);
                } else {
                    // Mic on: unmute is hidden in both cases, and an empty seat also loses the
                    // user actions.
                    if(selectedSeat.getUser_id() > 0) {
                        btnUnmuteMic.setVisibility(View.GONE);
                        btnOpenMic.setVisibility(View.GONE);
                        btnTakeOnMic.setVisibility(View.GONE);
                    }else{
                        btnUnmuteMic.setVisibility(View.GONE);
                        btnGift.setVisibility(View.GONE);
                        btnUserProfile.setVisibility(View.GONE);
                        btnRemoveFromSeat.setVisibility(View.GONE);
                        btnKickUser.setVisibility(View.GONE);
                        btnOpenMic.setVisibility(View.GONE);
                    }

                }
            }
        }



        // Shown to valid managers looking at someone else. The button moves the manager onto the
        // selected seat.
        if (isRoomOwner) {
            if(roomController.getUserDetail().getId()!=selectedSeat.getUser_id()){
                // 上麦
                btnSetManager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> eventValues = new HashMap<String, String>();
                        eventValues.put("src","上麦");//上麦
                        MobclickAgent.onEvent(ChatRoomActivity.this,"10011",eventValues);
                        // When the manager is already seated, moveUserToSeat moves them, and the
                        // callback broadcasts the returned seat with user_id set to 0 as
                        // MODIFYRSEAT. An unseated manager goes through moveSeatMic instead.
                        LiveSeatB userDetail = null;
                        for (int i = 0; i < seatList.size(); i++) {
                            if (roomController.getUserDetail().getId() == seatList.get(i).getUser_id()) {
                                userDetail = seatList.get(i);
                                break;
                            }
                        }
                        if (userDetail != null) {
                            //当前用户在麦上
                            roomController.moveUserToSeat(selectedSeat.getId(), userDetail, 0, new DataCallback<LiveSeatB>() {
                                @Override
                                public void dataCallback(LiveSeatB seatInfo) {
                                    seatInfo.setUser_id(0);
                                    AgroaMsg agroaMsg = new AgroaMsg();
                                    agroaMsg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                    agroaMsg.seatInfo = seatInfo;
                                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                                }
                            });
                        } else {
                            //不在麦上
                            roomController.moveSeatMic(selectedSeat.getId(), 0, false);
                        }
                        rocketPopup.dismiss();
                    }
                });
            }else{
                btnSetManager.setVisibility(View.GONE);
            }

        } else {
            btnSetManager.setVisibility(View.GONE);
        }



        // 禁言
        btnMuteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Muting chat tells the server, then broadcasts MUTEMSG with the seat so the
                // target's client disables its chat button, and remembers the id locally.
                roomController.changeSeatMode(selectedSeat.getUser_id());
                rocketPopup.dismiss();
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.action = AgroaMsg.ActionType.MUTEMSG.getVelue();
                agroaMsg.seatInfo = selectedSeat;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                selectedSeat.setUser_chat(true);
                if (!mutedUserIds.contains(selectedSeat.getUser_id())) {
                    mutedUserIds.add(selectedSeat.getUser_id());
                }
                chatAdapter.notifyDataSetChanged();
            }
        });

        //解禁
        btnUnmuteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unmuting tells the server, broadcasts ALLOWMSG, and removes the first matching
                // id from mutedUserIds.
                roomController.updateSeatRank(selectedSeat.getUser_id());
                rocketPopup.dismiss();
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.action = AgroaMsg.ActionType.ALLOWMSG.getVelue();
                agroaMsg.seatInfo = selectedSeat;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                selectedSeat.setUser_chat(false);
                if (mutedUserIds.contains(selectedSeat.getUser_id())) {
                    for (int i = 0; i < mutedUserIds.size(); i++) {
                        if (mutedUserIds.get(i).intValue() == selectedSeat.getUser_id()) {
                            mutedUserIds.remove(i);
                            break;
                        }
                    }
                }
            }
        });

        //抱用户上麦
        btnTakeOnMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive seat id with no user is an empty seat: a user list opens to choose
                // who to seat there. An occupied seat only shows a toast, and an unseated user is
                // seated through moveSeatRoom.
                if (selectedSeat.getId() > 0&&selectedSeat.getUser_id()<=0) {
                    Map<String, String> eventValues = new HashMap<String, String>();
                    eventValues.put("src","抱用户上麦");//上麦
                    MobclickAgent.onEvent(ChatRoomActivity.this,"10011",eventValues);
                    UserForm backForm = new UserForm();
                    backForm.room_src = 1;
                    backForm.user_id = roomController.getUserDetail().getId();
                    backForm.room_id = roomController.getRoomId();
                    backForm.channel_name = roomController.getChannelName();
                    backForm.seat_id = selectedSeat.getId();
                    goTo(RoomUserListActivity.class, backForm);
                } else {
                    if(selectedSeat.getId() > 0){
                        showToast("当前用户已经在麦位上");
                    }else{
                        roomController.moveSeatRoom(selectedSeat.getUser_id(), true);
                    }
                }
                rocketPopup.dismiss();
            }
        });

        //送礼物
        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 10 means the target has no seat, so the gift store is used; otherwise the
                // gift panel is prepared with 8 as sender index.
                if(seatIndex == 10) {
                    openGiftStore(selectedSeat);
                }else{
                    selectReceiver(8,seatIndex,selectedSeat);
                }
                rocketPopup.dismiss();
            }
        });

        //个人信息
        btnUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("src","房间");//房间
                MobclickAgent.onEvent(ChatRoomActivity.this,"10013",eventValues);
                UserForm anchorForm = new UserForm();
                anchorForm.user_id = selectedSeat.getUser_id();
                anchorForm.room_id = roomController.getRoomId();
                anchorForm.room_src = 1;
                AppControllerFacade.getJsBridgeController().openUserDetail(anchorForm);
                rocketPopup.dismiss();
            }
        });

        //禁麦
        btnMuteMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("src","禁麦");//禁麦
                MobclickAgent.onEvent(ChatRoomActivity.this,"10011",eventValues);
                Toast.makeText(ChatRoomActivity.this,"禁麦",Toast.LENGTH_LONG).show();
                // Mic mute and unmute, and seat close and open, each send the seat id through a
                // different presenter call; the UI changes when the resulting seat update arrives.
                roomController.refreshSeatQueue(selectedSeat.getId());
                rocketPopup.dismiss();
            }
        });

        //解除禁麦
        btnUnmuteMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("src","解除禁麦");//解除禁麦
                MobclickAgent.onEvent(ChatRoomActivity.this,"10011",eventValues);
                // 解除禁麦
                roomController.fetchSeatStatus(selectedSeat.getId());
                Toast.makeText(ChatRoomActivity.this,"解除禁麦",Toast.LENGTH_LONG).show();
                rocketPopup.dismiss();
            }
        });

        //用户下麦
        btnRemoveFromSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing someone from a seat also stops any game running on it and redraws the
                // seat at once.
                roomController.updateSeatPosition(selectedSeat.getId(),selectedSeat.getUser_id());
                if(!TextUtils.isEmpty(selectedSeat.getCode())) {
                    selectedSeat.setCode("");
                    if (countdownTimers != null && countdownTimers.size() > 0) {
                        if (countdownTimers.get(selectedSeat.getId()) != null) {
                            countdownTimers.get(selectedSeat.getId()).cancel();
                            countdownTimers.remove(selectedSeat.getId());
                        }
                    }
                    seatAdapter.updateSeat(seatIndex,selectedSeat);
                }
                rocketPopup.dismiss();
            }
        });


        //踢出房间
        btnKickUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time: a valid manager cannot kick another valid manager,
                // and expired entries are pruned on the way.
                if (isRoomOwner) {
                    if(roomController.getManagerList()!=null){
                        RManagerB managerB = null;
                        for(int num = 0;num<roomController.getManagerList().size();num++){
                            managerB=roomController.getManagerList().get(num);
                            if(managerB==null){
                                roomController.getManagerList().remove(num);
                                LogUtil.warn("XX","管理员不能踢管理员:managerB==null");
                                continue;
                            }
                            LogUtil.debug("XX","判断管理员是否过期:"+managerB.getDeadline()+","+System.currentTimeMillis()/1000);
                            if(!roomController.isManagerValid(managerB.getDeadline())){
                                roomController.getManagerList().remove(num);
                                LogUtil.info("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                            }else{
                                if(selectedSeat.getUser_id()==managerB.getUser_id()){
                                    showToast("您没有此权限,不能这样操作!");
                                    rocketPopup.dismiss();
                                    return;
                                }
                            }
                        }
                    }
                }
                // Kicking needs confirmation; onKickUser then records the event and asks the
                // presenter.
                DialogHelper.getInstance().showConfirmDialog(
                        ChatRoomActivity.this, "温馨提示", "是否将" + selectedSeat.getNickname()
                                + "踢出房间", "取消", "确定", new DialogHelper.DialogListener() {
                            @Override
                            public void cancleListener() {
                            }

                            @Override
                            public void sureListener() {
                                onKickUser(selectedSeat.getUser_id());
                            }

                            @Override
                            public void customListener(Object object) {
                            }
                        });
                rocketPopup.dismiss();
            }
        });

        // 封麦位
        btnCloseMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("src","封闭麦位");//封闭麦位
                MobclickAgent.onEvent(ChatRoomActivity.this,"10011",eventValues);
                roomController.refreshSeatList(selectedSeat.getId());
                rocketPopup.dismiss();

            }
        });

        // 解除 麦位封闭
        btnOpenMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("src","解封此麦位");//解封此麦位
                MobclickAgent.onEvent(ChatRoomActivity.this,"10011",eventValues);
                roomController.refreshSeatSlot(selectedSeat.getId());
                rocketPopup.dismiss();

            }
        });

        //  关注用户
        btnFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.followUser(selectedSeat.getUser_id());
                rocketPopup.dismiss();
            }
        });
        //  取消菜单
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rocketPopup.dismiss();
            }
        });
        rocketPopup.showAtLocation(rocketContentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void sendRoomTheme(CommomsResultP resultP) {
        // Broadcasts the new theme image with its server time; receivers call loadBackground with
        // it.
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
        agroaMsg.themeUrl = resultP.getTheme_image_url();
        agroaMsg.service_time = resultP.getService_time();
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
    }

    private LiveSeatB currentSeat;
    private ImageView actionIcon;
    private View coverView;
    private ViewPager viewPager;
    private PopupWindow optionsPopupWindow;
    private boolean isRefreshing;

    @Override
    public UserForm getUserForm() {
        // The screen's launch parameter, read as a UserForm.
        return (UserForm) getParam();
    }

    @Override
    public void onHostSeatChanged(LiveSeatB seatInfo) {
        // Ignores the local user and ids of 1 or less. Owners and valid managers get the seat menu
        // with index 10, everyone else the simple user popup.
        if (seatInfo.getUser_id() != roomController.getUserDetail().getId() && seatInfo.getUser_id() > 1) {// 不是我本人进行操作时
            currentSeat = seatInfo;
            if (roomController.getUserDetail().getId() == roomController.getHostId() || roomController.checkManagerExpired())// 如果是房主点击、管理员点击
            {
                showSeatMenu(true, 10, roomController.checkManagerExpired());
            } else {
                showNormalUserPopup(10);
            }
        }
    }

    @Override
    public void onHostJoinAgoraFailed(String channelName, int errorCode) {
        // Shows the join failure with its error code.
        showToast("onHostJoinAgoraFailed:.." + "error===" + errorCode);
    }

    @Override
    public void onMenuAction(MenuActionItemB menuActionItem) {
        // Dispatches on the action string set in buildMenu or the server config; unknown actions
        // do nothing.
        if ("action_theme".equals(menuActionItem.action)) {
            actionMenuGrid.setVisibility(View.GONE);
            bottomBar3.setVisibility(View.VISIBLE);
        } else if ("action_muisc".equals(menuActionItem.action)) {

            bottomPanel.setVisibility(View.GONE);
            bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
            // A seated non-owner whose seat mic is off cannot start music; the owner is not
            // checked.
            if (roomController.getUserDetail().getId() != roomController.getHostId()) {
                for (LiveSeatB seat : seatList) {
                    if (seat.getUser_id() == roomController.getUserDetail().getId() && !seat.isMicrophone()) {
                        ToastUtil.show(this, "当前麦位处于禁麦状态，不能播放音乐", 1);
                        return;
                    }
                }
            }
            goTo(MusicLibraryActivity.class);
        } else if ("action_manager".equals(menuActionItem.action)) {
            bottomPanel.setVisibility(View.GONE);
            bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
            UserForm userForm = new UserForm();
            userForm.room_id = roomController.getRoomId();
            goTo(RoomManagerActivity.class, userForm);
        } else if ("homeland".equals(menuActionItem.action)) {
            bottomPanel.setVisibility(View.GONE);
            bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
            UserForm userForm = new UserForm();
            userForm.room_id = roomController.getRoomId();
            goTo(RoomManagerActivity.class, userForm);
        } else if ("audio_profile".equals(menuActionItem.action)) {
            bottomPanel.setVisibility(View.GONE);
            bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Sound quality toggles between 1 and 3: from 1 the request is 3, and any other value
            // requests 1.
            if (roomInfo.getSound_quality() == 1) {
                roomController.applyMenuAction(3, menuActionItem);
            } else {
                roomController.applyMenuAction(1, menuActionItem);
            }
        }
    }

    public boolean isMainThread() {
        // True when called on the main looper's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    // Applies a seat change received over the signalling channel
    synchronized void handleSeatModifyMsg(final AgroaMsg msgBean) {
        // Every seat change, from the channel or local, comes through here. It is synchronized on
        // the activity so two updates cannot interleave their seatList edits.
        LiveSeatB seatInfo = msgBean.seatInfo;

        if (seatList.size() == 0) {
            return;
        }
        if (seatInfo == null) {
            return;
        }

        LogUtil.debug("receiveChannelMsgModifySeat", "up start.." + seatInfo.getLastUpdateSeatTime() + "seatId" + seatInfo.getUser_id());
        // Ignore updates older than the seat's current state
        for (LiveSeatB seat : seatList) {
            // A positive update time older than the stored seat's is stale: 100 against 120 is
            // dropped, while 0 is always accepted.
            if (seat.getId() == seatInfo.getId() && seatInfo.getLastUpdateSeatTime() != 0 && seatInfo.getLastUpdateSeatTime() < seat.getLastUpdateSeatTime()) {
                LogUtil.debug("receiveChannelMsgModifySeat", "confirm.." + seatInfo.getLastUpdateSeatTime());
                return;
            }
        }
        // Accepted updates are kept in SeatCache before they are applied.
        SeatCache.getInstance().cache(seatInfo);
        int index = -1;
        boolean isReplaceSeat = false;

        // First pass: find the target seat, note whether the local user was on it, and clear any
        // seat the incoming user occupies now, since a user holds one seat. With an incoming
        // user_id of 0, every empty seat matches and is reset as well.
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getId() == seatInfo.getId()) {
                if (seatList.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                    isReplaceSeat = true;
                }
                index = i;

            }
            if (seatInfo.getUser_id() == seatList.get(i).getUser_id()) {

                seatList.get(i).setUser_id(0);
                seatList.get(i).setNickname("");
                if (countdownTimers != null && countdownTimers.get(seatList.get(i).getId()) != null) {
                    countdownTimers.get(seatList.get(i).getId()).cancel();
                    countdownTimers.remove(seatList.get(i).getId());
                }
                seatList.get(i).setCode("");
                seatAdapter.updateSeat(i, seatList.get(i));
                effectFinished = true;
                backgroundView2.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            if (seatInfo.getUser_id() == 0 || !seatInfo.isMicrophone() || seatInfo.getStatus() == 0) {
                final View view2 = seatGrid.getChildAt(i);
                if (view2 != null) {
                    view2.findViewById(R.id.view_voice_border);
                }
            }
        }

        // Second pass clears any game on the target seat itself before it is replaced.
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getId() == seatInfo.getId()) {
                seatList.get(i).setCode("");
                if (countdownTimers != null && countdownTimers.get(seatInfo.getId()) != null) {
                    countdownTimers.get(seatInfo.getId()).cancel();
                    countdownTimers.remove(seatInfo.getId());
                }
                seatAdapter.updateSeat(i, seatList.get(i));
                effectFinished = true;
                backgroundView2.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            }

        }
        // The incoming object replaces the target entry, so seatList now holds seatInfo itself.
        if (index != -1) {
            seatList.set(index, seatInfo);
            seatAdapter.notifyDataSetChanged();
        }

        // Remote audio is muted or unmuted to match each seat's mic flag.
        syncMicrophoneStates();
        // Role 1 is the owner's; other users who lost their seat go back to role 2 in the branch
        // below.
        int newMicState = 2;
        if (roomController.getUserDetail().getId() == roomController.getHostId()) {
            newMicState = 1;
        }

        // The local user's seat after the update, if any, and the emoji button is shown for it.
        LiveSeatB mySeat = null;
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                mySeat = seatList.get(i);
                emojiIcon.setVisibility(View.VISIBLE);
                break;
            }
        }
        // The update concerns the local user: handle owner invitations and music permission first,
        // then refresh the mic and role from the seat now held.
        if (seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
            if (seatInfo.isByHost()) {
                //房主抱你上麦
                LiveSeatB seatInfoTemp = seatInfo;
                // No invitation dialog once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                LiveSeatB seatInfo3 = new LiveSeatB();
                seatInfo3.setByHost(false);
                seatInfo3.setUser_id(seatInfo.getUser_id());
                seatInfo3.setId(seatInfo.getId());

                showInviteDialog(seatInfoTemp);


            }
            // The owner changed this seat's music permission: show a toast and announce the new
            // role.
            if (seatInfo.isMusicPowerByHost() && seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                //房主设置个人音乐权限
                if (seatInfo.isCan_play_music()) {
                    ToastUtil.show(this, "房主打开了该麦位音乐权限", 1);
                    changeRole(UserRoleForm.STATE_OPEN_MUSIC_POWER);
                } else {
                    ToastUtil.show(this, "房主关闭了该麦位音乐权限", 1);
                    changeRole(UserRoleForm.STATE_CLOSE_MUSIC_POWER);
                }
            }
            // Stores the seat id and current seat, and enables the mic button from the seat's mic
            // flag.
            if (mySeat != null) {
                roomController.getUserDetail().setSeatId(mySeat.getId());
                micIcon.setEnabled(mySeat.isMicrophone());
                FRuntimeData.getInstance().setCurrentSeat(mySeat);
                // Users seated by the owner get role 1 only after accepting the invitation.
                if (!mySeat.isByHost()) {

                    AgoraHelper.getInstance().setClientRole(1);
                }
                // An owner-invited user starts muted. Otherwise the per-room saved mic choice
                // applies, and with none saved the mic opens.
                if (mySeat.isMicrophone()) {

                    if (mySeat.isByHost()) {
                        setMicState(false, true);
                    } else {
                        if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0) {
                            setMicState(FRuntimeData.getInstance().getMapMic().get(roomInfo.getId(), false), false);
                        } else {

                            setMicState(true, false);
                        }
                    }
                    micIcon.setEnabled(true);
                } else {
                    setMicState(false, false);
                    micIcon.setEnabled(false);
                }
                // A seat with mic off is announced as muted; mic on with music permission as open
                // mic.
                if (!mySeat.isMicrophone()) {
                    //上麦，该麦位禁麦,通知角色变更
                    changeRole(UserRoleForm.STATE_MUTE_MIC);
                } else if (mySeat.isMicrophone() && mySeat.isCan_play_music()) {
                    //上麦，该麦位开麦，有音乐权限,通知角色变更
                    changeRole(UserRoleForm.STATE_OPEN_MIC);
                }

                emojiIcon.setVisibility(View.VISIBLE);
                // Music permission follows the new seat, and any playing music is stopped on every
                // seat change.
                updateMusicMenu(mySeat.isCan_play_music());
                stopMusic();


            }

        } else if (mySeat == null && roomController.getUserDetail().getId() != roomController.getHostId()) {
            //下麦
            micIcon.setEnabled(false);
            // Leaving a seat as a non-owner resets seat id, role, mic, emoji button and music
            // menu.
            roomController.getUserDetail().setSeatId(0);
            FRuntimeData.getInstance().setCurrentSeat(null);
            AgoraHelper.getInstance().setClientRole(newMicState);
            setMicState(false, false);
            emojiIcon.setVisibility(View.INVISIBLE);
            updateMusicMenu(false);
            stopMusic();
            // Cleared by the owner from the seat the local user held, while the seat stays open:
            // announced as moved to listener. Every other case is announced as seat closed.
            if (seatInfo.getUser_id() == 0 && seatInfo.isByHost() && isReplaceSeat && seatInfo.getStatus() == 1) {
                ToastUtil.show(this, "你被设为旁听", 1);
                changeRole(UserRoleForm.STATE_LEAVE_SEAT);
            } else {
                changeRole(UserRoleForm.STATE_SEAT_CLOSE);
            }
        }
        // Records the newest positive server time carried by a seat update.
        if (msgBean.service_time > 0) {
            lastServiceTime = msgBean.service_time;
        }
    }

    void showSeatOverlay() {
        // Shows the red packet entry when the view exists.
        if(contentView != null){
            contentView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void sendTopicMessage(String msg) {
        // Empty text is refused with a toast before anything is sent.
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, "亲，不能发表空的信息哟！", 1).show();
            return;
        }
        MobclickAgent.onEvent(getActivity(), "10008", new HashMap());
        // Builds the chat payload with the sender's identity, medals and segment;
        // roomController.sendChatMessage handles sending.
        SimpleLiveMsgAgora liveMsg = new SimpleLiveMsgAgora();

        liveMsg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        liveMsg.content = msg;

        SimpleLiveMsg seatInfo = new SimpleLiveMsg();

        seatInfo.setUser_id(roomController.getUserDetail().getId());
        seatInfo.setNickname(roomController.getUserDetail().getNickname());

        if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
            seatInfo.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())) {
            seatInfo.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
        }

        seatInfo.setLiveMsg(msg);
        // Segment fields are copied only when non-empty.
        if (!TextUtils.isEmpty(roomController.getUserDetail().getSegment())) {
            seatInfo.setSegment(roomController.getUserDetail().getSegment());
        }
        if (!TextUtils.isEmpty(roomController.getUserDetail().getSegment_image_small_url())) {

            seatInfo.setSegment_image_small_url(roomController.getUserDetail().getSegment_image_small_url());
        }
        liveMsg.seatInfo = seatInfo;
        liveMsg.room_id = roomController.getRoomId();
        roomController.sendChatMessage(liveMsg, liveMsg.content);
    }


    @Override
    public void onMusicPlay(Music music) {
        showMusicPop(music);

        LogUtil.info("dev", "isplaying:"+ AgoraEngineManager.getInstance().isPlaying());

    }

    @Override
    public void onSeatMuteChanged(int seatId, boolean mute) {
        // The id is passed to muteRemoteAudio as a user id; an id equal to the owner's is never
        // muted here.
        if (seatId != roomController.getHostId()) {
            AgoraHelper.getInstance().muteRemoteAudio(seatId, mute);
        }

    }



    @Override
    public void onJoinedChannel(String channelName, int uid) {

        runOnUiThread(new LiveMsgSender(this, channelName, uid));
    }

    @Override
    public void onPkStart() {
        // Toggles the more panel through its button, stores the current seats and PK history, then
        // opens PK creation.
        moreIcon.performClick();
        saveRoomInfo();
        if (pkInfo != null)
            FRuntimeData.getInstance().getLiveRoomInfoP().setPk_history(pkInfo);
        goTo(CreatPkActivity.class);
    }

    @Override
    public void onSummonRequest() {
        // Nothing happens once finishing. Confirming asks the presenter to send the summons.
        if (isFinishing()) return;
        moreIcon.performClick();
        DialogHelper.getInstance().showConfirmDialog(ChatRoomActivity.this, "每2小时可发起一次召集令，是否\n立即发起召集令", "取消", "召集", new DialogHelper.DialogListener() {
            @Override
            public void sureListener() {
                roomController.requestSeatInfo();
            }


            @Override
            public void cancleListener() {
            }

            @Override
            public void customListener(Object obj) {

            }
        });

    }

    @Override
    public void onThemesLoaded(List<ThemeB> themeBList) {
        initThemes(themeBList);
    }

    @Override
    public void onRoomError(String errorMsg) {
        // The follow prompt is hidden whenever an error arrives, with or without a message.
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
        if (followHostText != null) {
            followHostText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onUserOnlineChanged(final int onlineCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The parameter is used as a user id and shadows the counter field, which is
                // reached as ChatRoomActivity.this.onlineCount. The owner leaving shows the
                // owner-away avatar to viewers.
                if (onlineCount == roomController.getHostId() && roomController.getHostId() != roomController.getUserDetail().getId()) {
                    hostAvatar.setImageResource(R.drawable.icon_host_leave_room);
                }
                // Same leave counting as LEAVEROOM: an id counted on entry is removed and
                // decremented, and the count never drops to 1 or below here.
                if (enteredUserIds != null && enteredUserIds.contains(onlineCount) && ChatRoomActivity.this.onlineCount > 1) {
                    enteredUserIds.remove(onlineCount);
                    ChatRoomActivity.this.onlineCount -= 1;
                    onlineCountView.setText("在线：" + ChatRoomActivity.this.onlineCount
                    );
                } else if (ChatRoomActivity.this.onlineCount > 1 && enteredUsers != null) {
                    // An unrecorded leave decrements and records the id; a repeat leave deletes
                    // the record without decrementing.
                    if (enteredUsers.get(onlineCount) > 0) {
                        enteredUsers.delete(onlineCount);
                    } else {
                        enteredUsers.put(onlineCount, onlineCount);
                        ChatRoomActivity.this.onlineCount -= 1;
                    }
                    onlineCountView.setText("在线：" + ChatRoomActivity.this.onlineCount
                    );
                }
                for (int i = 0; i < seatList.size(); i++) {
                    if (seatList.get(i).getId() == onlineCount && seatGrid != null) {
                        final View view2 = seatGrid.getChildAt(i);
                        if (view2 != null) {
                            view2.findViewById(R.id.view_voice_border);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void sendSignallingMsg(SimpleLiveMsgAgora liveMsg) {
        // Messages marked not_signalling_notify are not broadcast to the channel.
        if (liveMsg.not_signalling_notify == 0)
            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName() + "", new Gson().toJson(liveMsg));
    }


    @Override
    public void togglePublicChatLock() {
        // Broadcasts the opposite of the current chat state; the local flag changes when the
        // PUBLICCHATLOCK message is handled.
        AgroaMsg msgBeanTemp = new AgroaMsg();
        msgBeanTemp.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        msgBeanTemp.publicChatLock = !hasGuideSeat;
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msgBeanTemp));
    }

    @Override
    public void onGiftReceived(GiftInfoP gift, boolean update) {
        // Passes gift info to the gift panel, with update telling it whether to refresh.
        giftPanel.updateGiftInfo(gift, update);
    }

    @Override
    public void onKickUser(int userId) {
        // Records the kick event and asks the presenter; sendKickMessage broadcasts the result.
        MobclickAgent.onEvent(this, "10014", new HashMap());
        roomController.kickUser(userId);
    }

    @Override
    public synchronized void showSeatGif(final int type, LiveSeatB seatInfo, GifImageView gifImageView) {
        GifLoadHelper.load(seatInfo.getGifPicUrl(), gifImageView, new GifLoadCallback(this, seatInfo, gifImageView, type));
    }
    @Override
    public void onPlayerStart() {
        LogUtil.info("dev", "onPlayerStart:");
        // Play and pause events only update the popup while it is showing.
        if (musicController != null && musicController.isShowing()) {
            musicController.setPlaying(true);
            musicController.onPlayerStarted();
        }
    }

    @Override
    public void onPlayerPause() {
        LogUtil.info("dev", "onPlayerPause:");
        if (musicController != null && musicController.isShowing()) {
            musicController.setPlaying(false);
            musicController.onPlayerPaused();
        }
    }

    void showRankNotice(RankNoticeB.ContentInfo info, String deviceId) {
        // Callers pass a URL as deviceId; an empty one or a null info skips the notice.
        if (info != null && !TextUtils.isEmpty(deviceId)) {
            familyRankView.showNotice(info, deviceId);
        }
    }

    @Override
    public void onChannelMsg(final AgroaMsg msgBean) {
        if (msgBean != null) {
            String action = msgBean.action;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onHostJoined() {
        AgoraHelper.getInstance().login(roomController.getUserDetail().getId() + "");
    }

    @Override
    public void sendSeatUpdate(LiveSeatB seatInfo) {
        AgroaMsg msgBeanTemp = new AgroaMsg();
        msgBeanTemp.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msgBeanTemp.seatInfo = seatInfo;
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msgBeanTemp));
    }

    public void showIonEffect(GiftNotifyB giftNotifyB) {
        // "down" emits from the bottom anchor, "up" from the room name label, anything else from
        // the centre anchor.
        switch (giftNotifyB.getIon_effects_position()) {
            case "down": {
                particleView.emitFromBottom(findViewById(R.id.view_particle_bottom), giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
                break;
            }
            case "up": {
                particleView.emitFromTop(memberCountText, giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
                break;
            }
            default: {
                particleView.emitFromCenter(findViewById(R.id.view_particle_center), giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
            }
        }

    }

    @Override
    public void onLocalTopicMsg(String msg) {
        // Type 4 marks a local system line, shown and cached without being broadcast.
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setMsgType(4);
        liveSeatB.setLiveMsg(msg);
        sendSeatMsg(liveSeatB);
        AgChannelMsgManager.getInstance().addTopicMsg(liveSeatB);
    }
    private CircleImageView guestAvatar;         // 被赠送者的头像
    private CircleImageView lightSenderAvatar;   // 赠送者的头像
    private ImageView avatarBadge;
    private TextView lightSenderName;             // 赠送者的名字

    private ImageView gameIcon, gameImageTwo, gameImageThree, gameImageFour;
    private View bottomPanel, emojiPanel, lockRoomView, bottomBar, bottomBar2;
    private View backgroundView, contentView, effectLayer;
    private ImageView sendGiftImage;              // 赠送的礼物图片

    private ImageView mBackIconView;
    private Banner bannerView;           // 横幅控件
    private View contentView2;    // 贡献排行榜布局
    private GiftPanelController pkController;

    @Override
    public void onSeatAssigned(String city) {
        // Re-applies the local user's seat to the server for any seat still holding them; the city
        // value is not used.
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
        // Every view here must have been found by initView, which calls this method last.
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

        // Stores share details and shows the share popup; the first call only builds it.
        shareDetails = result;
        showSharePop();
    }

    void showOneLightGift(GiftNotifyB bean2) {
        // The light-gift layout is inflated on first use; a null avatarBadge means it has not been
        // inflated yet.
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
            // A running light animation is cancelled so the new gift replaces it.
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
            // The receiver nickname, when present, wins over the user nickname set just above.
            if (!TextUtils.isEmpty(bean2.getReceiver_nickname())) {
                this.countView.setText(bean2.getReceiver_nickname());
            }
            if (!TextUtils.isEmpty(bean2.getSender_nickname())) {
                this.lightSenderName.setText(bean2.getSender_nickname());
            }


            if (!TextUtils.isEmpty(bean2.getSender_avatar_small_url())) {
                this.imageLoader.loadImage(bean2.getSender_avatar_small_url(), this.lightSenderAvatar);
            }

            // All-seat gifts show a fixed all-seat image instead of a receiver avatar.
            if (bean2.isAllSeat()) {
                guestAvatar.setImageResource(R.drawable.icon_all_seat_light);
            } else if (!TextUtils.isEmpty(bean2.getUser_avatar_small_url())) {
                this.imageLoader.loadImage(bean2.getUser_avatar_small_url(), this.guestAvatar);
            }

            // The count is updated only for positive numbers and otherwise keeps the previous
            // text.
            if (bean2.getNum() > 0) {
                this.giftCountText.setText(bean2.getNum() + "");
            }
            if (this.animatorSet == null) {
                this.animatorSet = new AnimatorSet();
            }
            initSlideAnimators(); // 每次播放前重新创建动画，被取消的动画已置空
            // initSlideAnimators rebuilt animator and alphaAnimator just above; animator is shared
            // with showGiftBanner, which replays whatever instance is stored.
            this.animatorSet.play(this.animator).before(this.alphaAnimator);
            this.animatorSet.setInterpolator(new LinearInterpolator());
            this.animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                }

                // The end listener hides the layout and drops the set so the next gift builds a
                // new one.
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

                // The owner entering restores the owner avatar and ornament gif.
                if (i == roomController.getHostId()) {
                    if (roomController.getHostAvatarUrl() != null) {
                        imageLoader.loadImageWithPlaceholder(roomController.getHostAvatarUrl(), hostAvatar, R.drawable.img_load_default);
                    }
                    if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getOrnament_dynamic_image_url())) {
                        gifView.setVisibility(View.VISIBLE);
                        GifLoader.showGif(roomInfo.getOrnament_dynamic_image_url(), gifView);
                    }
                }
                // Each user id raises the count once, and that id can later lower it once.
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
        // LEAVEROOM addressed to receive_uid; receivers compare it with their own id and leave.
        // use_role is 5 when the owner kicks and 10 otherwise.
        AgroaMsg bean = new AgroaMsg();
        bean.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        bean.service_time = data.getService_time();
        bean.receive_uid = userid;
        if (roomController.getHostId() == roomController.getUserDetail().getId()) {
            bean.use_role = 5;
        } else {
            bean.use_role = 10;
        }
        // The kick message is shown locally only when both nickname and message are present, and
        // forwarded whenever a message exists.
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
        // Builds selectedSeat from the PK user, then picks a menu. Tapping the owner opens the
        // owner's own profile when the local user is the owner and the simple popup otherwise;
        // tapping oneself does nothing.
        selectedSeat = new LiveSeatB();
        selectedSeat.setUser_id(result.getId()); // 用户id
        selectedSeat.setNickname(result.getNickname()); // 用户昵称
        selectedSeat.setAvatar_small_url(result.getAvatar_small_url()); // 用户头像

        int userid = result.getId();

        if (userid == roomController.getHostId()) {  // 点击的是房主
            if (roomController.getUserDetail().getId() == roomController.getHostId()) { // 自己是房主，进入自己的个人信息
                UserForm form = new UserForm();
                form.room_src = 1; // 直播间来源
                AppControllerFacade.getJsBridgeController().openUserDetail(form);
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
        // Records the event, broadcasts ROOMLOCK and marks the room locked locally.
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

        // The dialog is built on first use; afterwards only its texts change.
        if (topicDialog == null) {
            showTopicDialog();
        }

        if (!TextUtils.isEmpty(topicDetailsP.getTopic())) {
            ((TextView) topicDialog.findViewById(R.id.tv_topic)).setText(topicDetailsP.getTopic());
        }

        // Empty content clears the previous text rather than leaving it.
        if (!TextUtils.isEmpty(topicDetailsP.getTopic_content())) {
            ((TextView) topicDialog.findViewById(R.id.tv_content)).setText(topicDetailsP.getTopic_content());

        } else {
            ((TextView) topicDialog.findViewById(R.id.tv_content)).setText("");
        }

        if (!isFinishing()) {
            topicDialog.show();
        }
    }

    /*
     * 初始化当前页面的控件
     */
    void initView() {
        // Finds and prepares views in order. roomController is created before anything that takes
        // it, and the lists and queues are created before the notify thread starts.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        roomController = new LiveRoomPresenter(this);

        imageLoader = new ImageLoader(0);

        svgaImage = findViewById(R.id.imgView_SVGA);
        // The SVGA view plays each animation once.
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

                // Clearing animating lets the notify thread move on, and any visible car notice
                // slides away.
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

        // The rocket view reports back through this activity.
        rocketView = (RocketView) findViewById(R.id.rocketView);
        rocketView.setRocketListener(this);

        actionMenuGrid = (GridView) findViewById(R.id.grid_action_menu);

        ArrayList<MenuActionItemB> menuActionItemBS = new ArrayList<MenuActionItemB>();
        // The menu starts empty; buildMenu fills it after the room loads.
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
        backgroundView2 = findViewById(R.id.view_gray_mask);
        laohujiIcons = new ImageView[]{gameImageTwo, gameImageThree, gameImageFour};
        moraImages = AppUtils.getResourceIdArray(R.array.arrays_mora);
        diceImages = AppUtils.getResourceIdArray(R.array.arrays_dice);
        pumpingImages = AppUtils.getResourceIdArray(R.array.arrays_sequence);
        flipCoinImages = AppUtils.getResourceIdArray(R.array.arrays_conis);
        // Order matters: colour id 0 is red, 1 green and 2 gold.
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

        pkController = new GiftPanelController(this, this);


        // seatList starts empty, so seat loops before the room loads find nothing.
        seatList = new ArrayList<>();
        chatMessages = new ArrayList<>();


        // Both gift queues exist before onAfterCreate starts the notify thread that locks on them.
        giftQueue = new LinkedList<GiftNotifyB>();
        giftQueue2 = new LinkedList<GiftNotifyB>();

        bannerView = findViewById(R.id.layout_room_banner);

        familyRankView = findViewById(R.id.familyRankView);

        LinearLayout giftParent = (LinearLayout) findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        // Combo gifts show in up to two rows of giftParent, using the custom animation.
        giftControl.setGiftLayout(giftParent,2).setHideMode(false).setCustomAnim(new CustomGiftAnim());

        addViewAction();
    }
    private ObjectAnimator noticeAnimator;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        ALog.i("ljx", "chatroom onCreateContent");
        setTransparentStatusbar();
        // The screen stays on while the room is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        // Runs after setContentView so the views can be found.
        initReceivers();
    }

    /**
     * 活动展示
     */
    @Override
    public void showActivities(RoomActivitiesP activities) {
        // Applies each part of the room activities independently; missing parts are hidden or
        // skipped.
        updateActivities(activities);
        if (activities.getBoom_gift() != null) {
            rocketView.showBoomGift(activities.getBoom_gift(), true);
        }
        // The game icon needs an icon url; the page url is stored only when present.
        if (activities.getGame() != null && !TextUtils.isEmpty(activities.getGame().getIcon())) {
            if (!TextUtils.isEmpty(activities.getGame().getUrl())) {
                clientUrl = activities.getGame().getUrl();
            }
            gameIcon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(activities.getGame().getIcon(), gameIcon);
        }
        PkActionInfoP pkHistory = activities.getPk_history();
        // actionType 1 marks a history entry; without history the PK view is hidden.
        if (pkHistory != null) {
            pkHistory.actionType = 1;
            pkInfo = pkHistory;
            pkController.showPkHistory(activities.getPk_history());
        } else {
            pkController.hidePkHistory();
        }
        Red_packet packet = activities.getRed_packet();
        // A red packet with a positive count shows its entry and count; otherwise the entry is
        // hidden.
        if (packet != null && packet.num > 0) {
            redPacket = packet;
            showRedPacketView();
            redPacketCount.setText("" + packet.num);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (activities.getParticle() != null) {
            particleView.setParticle(activities.getParticle());
        }
        if (activities.getRank_list_notice() != null && activities.getRank_list_notice().getRank_info() != null
                && !TextUtils.isEmpty(activities.getRank_list_notice().getUrl())) {
            showRankNotice(activities.getRank_list_notice().getRank_info(), activities.getRank_list_notice().getUrl());
        }
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Starts the gift loop and the notice loop once the screen exists.
        startNotifyThread();
        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                RoomNotice notice = null;
                if (noticeQueue != null && noticeQueue.size() > 0) {
                    notice = noticeQueue.removeFirst();
                    showRoomNotice(notice);
                }
                // Waits for the shown notice's expire_time in seconds before the next one: 5 gives
                // 5000 ms. With nothing shown or no expiry it checks again after 8000 ms.
                handler.postDelayed(this, notice != null && notice.expire_time != 0 ? notice.expire_time * 1000 : 1000 * 8);
            }
        };
        handler.post(noticeRunnable);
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
    public void onAudioVolumeIndication(final List<IRtcEngineEventHandler.AudioVolumeInfo> volumes) {
        // Volume reports may arrive off the UI thread, so the work is posted there. Levels above
        // 20 start the speaker wave.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaveView view_voice_border;
                for (int i = 0; i < seatList.size(); i++) {
                    for (int j = 0; j < volumes.size(); j++) {
                        if (seatGrid.getChildAt(i) != null) {
                            view_voice_border = seatGrid.getChildAt(i).findViewById(R.id.view_voice_border);
                            // A seat's wave starts when its user reports a volume above 20; empty
                            // seats are skipped.
                            if (seatList.get(i).getUser_id() != 0 && seatList.get(i).getUser_id() == volumes.get(j).uid && volumes.get(j).volume > 20) {
                                view_voice_border.setVisibility(View.VISIBLE);
                                view_voice_border.startAnimation();
                            }
                        }
                    }
                }
                for (IRtcEngineEventHandler.AudioVolumeInfo item : volumes) {
                    ALog.i("onAudioVolumeIndication", "uid=" + item.uid + " volume==" + item.volume);
                    if (item.uid == 0 && item.volume > 20) {//只有自己真正出声，才显示声波动画
                        if (roomController.getUserDetail().getId() == roomController.getHostId()) {
                            waveView.startAnimation();
                        } else {
                            for (int i = 0; i < seatList.size(); i++) {
                                if (seatList.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                                    if (seatGrid.getChildAt(i) == null) {
                                        continue;
                                    }
                                    WaveView mSpectrumView = seatGrid.getChildAt(i).findViewById(R.id.view_voice_border);
                                    mSpectrumView.startAnimation();
                                }
                            }
                        }
                    } else if (item.uid == roomController.getHostId() && item.volume > 20) {
                        //展现动画
                        waveView.startAnimation();
                    }
                    //纠错，把语音中的，不在麦上的用户或者自己，上麦坑位
                    if (item.uid != 0 && !isUserOnSeat(item.uid)) {
                        // A remote speaker not found in any seat is applied to a seat with the
                        // presenter, keeping seats in line with who is talking.
                        roomController.applyUserToSeat(item.uid, 0);
                    }
                }
                // Two seconds after each report every wave stops, so waves keep running only while
                // reports keep arriving.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WaveView view_voice_border;
                        for (int i = 0; i < seatGrid.getCount(); i++) {
                            if (seatGrid.getChildAt(i) != null) {
                                view_voice_border = seatGrid.getChildAt(i).findViewById(R.id.view_voice_border);
                                if (view_voice_border.isRunning()) {
                                    view_voice_border.stopAnimation();
                                }
                            }
                        }
                        waveView.stopAnimation();
                    }
                }, 2000);
            }
        });
    }


    /**
     * 修改位置信息
     */
    @Override
    public void sendSeatUpdate(SimpleSeatAgoraInfoB simpleAgora) {
        // Seat update variant whose service time is the seat's own update time.
        SeatAgora simpleSeatAgora = new SeatAgora();
        simpleSeatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        simpleSeatAgora.seatInfo = simpleAgora;
        simpleSeatAgora.service_time = simpleAgora.getLastUpdateSeatTime();
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(simpleSeatAgora));
    }

    // Slide-in and slide-out animations for the animated banner view
    void initSlideAnimators() {
        // Banner slides in from 1100 px right in 200 ms, then out to the left in 200 ms after 1600
        // ms delay, about 2.0 s on screen.
        animator = ObjectAnimator.ofFloat(animatedView, "translationX", 1100f, 0f);
        animator.setDuration(200);
        alphaAnimator = ObjectAnimator.ofFloat(animatedView, "translationX", 0f, -1100f);
        alphaAnimator.setDuration(200);
        alphaAnimator.setStartDelay(1600);
    }


    @Override
    public void onBackPressed() {//点击退出房间
        // Stops the room without leaveRoom; super then finishes the screen.
        roomController.clearMessages();
        stopNotifyThread();
        releaseRoom();
        // Back is also routed here from onKeyDown.
        super.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and consumed. Volume keys pass the call stream volume to Agora and
        // still reach the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // 当系统调节音量的时候
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                AgoraHelper.getInstance().adjustVolume(volume);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from another screen the diamond balance shown in the gift panel is refreshed.
        roomController.loadUserDetails(new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP userDetail) {
                if (userDetail != null && giftPanel != null) {
                    giftPanel.setDiamond(userDetail.getDiamond());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        ALog.i("XX", "moveTaskToBack:onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isShowDown) {
            BindEventModel bindEventModel = new BindEventModel();
            bindEventModel.setType("type_bind_public");
            EventBus.getDefault().post(bindEventModel);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ALog.i("XX", "moveTaskToBack:onStop");

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (giftIcon != null) {
                int[] location = new int[2];
                giftIcon.getLocationOnScreen(location);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply from the gift store is forwarded as a GIFT message with positions from
        // seatIndexOf.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ACTIVITY_REQUEST_CODE) {
                GiftNotifyB gift = (GiftNotifyB) data.getSerializableExtra("data");
                AgroaMsg agoraMsg = new AgroaMsg();
                agoraMsg.action = AgroaMsg.ActionType.GIFT.getVelue();
                gift.setSend_position(seatIndexOf(gift.getSender_id()));
                gift.setReceive_position(seatIndexOf(gift.getUser_id()));
                agoraMsg.gift = gift;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agoraMsg));
            }
        } else if (requestCode == 200 && LoginChecker.getInstance().isLoggedIn(ChatRoomActivity.this)) {
            // Request 200 with a logged-in user closes the room.
            onBackPressed();
            roomController.unregisterAgora();
            finish();
        }
        // Every result is also passed to the third-party login and share manager.
        ThirdManager.getInstance().LoginResult(getApplicationContext(), requestCode, resultCode, data);

    }

    @Override
    public void triggerTopLeftClick() {
        moreIcon.performClick();
    }

    @Override
    public void onClick(View view) {
        // One handler for all clicks, picked by view id. The owner check compares the user's id
        // with getHostId().
        int id = view.getId();
        if (id == R.id.tv_topic) {
            // The same id comparison recurs throughout this method. It picks the branch for the
            // user whose id equals getHostId(); everyone else gets the other branch.
            if (roomController.getUserDetail().getId() == roomController.getHostId()) {
                UserForm form = new UserForm();
                form.channel_name = roomController.getChannelName();
                form.room_id = roomController.getRoomId();
                goTo(TopicSettingActivity.class, form);
            }
        } else if (id == R.id.tv_topic_content) {
            // Viewers load the topic details; onTopicDetails then shows them.
            if (roomController.getHostId() != roomController.getUserDetail().getId()) {
                roomController.loadTopicDetails(roomController.getRoomId());
            }
        } else if (id == R.id.img_copy_topic) {
            if (roomController.getUserDetail().getId() == roomController.getHostId()) {
                UserForm form1 = new UserForm();
                form1.room_id = roomController.getRoomId();
                form1.channel_name = roomController.getChannelName();
                goTo(TopicSettingActivity.class, form1);
            } else {
                // Viewers copy the topic to the clipboard; the owner gets the topic editor
                // instead.
                if (clipboardManager != null && !TextUtils.isEmpty(topicText.getText().toString())) {
                    ClipData myClip = ClipData.newPlainText(null, topicText.getText().toString());
                    clipboardManager.setPrimaryClip(myClip);
                    showToast("复制成功");
                }
            }
        } else if (id == R.id.img_live_top_left) {//退出房间
            onBackPressed();
        } else if (id == R.id.img_live_top_right) {
            // The top-right menu is the owner menu once a channel is known, otherwise the viewer
            // menu.
            if (roomController.getUserDetail().getId() == roomController.getHostId()) {
                if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getChannel_name())) {
                    showHostExitPopup();
                }
            } else {
                showExitPopup();
            }
        } else if (id == R.id.img_room_gift) {
            // Opening the gift panel turns off the send-gifts guide for later visits. The room
            // guide flag is used once and then cleared.
            SharedPrefsHelper.getInstance().putBoolean("SHOW_GIFTGUIDE_KEY", false);
            if (giftGuideView != null) {
                giftGuideView.setVisibility(View.GONE);
                handler.removeCallbacks(pendingTask);
            }
            if (roomInfo.isShow_guide()) {
                giftPanel.setGuideVisible(true);
                roomInfo.setShow_guide(false);
            } else {
                giftPanel.setGuideVisible(false);
            }
            // The panel receives a fresh receiver list each time.
            giftPanel.setSeats(getGiftReceivers());
            giftPanel.refresh();
        } else if (id == R.id.imgView_egg) {
            new TreeDrawDialog(this, giftPanel).show();
        } else if (id == R.id.imgb_speaker) {
            // speakerOn holds the opposite of the current state, so each tap toggles.
            setSpeakerState(speakerOn);
        } else if (id == R.id.imgb_mic) {
            // isGameRunning is true while the mic is closed, so each tap toggles and saves the
            // choice.
            setMicState(isGameRunning, true);
        } else if (id == R.id.imgb_chat) {
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
            }
            bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Opens the text input; the bottom panel closes first.
            showInputFragment();
        } else if (id == R.id.layout_topcenter) {
            // Opens the online user list for this room.
            UserForm form = new UserForm();
            form.user_id = roomController.getUserDetail().getId();
            form.room_src = 0;
            form.room_id = roomController.getRoomId();
            goTo(RoomUserListActivity.class, form);
        } else if (id == R.id.img_host_avatar) {
            if (roomController.getUserDetail().getId() == roomController.getHostId()) {
                Map<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("src", "房间");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10013", eventValues);
                UserForm userForm1 = new UserForm();
                userForm1.room_src = 1;
                AppControllerFacade.getJsBridgeController().openUserDetail(userForm1);
            } else {
                // Viewers tapping the owner avatar get the simple user popup for the owner, using
                // index 8.
                selectedSeat = new LiveSeatB();
                selectedSeat.setUser_id(roomController.getHostId());
                selectedSeat.setNickname(roomInfo.getNickname());
                selectedSeat.setAvatar_small_url(roomController.getHostAvatarUrl());
                showNormalUserPopup(8);
            }
        } else if (id == R.id.icon_more) {
            // The more button switches between the emoji panel and the action menu, or closes the
            // panel when the menu is already showing.
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    lockRoomView.setVisibility(View.VISIBLE);
                    bottomBar2.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
                } else {
                    bottomPanel.setVisibility(View.GONE);
                    bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                actionMenuGrid.setVisibility(View.VISIBLE);
                bottomBar3.setVisibility(View.GONE);
            } else {
                if (emojiPanel.getVisibility() == View.VISIBLE)
                    emojiPanel.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);
                lockRoomView.setVisibility(View.VISIBLE);
                actionMenuGrid.setVisibility(View.VISIBLE);
                bottomBar3.setVisibility(View.GONE);
                bottomBar2.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
            }
        } else if (id == R.id.icon_emoji) {//显示自建表情
            // Emojis are requested until the list has been bound once.
            if (!emojiLoaded)
                roomController.loadEmojis();
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                if (lockRoomView.getVisibility() == View.VISIBLE) {
                    lockRoomView.setVisibility(View.GONE);
                    emojiPanel.setVisibility(View.VISIBLE);
                    bottomBar2.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
                } else {
                    bottomPanel.setVisibility(View.GONE);
                    bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            } else {
                if (lockRoomView.getVisibility() == View.VISIBLE)
                    lockRoomView.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);
                emojiPanel.setVisibility(View.VISIBLE);
                bottomBar2.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
            }
        } else if (id == R.id.layout_total_view) {
            // Tapping the background closes the bottom panels.
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                emojiPanel.setVisibility(View.GONE);
                lockRoomView.setVisibility(View.GONE);
            }
            bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (id == R.id.txt_close_themes) {
            roomController.submitComments();
        } else if (id == R.id.icon_share) {//分享
            // Share details are loaded on first use; onShareDetails then shows the popup.
            if (shareDetails == null) {
                roomController.loadRoomCommons();
            } else {
                showSharePop();
            }
        } else if (view == animatedView) {
            // Tapping the gift banner opens this room's gift list.
            UserForm form = new UserForm();
            form.room_id = roomController.getRoomId();
            goTo(RoomGiftActivity.class, form);
        } else if (id == R.id.view_contribution_list) {
            roomController.openRankList();
        } else if (id == R.id.img_game_launched) {
            // The game page opens only when a url is known.
            if (!TextUtils.isEmpty(clientUrl)) {
                roomController.getAppController().getFunctionRouter().openWebView(clientUrl);
            }
        } else if (id == R.id.layout_redpack_view) {
            // The red packet page opens only when the packet has a url.
            if (redPacket != null && !TextUtils.isEmpty(redPacket.client_url)) {
                roomController.getAppController().getFunctionRouter().openWebView(redPacket.client_url);
            }
        } else if (id == R.id.tv_follow_host) {
            roomController.followHost();
        }
    }

    @Override
    protected void onDestroy() {
        ALog.i("XX", "moveTaskToBack:onDestroy");
        super.onDestroy();
        // The PK controller is released and the pending task dropped whichever way the screen
        // closes.
        if (pkController != null) {
            pkController.release();
        }
        if (handler != null) {
            handler.removeCallbacks(pendingTask);
        }
        // Destroyed without going through back or a leave path, which release the room themselves.
        if (appReceiver != null) {
            // appReceiver is still set only when no earlier path ran releaseRoom.
            stopNotifyThread();
            releaseRoom();
        }
    }

	/**
	 * Separator used in SENDGIF number strings such as "3_7_1".
	 */
	private static final String DASH_SEPARATOR = "_";
	private ImageView closeIcon;
	private TextView bannerTitle;
    /**
     * Room id the runtime recorded before this room was entered; relayed seat updates report
     * leaving it, and onRoomEntered compares it to detect a room switch.
     */
    int previousRoomId;

	@Override
	public void onAgroaMessage(final AgroaMsg msg) {
		// Central channel handler. It moves to the UI thread, filters by room and time, then
		// dispatches on the action.
		if (msg == null) {
			return;
		}
		final String action = msg.action;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Messages naming another room are ignored; room id 0 applies to any room.
				if (msg.room_id > 0) {
					if (msg.room_id != roomController.getRoomId()) {
						return;
					}
				}
				// Messages older than the loaded snapshot are ignored.
				if (msg.service_time > 0 && msg.service_time < lastRefreshTime) {
					return;
				}
				if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
					// MSG_FROM 1 marks messages relayed from WebSocket by NetworkReceiver.
					if (msg.MSG_FROM == 1) {
						WSManager.instance().exitRoomReport(previousRoomId);
					}
					handleSeatModifyMsg(msg);
				} else if (action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())) {
					// Entries raise the count without dedup, unlike onUserEntered.
					onlineCount++;
					if (onlineCountView != null) {
						onlineCountView.setText("在线：" + onlineCount);
					}
				} else if (action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())) {
					// Chat messages are dropped while hasGuideSeat is false.
					if (!hasGuideSeat) {
						return;
					}
					// Red packet chat lines use type 5.
					if (msg.seatInfo != null && !TextUtils.isEmpty(msg.seatInfo.content_type)
							&& msg.seatInfo.content_type.equals("red_packet")) {
						msg.seatInfo.setMsgType(5);
					}
					// A positive onlineNum resets the counter and the entry dedup.
					if (msg.seatInfo != null && msg.seatInfo.onlineNum > 0) {
						onlineCount = msg.seatInfo.onlineNum;
						if (enteredUserIds != null) {
							enteredUserIds.clear();
						}
						if (onlineCountView != null) {
							onlineCountView.setText("在线：" + onlineCount);
						}
					}
					LogUtil.debug("wzc", "size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
					sendSeatMsg(msg.seatInfo);
				} else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {
					// The leaving user is receive_uid, or user_id when receive_uid is 0.
					int userId = msg.receive_uid;
					if (userId == 0) {
						userId = msg.user_id;
					}
					// If the local user is meant, the role change is announced and the room is
					// left.
					if (roomController.getUserDetail().getId() == msg.receive_uid
							|| msg.user_id == roomController.getUserDetail().getId()) {
						changeRole(UserRoleForm.STATE_LEAVE_ROOM);
						FRuntimeData.getInstance().setFloatUserForm(null);
						AppControllerFacade.getJsBridgeController().setCurrentRoomInfo(null);
						leaveRoom(false);
						if (msg.use_role > 0 && TextUtils.isEmpty(msg.content)) {
							Toast.makeText(ChatRoomActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
						}
					} else {
						// Otherwise their seats are emptied through handleSeatModifyMsg. The
						// synthetic message has no service time, so it is always accepted.
						for (int i = 0; i < seatList.size(); i++) {
							if (userId != 0 && seatList.get(i).getUser_id() == userId) {
								seatList.get(i).setUser_id(0);
								AgroaMsg agroaMsg = new AgroaMsg();
								agroaMsg.seatInfo = seatList.get(i);
								handleSeatModifyMsg(agroaMsg);
							}
						}
					}
					// The count drops only while above 1, with the same dedup as
					// onUserOnlineChanged.
					if (onlineCount > 1) {
						if (enteredUserIds != null && enteredUserIds.contains(userId)) {
							enteredUserIds.remove(userId);
							onlineCount--;
						} else if (enteredUsers != null) {
							if (enteredUsers.get(userId) <= 0) {
								enteredUsers.put(userId, userId);
								onlineCount--;
							} else {
								enteredUsers.delete(userId);
							}
						}
					}
					if (onlineCountView != null) {
						onlineCountView.setText("在线：" + onlineCount);
					}
					// Any game on a seat matching receive_uid is stopped.
					for (int i = 0; i < seatList.size(); i++) {
						if (seatList.get(i).getUser_id() == msg.receive_uid) {
							if (!TextUtils.isEmpty(seatList.get(i).getCode())) {
								seatList.get(i).setCode("");
								if (countdownTimers != null && countdownTimers.get(seatList.get(i).getId()) != null) {
									countdownTimers.get(seatList.get(i).getId()).cancel();
									countdownTimers.remove(seatList.get(i).getId());
								}
								seatAdapter.updateSeat(i, seatList.get(i));
							}
						}
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())) {
					// Locking adds the lock icon after the room name.
					Drawable drawable = getResources().getDrawable(R.drawable.icon_liveroom_lock);
					memberCountText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					roomLocked = true;
				} else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())) {
					memberCountText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					roomLocked = false;
				} else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())) {
					// An empty name is not stored but is still shown.
					if (!TextUtils.isEmpty(msg.content)) {
						roomInfo.setName(msg.content);
					}
					memberCountText.setText(msg.content);
					if (roomController.getUserDetail().getId() != roomController.getHostId()) {
						Toast.makeText(ChatRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())) {
					// A new topic shows the topic bar for viewers.
					if (roomController.getUserDetail().getId() != roomController.getHostId()) {
						bottomMaskView.setVisibility(View.VISIBLE);
					}
					topicText.setText(msg.content);
					if (roomController.getUserDetail().getId() != roomController.getHostId()) {
						Toast.makeText(ChatRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())) {
					// Gifts are stamped with arrival time and queued for the notify thread.
					GiftNotifyB giftNotifyB = msg.gift;
					giftNotifyB.setTimer(System.currentTimeMillis());
					if (giftNotifyB.isAllSeat()) {
						giftNotifyB.setUser_nickname("全麦主播");
					}
					// Gifts for this room, or with no room, are cached for replay; gifts from
					// another room are marked as such, which stops their flying icon.
					if (msg.room_id == 0) {
						AgChannelMsgManager.getInstance().addGiftMsg(giftNotifyB);
					} else if (msg.room_id > 0 && msg.room_id == roomController.getRoomId()) {
						AgChannelMsgManager.getInstance().addGiftMsg(giftNotifyB);
					} else if (msg.room_id > 0 && msg.room_id != roomController.getRoomId()) {
						giftNotifyB.setSame_room(false);
					}
					// expire_time comes in seconds and becomes an absolute time: 30 gives now +
					// 30000 ms. The default is two minutes.
					if (giftNotifyB.getExpire_time() > 0) {
						giftNotifyB.setExpire_time(System.currentTimeMillis() + giftNotifyB.getExpire_time() * 1000L);
					} else {
						giftNotifyB.setExpire_time(System.currentTimeMillis() + 60 * 1000 * 2);
					}
					addToPendingGifts(giftNotifyB);
				} else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())) {
					// Car entrances go to giftQueue2, served before ordinary gifts.
					GiftNotifyB carNotifyB = msg.gift;
					carNotifyB.setTimer(System.currentTimeMillis());
					addToGiftQueue(carNotifyB);
				} else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())) {
					// Updates the game icon and adds a type 3 chat line with the content.
					handleAgroaMsg(msg);
					LiveSeatB seatInfo = new LiveSeatB();
					seatInfo.setMsgType(3);
					seatInfo.setLiveMsg(msg.content);
					sendSeatMsg(seatInfo);
				} else if (action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())) {
					// Only the targeted user has their chat button disabled.
					if (msg.seatInfo != null && msg.seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
						chatIcon.setEnabled(false);
						Toast.makeText(ChatRoomActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
						setChatEnabled(false);
					}
				} else if (action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())) {
					if (msg.seatInfo != null && msg.seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
						chatIcon.setEnabled(true);
						Toast.makeText(ChatRoomActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
						setChatEnabled(true);
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())) {
					// The admin payload's id wins over user_id.
					int id = msg.user_id;
					if (msg.admin != null) {
						id = msg.admin.getUser_id();
					}
					int actionType = msg.adminActionType;
					if (roomController.getUserDetail().getId() == id) {
						// actionType 0 adds or extends a manager, any other value removes one.
						if (actionType == 0) {
							roomController.setManagerExpireTime(msg.admin.getDeadline());
							if (roomController.checkManagerExpired()) {
								roomController.showToastIfCurrent("您已被房主增加管理员时长");
							} else {
								roomController.setManagerEnabled(true);
								roomController.showToastIfCurrent("您已被房主设置为管理员");
								roomController.getManagerList().add(msg.admin);
							}
						} else {
							roomController.showToastIfCurrent("您已被房主取消管理员");
							roomController.setManagerEnabled(false);
							for (int i = 0; i < roomController.getManagerList().size(); i++) {
								if (id == roomController.getManagerList().get(i).getUser_id()) {
									roomController.getManagerList().remove(i);
								}
							}
						}
					} else {
						// For other users the cached manager list gets the admin added, replaced
						// or removed.
						if (roomController.getManagerList().size() == 0) {
							if (msg.admin != null) {
								roomController.getManagerList().add(msg.admin);
							}
						} else {
							if (roomController != null && roomController.getManagerList() != null) {
								// Replace the cached entry of this admin, or add it when it was just appointed
								boolean hasId = false;
								for (int i = 0; i < roomController.getManagerList().size(); i++) {
									if (roomController.getManagerList().get(i) == null) {
										continue;
									}
									if (roomController.getManagerList().get(i).getUser_id() == id) {
										hasId = true;
										roomController.getManagerList().remove(i);
										if (actionType == 0) {
											roomController.getManagerList().add(msg.admin);
										}
										break;
									}
								}
								if (!hasId && actionType == 0) {
									if (msg.admin != null) {
										roomController.getManagerList().add(msg.admin);
									}
								}
							}
						}
					}
					LogUtil.info("XX", "id:" + id + "被进行管理员操作:" + actionType);
				} else if (action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())) {
					// Theme changes reload the background.
					loadBackground(msg.themeUrl);
				} else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
					// Toggling public chat clears cached history and replaces the chat with a
					// notice.
					AgChannelMsgManager.getInstance().clearTopicMsg();
					hasGuideSeat = msg.publicChatLock;
					String sendMsg;
					if (hasGuideSeat) {
						sendMsg = "房主打开公屏";
						Toast.makeText(ChatRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
					} else {
						sendMsg = "房主关闭公屏";
						Toast.makeText(ChatRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
					}
					showNoticeMessage(sendMsg);
					setChatEnabled(hasGuideSeat);
				} else if (action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) {
					// Notices are queued; noticeRunnable shows them one by one.
					RoomNotice notice = new RoomNotice();
					notice.client_url = msg.client_url;
					notice.content = msg.content;
					notice.expire_time = msg.expire_time;
					noticeQueue.add(notice);
				} else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
					// SENDGIF messages without seat info are ignored.
					if (msg.seatInfo == null) {
						return;
					}
					int userId = msg.seatInfo.getUser_id();
					String code = msg.seatInfo.getCode();
					String gifPicUrl = msg.seatInfo.getGifPicUrl();
					float duration = msg.duration;
					boolean isBySelf = msg.isBySelf;
					List<Integer> randomColorIds = new ArrayList<Integer>();
					int[] randomNumber = null;
					try {
						// colorRandomNumber "0_2_1" becomes [0, 2, 1]. randomNumber with
						// separators fills an int[3], so "3_7_1" gives [3, 7, 1] and missing parts
						// stay 0; a single "4" gives [4]. Any non-number drops the message.
						if (msg.colorRandomNumber != null && !TextUtils.isEmpty(msg.colorRandomNumber)) {
							String[] colorRandomNuberArray = msg.colorRandomNumber.split(DASH_SEPARATOR);
							if (colorRandomNuberArray.length > 0) {
								for (String colorRandomNuber : colorRandomNuberArray) {
									randomColorIds.add(Integer.valueOf(colorRandomNuber.trim()));
								}
							}
						}
						if (!TextUtils.isEmpty(msg.randomNumber)) {
							if (msg.randomNumber.contains(DASH_SEPARATOR)) {
								randomNumber = new int[3];
								String[] randomNuberArray = msg.randomNumber.split(DASH_SEPARATOR);
								int count = Math.min(randomNuberArray.length, randomNumber.length);
								for (int i = 0; i < count; i++) {
									randomNumber[i] = Integer.valueOf(randomNuberArray[i].trim());
								}
							} else {
								randomNumber = new int[] { Integer.valueOf(msg.randomNumber.trim()) };
							}
						}
					} catch (NumberFormatException e) {
						LogUtil.info("SENDGIF", "invalid number: " + e.getMessage());
						return;
					}

					// A seated non-owner's game is stored on the seat and drawn by the seat
					// adapter. The owner's plays on this screen's effect layer.
					if (userId != roomController.getHostId()) {
						for (int i = 0; i < seatList.size(); i++) {
							if (userId == seatList.get(i).getUser_id()) {
								if (isBySelf) {
									seatList.get(i).setBySelf(true);
								}
								seatList.get(i).setCode(code);
								seatList.get(i).setGifPicUrl(gifPicUrl);
								if (randomNumber != null) {
									seatList.get(i).setRandomArrays(randomNumber);
								}
								if (randomColorIds.size() > 0) {
									seatList.get(i).setColorRandomNumber(randomColorIds);
								}
								seatList.get(i).setSegment(msg.seatInfo.getSegment());
								seatList.get(i).setGifDuration(duration);
								seatList.get(i).setMedal_image_urls(msg.seatInfo.getMedal_image_urls());
								seatList.get(i).setSegment_image_small_url(msg.seatInfo.getSegment_image_small_url());
								seatAdapter.updateSeat(i, seatList.get(i));
								break;
							}
						}
					} else {
						// Each game code picks its frame animation; any other code is a plain gif
						// shown on the owner emoji view.
						if (code.equals(DICE_CODE)) {
							showSeatAnimation(msg.seatInfo, R.drawable.anim_pumping_number, randomNumber, code,
									isBySelf, null);
						} else if (code.equals(PUMPING_NUMBER_CODE)) {
							showSeatAnimation(msg.seatInfo, R.drawable.anim_sequence, randomNumber, code, isBySelf,
									null);
						} else if (code.equals(SLOT_MACHINE_CODE)) {
							showSeatAnimation(msg.seatInfo, R.drawable.anim_laohuji, randomNumber, code, isBySelf,
									randomColorIds);
						} else if (code.equals(MORA_CODE)) {
							showSeatAnimation(msg.seatInfo, R.drawable.anim_mora, randomNumber, code, isBySelf, null);
						} else if (code.equals(FLIPCOIN_CODE)) {
							showSeatAnimation(msg.seatInfo, R.drawable.anim_coins, randomNumber, code, isBySelf, null);
						} else {
							hostEmojiView.setVisibility(View.VISIBLE);
							playGif(gifPicUrl, hostEmojiView, duration);
						}
					}

				} else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue())) {
					// actionType 1 starts a new PK, whose details are fetched.
					if (msg.pkInfo != null && msg.pkInfo.actionType == 1) {
						pkInfo = null;
						roomController.fetchPkInfo(msg.pkInfo.getId());
						LogUtil.info("INITIATE_PK", "ACTION_INITIATE");
					} else {
						// Score updates are applied to the current PK and pushed to the view only
						// when ids match; a finished PK is cleared.
						if (pkInfo != null && msg.pkInfo != null) {
							pkInfo.getLeft_pk_user().setScore(msg.pkInfo.getLeft_pk_user().getScore());
							pkInfo.getRight_pk_user().setScore(msg.pkInfo.getRight_pk_user().getScore());
						}
						if (pkInfo != null && msg.pkInfo != null && pkInfo.getId() == msg.pkInfo.getId()) {
							pkController.updatePk(msg.pkInfo);

							if (msg.pkInfo != null && msg.pkInfo.isIs_over()) {
								pkInfo = null;
							}
						}
					}
				} else if (action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())) {
					// Boom gift messages show the boom gift on the rocket view.
					if (rocketView != null) {
						rocketView.showBoomGift(msg.boom_gift, false);
					}
				} else if (action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())) {
					// A positive red packet count shows the entry; otherwise it is hidden.
					Red_packet redpacket = msg.red_packet;
					if (redpacket != null && redpacket.num > 0) {
						redPacket = redpacket;
						showSeatOverlay();
						redPacketCount.setText(String.valueOf(redpacket.num));
					} else {
						contentView.setVisibility(View.GONE);
					}
				} else if (action.equals(AgroaMsg.ActionType.SOUND_QUALITY.getVelue())) {
					// Viewers rejoin with the owner's new sound quality.
					if (roomController.getUserDetail().getId() != roomController.getHostId()) {
						joinChannel(msg.sound_quality);
					}
				}
				// The relaying client, whose id is in webform_receive_uid, reports the action back
				// over WebSocket.
				if (msg.MSG_FROM == 1) {
					if (!TextUtils.isEmpty(msg.reprotAction) && msg.webform_receive_uid == roomController.getUserDetail().getId()) {
						WSManager.instance().reportAction(msg.user_id, msg.reprotAction);
					}
				}
			}

		});

	}

    /**
     * Message code for the newcomer guide, sent by the waiting thread in onRoomEntered.
     */
    private static final int EVD_NOVICE = 451;
    private View continueButtonView;
    /**
     * giftGuideView is the send-gifts guide, inflated on first use by any guide path.
     */
    private View bottomMaskView, giftGuideView;
    /**
     * Controls the continue-gift button, created the first time a gift allows continuing.
     */
    private ChatHost continueGiftController;

    //展示爆礼物
    @Override
    public void showBlastingGift(Blasting_gift blastingGift) {
        // Nothing happens without an SVGA url.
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
        // The name is the part after the last slash: ".../boom.svga" gives "boom.svga".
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
        model.setUser_id(-1);
        model.setUser_nickname("");
        model.setSender_id(-1);
        model.setSender_nickname("");
        // Expires a day later, so it is not dropped as stale.
        model.setExpire_time(System.currentTimeMillis() + 86400000L);
        model.setReceiver_nickname("所有人");
        model.setTimer(System.currentTimeMillis());
        model.setUser_nickname("");
        rocketView.setVisibility(View.VISIBLE);
        // Goes into the normal gift queue; sender and receiver ids are -1.
        addToPendingGifts(model);
    }

    @Override
    public void requestDataFail(String error) {
        // Empty errors are not shown.
        if (!TextUtils.isEmpty(error) && !error.equals(""))
            showToast(error);
    }

    @Override
    public void onEmojiListLoaded(List<EmojiB> emojiList) {
        // The list goes through message 1 so EffectManager binds it on the main thread.
        Message message = new Message();
        message.obj = emojiList;
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void onSeatClicked(int index, LiveSeatB seat) {
        // Stores the tap and closes the bottom panel.
        this.selectedSeat = seat;
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
        }
        bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The owner, or a valid manager tapping someone else, gets the seat menu with ownSeat
        // false.
        if (roomController.getHostId() == roomController.getUserDetail().getId()
                || (roomController.checkManagerExpired() && seat != null && seat.getUser_id() != roomController.getUserDetail().getId())) {
            showSeatMenu(false, index, roomController.checkManagerExpired());
            return;
        }
        // Status 0 seats ignore taps from ordinary users.
        if (seat.getStatus() == 0) {
            return;
        }
        // A user_id of zero or less marks an empty seat. A user already seated is moved there by
        // moveUserToSeat with their current seat; anyone else sees the guide and is placed via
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
                roomController.moveUserToSeat(seat.getId(), mySeat, 0, new DataCallback<LiveSeatB>() {
                    @Override
                    public void dataCallback(LiveSeatB object) {
                    }
                });
                return;
            }
            // A user without a seat sees the expression guide and is placed on the tapped seat.
            showExpressionGuide();
            roomController.moveSeatMic(seat.getId(), 0, false);
            return;
        }
        // Tapping one's own seat opens the leave-seat menu; other users get the simple popup.
        if (roomController.getUserDetail().getId() == seat.getUser_id()) {
            showAnchorSelfPopup();
            return;
        }
        showNormalUserPopup(index);
    }

    @Override
    public void sendContinueGift() {
        // One uid sends to that user, more uids send to the group; without a stored gift nothing
        // happens.
        if (this.roomController.getContinueGift() != null) {
            ContinueGiftB continueGiftM = this.roomController.getContinueGift();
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
        // An error url is opened before the novice gift is shown.
        if (!TextUtils.isEmpty(roomInfo.getError_url())) {
            AppControllerFacade.getJsBridgeController().openUrl(roomInfo.getError_url());
        }
        showNoviceGift(roomInfo);
    }

    @Override
    public void sendGifEmoji(EmojiB emoji, String resultNum) {
        // A null emoji means the request failed: a toast is shown and sending is re-enabled.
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
        // Only the slot machine adds colorRandomNumber, three values from randomInt(0, 2) joined
        // by underscores such as "1_0_2". The randomNumber sent is always resultNum, assigned
        // after the branches.
        if (seat2.getCode().equals(SLOT_MACHINE_CODE)) {
            int resId = ScreenUtils.randomInt(0, 8);
            String code = resId + "_";
            resId = ScreenUtils.randomInt(0, 8);
            code += resId + "_";
            resId = ScreenUtils.randomInt(0, 8);
            code += resId;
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
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agoraMsg));
        // Sending locks further emojis and shows the grey mask until the effect ends.
        effectFinished = false;
        bottomPanel.setVisibility(View.GONE);
        bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
        backgroundView2.setVisibility(View.VISIBLE);
        backgroundView2.setBackgroundColor(getResources().getColor(R.color.color_view_mask));
        MobclickAgent.onEvent(getActivity(), "10009", new HashMap<>());

    }

    @Override
    public void onGiftSent(GiftBackP gift) {
        // No reply means no gift was sent.
        if (gift == null) {
            return;
        }
        // A positive continue count shows the continue button with that count.
        if (gift.getContinue_num() > 0) {
            if (continueButtonView == null) {
                ViewStub btnVs = (ViewStub) findViewById(R.id.view_continue_button);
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
        giftPanel.showSendResult(gift);
        GiftNotifyB gift_notify = gift.getData();
        if (gift_notify == null) {
            return;
        }
        gift_notify.setPay_type(gift.getPay_type());
        // Positions come from seatIndexOf: 8 for the owner, 10 for no seat.
        gift_notify.setSend_position(seatIndexOf(roomController.getUserDetail().getId()));
        gift_notify.setReceive_position(seatIndexOf(gift_notify.getUser_id()));
        gift_notify.setTotal_amount(gift.getTotal_amount());
        if (!TextUtils.isEmpty(gift.getGift_effect_image_url())) {
            gift_notify.setGift_effect_image_url(gift.getGift_effect_image_url());
        }
        gift_notify.setImage_big_url("");
        // Gif gifts without a light effect carry no avatars.
        if (gift_notify.getRender_type().equals("gif") && TextUtils.isEmpty(gift_notify.getGift_effect_image_url())) {
            gift_notify.setSender_avatar_small_url("");
            gift_notify.setUser_avatar_small_url("");
        }
        gift_notify.setRoom_id(roomController.getRoomId());
        GiftAgora greetAgora = new GiftAgora();
        greetAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
        Gson gson = new Gson();
        // A JSON round trip turns the notify bean into the leaner channel bean.
        String json = gson.toJson(gift_notify);
        SimpleGiftAgoraInfoB gift1 = gson.fromJson(json, SimpleGiftAgoraInfoB.class);
        greetAgora.gift = gift1;
        greetAgora.service_time = gift.getService_time();
        greetAgora.room_id = roomController.getRoomId();
        LogUtil.log("sendGiftSuccess", "getNot_signalling_notify==" + gift.getNot_signalling_notify());
        // Broadcast only when not_signalling_notify is 0.
        if (gift.getNot_signalling_notify() == 0) {
            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(greetAgora));
        }
    }

    @Override
    public void playSeatAnimation(final int index, LiveSeatB liveSeatB, ImageView imageView, ImageView[] imageArry, int[] numsArry) {
        // Skipped unless this screen is the top activity. Each game code maps to its frame
        // animation, and codes not listed use anim_sequence.
        if (!AppUtils.isTopActivity(this, getClass().getName())) return;
        playGameAnimation(index, liveSeatB.getCode().equals(SLOT_MACHINE_CODE)?R.drawable.anim_laohuji:
                                  (liveSeatB.getCode().equals(DICE_CODE)?R.drawable.anim_pumping_number
                                  :(liveSeatB.getCode().equals(MORA_CODE)?R.drawable.anim_mora
                                  :(liveSeatB.getCode().equals(FLIPCOIN_CODE)?R.drawable.anim_coins:R.drawable.anim_sequence)))
                , imageView, liveSeatB, imageArry, numsArry);
    }

    @Override
    public void onSeatModified(LiveSeatB seatB) {
        // Local seat changes use the same path as channel updates, timed by the seat's update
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
        // Quality 3 marks the menu item selected; the local rejoin and the broadcast both use the
        // code.
        if (qualityCode == 3) {
            item.select = true;
        } else {
            item.select = false;
        }
        roomInfo.setSound_quality(qualityCode);
        menuAdapter.notifyDataSetChanged();
        joinChannel(qualityCode);
        AgroaMsg message = new AgroaMsg();
        message.action = AgroaMsg.ActionType.SOUND_QUALITY.getVelue();
        message.sound_quality = qualityCode;
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(message));
    }

    @Override
    public void onRoomEntered(LiveRoomInfoP roomInfo) {
        // Applies a loaded room. Room id, host id and channel are set on the presenter first,
        // since everything below reads them from there.
        activityRef = new WeakReference<>(this);
        this.roomInfo = roomInfo;
        roomController.setRoomId(roomInfo.getId());
        // Read before setCurrentRoomId so the comparison further down can detect a room switch.
        previousRoomId = FRuntimeData.getInstance().getCurrentRoomId();
        lastServiceTime = roomInfo.getService_time();
        lastRefreshTime = roomInfo.getService_time();
        roomController.setHostId(roomInfo.getUser_id());
        roomController.getUserDetail().setCurrent_room_id(roomInfo.getId());
        roomController.setChannelName(roomInfo.getChannel_name());
        roomController.setCommonsId(roomInfo.getRoom_theme_id());
        rocketView.setChannelId(roomController.getChannelName());
        FRuntimeData.getInstance().setCurrentRoomId(roomInfo.getId());
        if (!TextUtils.isEmpty(roomInfo.getTheme_image_url())) {
            loadBackground(roomInfo.getTheme_image_url());
        }
        if (roomInfo.getAvatar_small_url() != null) {
            roomController.setHostAvatarUrl(roomInfo.getAvatar_small_url());
        }
        if (roomController.getUserDetail().getId() == roomController.getHostId()) {
            roomController.loadRoomTheme(roomInfo.getId());
        }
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
            drawButton.setClickable(false);
        }
        // Switching rooms clears cached chat and gifts and creates the engine if missing.
        if (previousRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
            AgChannelMsgManager.getInstance().clearTopicMsg();
            AgChannelMsgManager.getInstance().clearGiftMsg();
            if (AgoraHelper.getInstance().getEngine() == null) {
                AgoraHelper.getInstance().initEngine(roomInfo.getApp_id());
            }
        }
        loginRtm(roomInfo);
        // Joins the voice channel with the room's sound quality.
        AgoraHelper.getInstance().joinChannel(roomInfo.getChannel_key(), roomInfo.getChannel_name(), roomController.getUserDetail().getId(), roomInfo.getSound_quality());
        bindRoomInfo(roomInfo);
        // This local list shadows the seatList field and goes to the adapter.
        List<LiveSeatB> seatList = roomInfo.getRoom_seats();
        if (seatList == null) {
            return;
        }
        updateSeats(seatList);
        // Everyone starts as role 2; a seated user or the owner is raised to 1.
        AgoraHelper.getInstance().setClientRole(2);
        micIcon.setEnabled(false);
        boolean showMusicMenu = false;
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                emojiIcon.setVisibility(View.VISIBLE);
                AgoraHelper.getInstance().setClientRole(1);
                if (seatList.get(i).isMicrophone()) {
                    if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0)
                        setMicState(FRuntimeData.getInstance().getMapMic().get(roomInfo.getId(), false), false);
                    else
                        setMicState(true, false);
                    micIcon.setEnabled(true);
                } else {
                    setMicState(false, false);
                }
                roomController.getUserDetail().setSeatId(seatList.get(i).getId());
                FRuntimeData.getInstance().setCurrentSeat(seatList.get(i));
                if (seatList.get(i).isCan_play_music()) {
                    showMusicMenu = true;
                }
                break;
            }
        }
        // Music is offered to the owner, or to a seated user whose seat has permission.
        if (roomController.getHostId() == roomController.getUserDetail().getId() || showMusicMenu) {
            updateMusicMenu(true);
        } else {
            updateMusicMenu(false);
        }
        // The local user in the manager list becomes a manager until the deadline.
        List<RManagerB> managers = roomInfo.getManagers();
        if (managers != null) {
            roomController.setManagerList(managers);
            for (int i = 0; i < managers.size(); i++) {
                LogUtil.log("XX", "检查管理员:" + managers.get(i).getUser_id() + ",自己ID:" + roomController.getUserDetail().getId());
                if (managers.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                    roomController.setManagerExpireTime(managers.get(i).getDeadline());
                    roomController.setManagerEnabled(true);
                    break;
                }
            }
        }
        // The owner speaks with role 1, and the mic uses the saved choice or opens.
        if (roomInfo.getUser_id() == roomController.getUserDetail().getId()) {
            AgoraHelper.getInstance().setClientRole(1);
            if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0)
                setMicState(FRuntimeData.getInstance().getMapMic().get(roomInfo.getId(), false), false);
            else
                setMicState(true, false);
            micIcon.setEnabled(true);
        }
        // User roles 5 and 15 get the emoji button.
        if (roomInfo.getUser_role() == 5 || roomInfo.getUser_role() == 15) {
            emojiIcon.setVisibility(View.VISIBLE);
        }
        resumeMusicState();

        //注册回调到agora
        AgoraEngineManager.getInstance().register(this);
        //是否能聊天
        hasGuideSeat = roomInfo.isChat();
        // The chat button follows the room's chat flag.
        setChatEnabled(hasGuideSeat);
        initSystemSeat();
        // Tag ids are kept as strings for the rename dialog.
        if (roomInfo.getRoom_tag_ids() != null && roomInfo.getRoom_tag_ids().length > 0) {
            menuItems = new String[roomInfo.getRoom_tag_ids().length];
            for (int i = 0; i < roomInfo.getRoom_tag_ids().length; i++) {
                menuItems[i] = String.valueOf(roomInfo.getRoom_tag_ids()[i]);
            }
        }
        audioManager.isWiredHeadsetOn();
        BluetoothAdapter.getDefaultAdapter();
        //更新menu
        buildMenu(roomInfo.getMenu_config());
        // Loads the banner, games, PK and red packet data; showActivities applies them.
        roomController.loadRoomActivities();
        //悬浮窗
        UserForm userForm = new UserForm();
        userForm.room_id = roomController.getRoomId();
        userForm.avatar_url = roomController.getHostAvatarUrl();
        userForm.roomType = 1;
        userForm.nickName = roomInfo.getName();
        // A floating view lets the user return to this room.
        FRuntimeData.getInstance().setFloatUserForm(userForm);
        AppControllerFacade.getJsBridgeController().showFloatView(userForm);

        // The newcomer guide waits for the seat grid to have items, polling every 44 ms off the UI
        // thread, then posts EVD_NOVICE.
        if (roomInfo.isShow_guide()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (seatGrid.getCount() <= 0) {
                        SystemClock.sleep(44);
                    }
                    handler.sendEmptyMessage(EVD_NOVICE);
                }
            }).start();
        } else if (AppInitializer.getInstance().getFlag("SHOW_GIFTGUIDE_KEY")) {
            // Returning users with the flag set see the send-gifts guide with its jelly animation.
            if (giftGuideView == null) {
                giftGuideView = ((ViewStub) findViewById(R.id.vs_guide_sendgifts)).inflate();
            }
            fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.jelly_effect_loop);
            startJellyAnimation();
            giftGuideView.setVisibility(View.VISIBLE);
        }
        // The novice gift countdown starts.
        showNoviceGift(roomInfo);
    }
    private TextView seatTitle;
    private ImageView adminBadgeView;

    @Override
    public void onPkAction(PkActionInfoP pkinfo) {
        // expire_at is now in seconds plus expire_time: with now 1000 and 300 it is 1300.
        pkinfo.setExpire_at(((int) (System.currentTimeMillis() / 1000)) + pkinfo.getExpire_time());
        pkinfo.actionType = 1;
        LiveSeatB live = new LiveSeatB();
        live.setMsgType(4);
        // The local user who started the PK is marked as host and stored in the room.
        if (roomController.getUserDetail().getId() == pkinfo.getUser_id()) {
            pkinfo.ishost = true;
            roomInfo.setPk_history(pkinfo);
        }
        // A result text becomes a local chat line.
        if (!TextUtils.isEmpty(pkinfo.getResult()))
            onLocalTopicMsg(pkinfo.getResult());
        // With both sides present a type 4 line says who started the PK.
        if (pkinfo.getLeft_pk_user() != null && pkinfo.getRight_pk_user() != null) {
            if (pkinfo.getUser_id() == roomController.getHostId())
                live.setLiveMsg("房主发起了" + pkinfo.getLeft_pk_user().getNickname() + "和" + pkinfo.getRight_pk_user().getNickname() + "的PK");
            else
                live.setLiveMsg(pkinfo.getUser_nickname() + "发起了" + pkinfo.getLeft_pk_user().getNickname() + "和" + pkinfo.getRight_pk_user().getNickname() + "的PK");
            AgChannelMsgManager.getInstance().addTopicMsg(live);
            sendSeatMsg(live);
        }
        // The PK is stored and handed to the PK view.
        this.pkInfo = pkinfo;
        pkinfo.getLeft_pk_user().setScore(pkinfo.getLeft_pk_user().getScore());
        pkInfo.getRight_pk_user().setScore(pkinfo.getRight_pk_user().getScore());
        pkController.setPkInfo(pkinfo);

    }

    @Override
    public List<int[]> getSeatPositions() {
        // Returns the three slot colour arrays.
        return colorArrays;
    }


    @Override
    public void onSeatLeft(int i) {

    }


    @Override
    public void onRoomReset() {

    }

    @Override
    public void onSeatStateChanged(int i) {

    }

    @Override
    protected boolean isApplySystemBarTint() {
        return false;
    }

    /**
     * Runs setup messages on the main thread: 450 builds adapters and loads the room, 451 shows
     * the guide, 1 binds emojis. A cleared activity reference ignores messages.
     */
    class MainHandler extends Handler {

        WeakReference<Activity> reference;

        public MainHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        public void handleMessage(Message message) {
            Context context = reference.get();
            if (context == null)
                return;
            switch (message.what) {
                case 450:
                    // Adapters are built over seatList and chatMessages, then the room load
                    // starts.
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    seatAdapter = new SeatAdapter(seatList, imageLoader, roomController, seatGrid);
                    seatGrid.setAdapter(seatAdapter);
                    chatAdapter = new UserListAdapter(chatMessages, ChatRoomActivity.this, imageLoader, ChatRoomActivity.this);
                    messageList.setAdapter(chatAdapter);
                    roomController.loadRoomInfo();
                    break;
                case 451:
                    showGuide();
                    break;
                case 1:
                    emojiLoaded = true;
                    EffectManager.getInstance().setCallback(emojiCallback);
                    EffectManager.getInstance().bindPager(ChatRoomActivity.this, (List) message.obj, indicatorLayout, emojiPager);
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    }


    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (!ScreenUtils.isNetworkAvailable(context)) {
                    isNetworkLost = true;
                    disconnectTime = (int) (System.currentTimeMillis() / 1000);
                    showToast("网络已断开，请重新连接网络");
                    AgoraEngineManager.getInstance().stop();
                } else {
                    if (!AgoraHelper.getInstance().isConnected()) { //是否连接
                        if (roomController.getChannelName() != null)
                            AgoraHelper.getInstance().joinChannel(roomController.getChannelName());
                        if (!TextUtils.isEmpty(roomController.getUserDetail().getId() + ""))
                            AgoraHelper.getInstance().login(roomController.getUserDetail().getId() + "");
                    }
                    int time = (int) (System.currentTimeMillis() / 1000);
                    // Offline for more than 35 seconds: leave the channel and recover after a short delay
                    if (time - disconnectTime > 35 && isNetworkLost) {
                        AgoraHelper.getInstance().leaveChannel();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showDisconnectDialog();
                            }
                        }, 2000);
                    } else
                        disconnectTime = (int) (System.currentTimeMillis() / 1000);
                }
            }
        }
    }
    private int exitUserId;

    // Relays WebSocket broadcasts that belong to this room into the Agora channel or the local UI.
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored.
            String action = intent.getAction();
            if (action != null) {
                WebSocketMsgForm form = (WebSocketMsgForm) intent.getParcelableExtra("parcel");
                // A missing form or room id 0 or less passes the room filter.
                if (form == null || form.room_id <= 0 || form.room_id == ChatRoomActivity.this.roomController.getRoomId()) {
                    // Profile edits refresh the user, and the owner's avatar and ornament too.
                    if ("editProflie".equals(action)) {
                        UserDetailP user = AppControllerFacade.getFormController().getCurrentUserDetail();
                        if (user != null) {
                            ChatRoomActivity.this.roomController.setUserDetail(user);
                            ChatRoomActivity.this.roomController.getUserDetail().setAvatar_url(user.getAvatar_url());
                            if (user.getId() == ChatRoomActivity.this.roomController.getHostId()) {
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
                        // A finish request leaves the room.
                        if ("action.finish.liveroom".equals(action)) {
                            ChatRoomActivity.this.leaveRoom(false);
                            return;
                        } else if ("websocket game_start_or_over".equals(action)) {
                            // Game start or end becomes a GAMENOTICE on the channel.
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
                            // A WebSocket exit becomes LEAVEROOM for that user, with this client
                            // as proxy.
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
                            // Combo gifts go straight to the combo view without the channel.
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
                            // Other WebSocket messages switch on form2.action; missing data ends
                            // handling.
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
                                        // Red packet lines use type 5; other content types are
                                        // copied.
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
                                        // Point-to-point messages are shown locally; others go to
                                        // the channel.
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
                                    // An entry broadcasts ENTER_ROOM, then a type 1 welcome line.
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
                                        // notify_type null or non-empty broadcasts the car;
                                        // exactly "" queues it locally only.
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
                                    // PK updates follow the same notify_type rule; local ones
                                    // update scores and the view when ids match.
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
                                    // Seat up relays MODIFYRSEAT; down sends the seat with user_id
                                    // 0.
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
                                    // A positive room id is set on the gift too.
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
                                    // Receiver position is 8 for the owner, otherwise the last
                                    // seat holding them.
                                    if (form2.getGift().getReceiver_id() > -1) {
                                        if (form2.getGift().getReceiver_id() == ChatRoomActivity.this.roomController.getHostId()) {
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
                                    // Point-to-point gifts are queued locally with expiry in
                                    // seconds, 120000 ms by default.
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
                                    // Rank notices need rank info and a url.
                                    if (form2.rank_info != null && !TextUtils.isEmpty(form2.getUrl())) {
                                        ChatRoomActivity.this.showRankNotice(form2.rank_info, form2.getUrl());
                                        return;
                                    }
                                    return;
                                case "room_notice": {
                                    // Notices with content become ROOMNOTICE on the channel.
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
                                    // Red packets follow the notify_type rule; local ones show or
                                    // hide the entry.
                                    if (form2.getNotify_type() == null || !form2.getNotify_type().equals("")) {
                                        AgoraHelper.getInstance().sendChannelMessage(ChatRoomActivity.this.roomController.getChannelName(), new Gson().toJson(msg2_));
                                        return;
                                    }
                                    Red_packet red_packet = msg2_.red_packet;
                                    if (red_packet == null || red_packet.num <= 0) {
                                        ChatRoomActivity.this.contentView.setVisibility(8);
                                    } else {
                                        ChatRoomActivity.this.redPacket = red_packet;
                                        ChatRoomActivity.this.showRedPacket();
                                        ChatRoomActivity.this.redPacketCount.setText(String.valueOf(red_packet.num));
                                    }
                                    return;
                                }
                                case "boom_gift": {
                                    // Boom gifts pass when there is no gift or presenter or the
                                    // room matches; others are logged.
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
