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
import com.app.chatRoom.callback.CountdownTimer;
import com.app.chatRoom.callback.EmojiClickListener;
import com.app.chatRoom.callback.GiftPopupWindow;
import com.app.chatRoom.callback.SeatToggleListener;
import com.app.chatRoom.control.ActionListenerHost;
import com.app.chatRoom.control.ChatHost;
import com.app.chatRoom.control.GiftPanelController;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.listener.RoomEventListener2;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.floating.FloatingView;
import com.app.chatRoom.views.floating.FloatingViewManager;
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
import lib.common.chat.ChatRecord;
import lib.common.image.ImageLoader;

import support.content.local.BroadcastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Room screen that hosts seats, chat, gifts and popups. It is also the listener for room, Agora,
 * rocket, action and chat-host callbacks, so those callbacks run against this activity's fields.
 */
public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketListener, ActionListenerHost.ActionListener, ChatHost.ChatHostListener {

    private static final int ACTIVITY_REQUEST_CODE = 10086;
    /**
     * Emojis with one of these five codes are game emojis. emojiCallback sends them through the
     * presenter instead of broadcasting them on the channel itself.
     */
    public static String MORA_CODE = "mora";
    public static String DICE_CODE = "dice";
    public static String SLOT_MACHINE_CODE = "slot_machine";
    public static String PUMPING_NUMBER_CODE = "pumping_number";
    public static String FLIPCOIN_CODE = "flipcoin";
    /**
     * Static but weak, so code outside the activity can reach the current room without keeping a
     * destroyed activity in memory. Callers must handle a cleared reference.
     */
    public static WeakReference<ChatRoomActivity> activityRef = null;
    private ViewGroup contentContainer;
    private Thread notifyThread;
    private LiveSeatB selectedSeat;
    private MicReceiver micReceiver;
    private ChatRecord chatRecord;
    private SparseArray<CountdownTimer> countdownTimers;
    SeatAdapter seatAdapter;
    private NetworkReceiver appReceiver;
    private boolean emojiLoaded;
    private UserListAdapter chatAdapter;
    private BroadcastHelper broadcastHelper;
    private CircleImageView hostAvatarView;
    ImageLoader imageLoader;
    private CircleImageView smallAvatar;
    LiveRoomPresenter roomController;
    private GifImageView gifView;
    private ImageView frameView;
    private ImageView drawButton;
    private TextView titleText;
    private ImageView gameIcon;
    private TextView memberCountText;
    private PopupWindow giftPopup;
    private ImageView closeButton;
    private ImageView copyIcon;
    private View giftPopupView;
    private View bottomPanel;
    private TextView onlineCountView;
    private PopupWindow giftPopup2;
    private View effectLayer;
    private View bottomBarView;
    private Runnable noticeRunnable;
    private View hostExitView;
    private View backgroundView;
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
    private ParticleView particleView;
    private PopupWindow rocketPopup;
    private ImageView backgroundView3;
    private View rocketPopupView;
    private ImageView backgroundView4;
    private View redPacketView;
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
    LiveRoomInfoP roomInfo;
    private ImageView bannerView;
    private PkActionInfoP pkInfo;
    int currentRoomId;
    private ImageView micIcon;
    private TextView followHostText;
    private FloatingView floatingView;
    private ImageView micMuteStatusView;
    View backgroundView2;
    private LiveSeatB hostSeat;
    private ImageView backIconView;
    private View bottomBar2;
    private boolean roomLocked;
    private ImageView bottomDrawBtn;
    private ViewPager emojiPager;
    private View bottomMaskView;
    private ImageView swipeOnMicView;
    private TextView closeThemesText;
    CircleImageView hostAvatar2;
    private View bottomBar3;
    private WaveView waveView;
    private LinearLayout bottomBar4;
    private GifImageView audioTopicView;
    private ImageView gameImageTwo;
    private TextView topicText;
    boolean isMicOn;
    private TextView editTopicView;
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
    private FloatingViewManager floatingViewManager;
    private int selectedPosition;
    private View bottomMaskView2;
    private TextView giftCountText2;
    private GridView actionMenuGrid;
    private ImageView moreIcon;
    private MenuAdapter menuAdapter;
    private boolean isFirstLoad = true;
    private boolean hasJoined = false;
    private int onlineCount = 0;
    private SparseIntArray enteredUsers = new SparseIntArray();
    private HashSet<Integer> enteredUserIds = new HashSet<>();
    private LinkedList<GiftNotifyB> giftQueue = null;
    private LinkedList<GiftNotifyB> giftQueue2 = null;
    private List<Integer> mutedUserIds = new ArrayList<>();
    private ShareDetailsP shareDetails = null;
    private final int maxSeats = 450;
    private final int MAX_MIC_COUNT = 451;
    private List<int[]> colorArrays = new ArrayList<>();
    private String[] menuItems = null;
    private long lastClickTime = 0L;
    private long lastRefreshTime = 0L;
    MainHandler handler = null;
    private boolean isFirstEnter = true;
    private FamilyRankView familyRankView = null;
    private int currentSeatIndex = -1;
    private final String SHOW_GIFT_GUIDE_KEY = "SHOW_GIFTGUIDE_KEY";
    private Runnable pendingTask = null;
    ActionListenerHost pkController = null;
    private ChatHost chatHost = null;
    private List<ChatItem> chatItemList = new ArrayList<>();
    private ChatItem[] chatItemArray = null;
    private boolean isSeatOpen = false;
    boolean isLoading = false;
    private boolean speakerOn = true;
    private boolean isGameRunning = false;
    private ObjectAnimator animator = null;
    private ObjectAnimator alphaAnimator = null;
    private AnimatorSet animatorSet = null;
    private boolean isNetworkLost = false;
    private int disconnectTime = 0;
    private String clientUrl = null;
    private ObjectAnimator bannerAnimator = null;
    private CountdownTimer lotteryTimer = null;
    boolean effectFinished = true;
    AnimationDrawable effectAnimation = null;
    private CountDownTimer countDownTimer = null;
    /**
     * Forwards seat open or close toggles straight to the presenter; no local state changes here.
     */
    private SeatToggleListener seatCallback = new SeatToggleListener() {
        @Override
        public void onSeatToggle(int seatIndex, boolean enabled) {
            roomController.toggleSeat(seatIndex, enabled);
        }
    };
    /**
     * Handles a tapped emoji. Only one effect may run at a time, gated by effectFinished.
     */
    private EmojiClickListener emojiCallback = new EmojiClickListener() {
        @Override
        public void onEmojiClick(int seatIndex, EmojiB emoji) {

            // Users who are not seated get the bottom panel hidden and the mask shown even when
            // the emoji is then ignored.
            if (!isUserOnSeat(roomController.getUserDetail().getId())) {
                bottomPanel.setVisibility(View.GONE);
                bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
                backgroundView2.setVisibility(View.VISIBLE);
                backgroundView2.setBackgroundColor(getResources().getColor(R.color.color_view_mask));
            }

            // Emojis with an id of 0 or less are ignored, as is any tap while effectFinished is
            // false. Both branches set it to false, so taps stay blocked until it becomes true
            // again.
            if(effectFinished && emoji.getId() > 0) {
                // game emojis go through the presenter, the others are broadcast to the channel
                if (emoji.getCode().equals(SLOT_MACHINE_CODE) || emoji.getCode().equals(MORA_CODE) || emoji.getCode().equals(DICE_CODE) || emoji.getCode().equals(FLIPCOIN_CODE) || emoji.getCode().equals(PUMPING_NUMBER_CODE)) {
                    roomController.sendEmoji(emoji);
                    effectFinished = false;
                } else {
                    // Non-game emoji: the sender builds the SENDGIF message with their own seat
                    // info and sends it as Gson JSON on the presenter's channel.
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
                    // A non-empty medal list wins over the single medal URL. If neither is set,
                    // the message carries no medal.
                    if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
                        agroaMsg.seatInfo.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
                    } else if (!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())) {
                        agroaMsg.seatInfo.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
                    }
                    agroaMsg.duration = emoji.getDuration();
                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));

                    effectFinished = false;
                    // Unlike the seat check above, this masking runs for seated users too.
                    bottomPanel.setVisibility(View.GONE);
                    bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    backgroundView2.setVisibility(View.VISIBLE);
                    backgroundView2.setBackgroundColor(getResources().getColor(R.color.color_view_mask));

                    Map<String, String> labels = new HashMap<String, String>();
                    // Analytics event sent with an empty label map.
                    MobclickAgent.onEvent(getActivity(), "10009", labels);
                }
            }

        }
    };
    private SharePopwindow sharePopup = null;
    private GiftPopupWindow musicController = null;
    private LinkedList<RoomNotice> noticeQueue = new LinkedList<>();

    /**
     * Host menu. Each call inflates a new view and replaces giftPopup2. The listeners dismiss
     * through the field, so they always close the most recently shown popup.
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
        // The label reflects the current hasGuideSeat; clicking asks the presenter for the
        // opposite value.
        btn_switch_toptic.setText(getString( hasGuideSeat ? R.string.txt_liveroom_closetopic : R.string.txt_liveroom_opentopic));
        Button btnExitRoom = (Button) hostExitView.findViewById(R.id.btn_exit_room);
        // Exactly one of lock and unlock is visible, chosen from roomLocked at the time the popup
        // is built.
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
                roomController.switchTopic(!hasGuideSeat);
                giftPopup2.dismiss();
            }
        });
        btn_modify_roomname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is switched on before the tag dialog opens.
                DialogHelper.getInstance().setEditMode(true);
                // The dialog opens only if room types are loaded and have at least one tag. In
                // every case the menu popup is dismissed below.
                if(FRuntimeData.getInstance().getRoomsTypeP() != null && FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() > 0) {
                    DialogHelper.getInstance().showRoomTagDialog(ChatRoomActivity.this, FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(), menuItems, "修改房间名或标签", "确定", roomInfo.getName(), new DialogHelper.RoomTagCallback() {
                        @Override
                        public void onTagsSelected(List<String> tags) {
                            // At least two tags are needed. The second one is kept in menuItems,
                            // which is passed back into the dialog the next time it opens.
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
                // confirm button, via exitRoom2(false).
                giftPopup2.dismiss();
                DialogHelper.getInstance().showConfirmDialog(ChatRoomActivity.this, "温馨提示", "退出房间将从房间列表里消失," + "\n" +
                        "请问确定退出吗?", "取消", "退出", new DialogHelper.DialogListener() {
                    @Override
                    public void sureListener() {
                        giftPopup2.dismiss();
                        exitRoom2(false);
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
                // A duration of 1 is Toast.LENGTH_LONG.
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
                        // The dialog returns the typed text as a String. Empty input only shows a
                        // toast and sends nothing to the presenter.
                        String pwd = (String) obj;
                        if (!TextUtils.isEmpty(pwd)) {
                            roomController.changeRoomNotice(pwd);
                        } else {
                            Toast.makeText(ChatRoomActivity.this, "您未输入正确的房间密码", 1).show();
                        }
                    }
                });
                // The menu is dismissed as soon as the input dialog is shown, not after the
                // password is entered.
                giftPopup2.dismiss();
            }
        });
        btn_unlock_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showConfirmDialog(ChatRoomActivity.this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁", new DialogHelper.DialogListener() {
                    @Override
                    public void sureListener() {

                        // On confirm, a ROOMOPEN message is broadcast to the channel, then the
                        // presenter is asked for a room refresh. roomLocked is not changed here.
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
        // Shown at the bottom of the screen, anchored to the popup's own content view.
        giftPopup2.showAtLocation(hostExitView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Menu for another user's seat. It does nothing when no seat is selected.
     */
    private void showNormalUserPopup(final int actionId) {
        // The click listeners read selectedSeat when clicked, not when the popup was built, so
        // they see later changes to the field.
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
        // Follow is hidden when the selected seat has user id 0.
        if(selectedSeat.getUser_id() == 0) {
            btn_follow_user.setVisibility(View.GONE);
        }

        btn_send_gitft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // actionId 10 opens the gift store for the selected seat. Any other value goes to
                // selectReceiver with the current user's own seat index as the sender.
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
                // The analytics event is sent before the null check below, so it is recorded even
                // if no user page opens.
                Map<String, String> labels = new HashMap<String, String>();
                labels.put("src", "房间");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10013", labels);
                UserForm form = new UserForm();
                if(selectedSeat == null) {
                    return;
                }
                form.user_id = selectedSeat.getUser_id();
                form.room_src = 1;
                form.room_id = roomController.getRoomId();
                AppControllerFacade.getAppController2().openUserDetail(form);

                // After opening the user page, the selection is cleared, so the next menu needs a
                // fresh selection.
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
                // Uses the selected seat's user id at click time.
                roomController.followUser(selectedSeat.getUser_id());
                micPopup.dismiss();
            }
        });
        // Anchored to the window's decor view at the bottom, full width.
        micPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }
}
