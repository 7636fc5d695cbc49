package com.app.chatRoom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.adapter.MessageAdapter;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.popup.PopupManager;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.seat.CountdownTimer;
import com.app.chatRoom.seat.EffectManager;
import com.app.chatRoom.seat.GiftPopupWindow;
import com.app.chatRoom.seat.ThemeManager;
import com.app.chatRoom.views.gift.GiftPanel;
import com.app.chatRoom.views.newguide.materialshowcaseview.MaterialShowcaseView;
import com.app.chatRoom.views.newguide.materialshowcaseview.target.ViewTarget;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.util.LogUtil;
import com.app.util.ScreenUtils;
import com.app.utils.AppUtils;
import com.app.utils.DisplayInfo;
import com.app.utils.GifDecodeTask;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.RtmChatManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;

import common.chat.ChatItem;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 聊天室页面
 */
public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback,
        RoomEventListener2, RocketView.RocketListener, ActionListenerHost.ActionListener, ChatHost.ChatHostListener {
    /**
     * Game codes compared against a seat's code in playGameAnimation to choose the result images.
     */
    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_PUMPING_NUMBER = "pumping_number";
    public static String GAME_FLIP_COIN = "flipcoin";
    /**
     * Static reference that releaseResources clears.
     */
    public static WeakReference<ChatRoomActivity> activityRef = null;
    private RoomReceiver roomReceiver;
    private SparseArray<CountdownTimer> countdownTimers; //抽奖倒计时管理器
    SeatAdapter seatAdapter;
    private MessageAdapter messageAdapter;
    private LocalBroadcastManager localBroadcastManager;
    LiveRoomPresenter presenter;
    private ImageView expressionIcon;
    private PopupWindow popupWindow;
    private PopupWindow exitPopupWindow;
    private View exitPopupView;
    private ImageView slotImageOne;
    private View overlayView;
    private ImageView slotImageTwo;
    private View animatedView;
    private ImageView slotImageThree;
    private SVGAImageView svgaImageView;
    private int[] moraImages;
    private int[] diceImages;
    private int[] pumpingImages;
    private View sendGiftsGuideView;
    private Red_packet redPacket;
    private int[] flipCoinImages;
    private GridView seatGrid;
    private ImageView[] slotImages;
    private Animation guideAnimation;
    private ListView messageList;
    List<LiveSeatB> seats;
    LiveRoomInfoP roomInfo;
    private ImageView backIconView;
    private ImageView closeIconView;
    View seatBackground;
    private LiveSeatB noticeMessage;
    private ImageView chatIcon;
    private boolean isLocked;
    private ImageView lightIconView;
    private ImageView giftIcon;
    private WaveView waveView;
    private GifImageView gifImageView;
    private boolean hasNoticeMessage;
    private TextView topicText;
    private GiftPanel giftPanel;
    private TextView roomNumber;
    private ImageView speakerIcon;
    private MenuAdapter menuAdapter;
    private boolean firstLoad = true;
    private boolean loaded = false;
    private SparseIntArray userSeatMap = new SparseIntArray();
    private final int maxMessageCount;
    RoomHandler handler;
    private Runnable hideGuideRunnable;
    private ChatHost chatHost;
    private List<ChatItem> chatItems;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private AnimatorSet scaleAnimatorSet;
    private ObjectAnimator viewAnimator;
    private CountdownTimer lotteryTimer;
    boolean effectFinished;
    private CountDownTimer countDownTimer;
    private GiftPopupWindow giftPopupWindow;

    private void showExitPopup() {
        exitPopupView = View.inflate(this, com.app.chatroomwidget.R.layout.pop_liveroom_exit, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setupPopupWindow(exitPopupWindow = new PopupWindow(exitPopupView, -1, -2));
        Button exitButton = (Button) exitPopupView.findViewById(com.app.chatroomwidget.R.id.btn_exit_room);
        Button reportButton = (Button) exitPopupView.findViewById(com.app.chatroomwidget.R.id.btn_report_room);
        Button cancelButton = (Button) exitPopupView.findViewById(com.app.chatroomwidget.R.id.btn_cancle);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the room and dismisses the popup before finish, so its window closes with
                // the activity. Then it tells the presenter and closes.
                ChatRoomActivity.this.quitRoom(false);
                ChatRoomActivity.this.exitPopupWindow.dismiss();
                ChatRoomActivity.this.presenter.exitRoom();
                ChatRoomActivity.this.finish();
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatRoomActivity.this.exitPopupWindow.dismiss();
                MobclickAgent.onEvent(ChatRoomActivity.this, "10015", new HashMap());
                // Opens the complaints web page for the current room id.
                ChatRoomActivity.this.presenter.getAppController().getFunctionRouter()
                        .openWebPage("/m/complaints?room_id=" + ChatRoomActivity.this.presenter.getRoomId(), true);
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

    private void addMessage(LiveSeatB seat) {
        MessageAdapter adapter = messageAdapter;
        if (adapter != null && seat != null) {
            adapter.addMessage(seat);
        }
    }

    private void releaseResources() {
        // Cleared first so the static reference no longer reaches this activity.
        activityRef = null;
        PopupWindow window = giftPopupWindow;
        if (window != null) {
            if (window.isShowing()) {
                giftPopupWindow.dismiss();
            }
            giftPopupWindow = null;
        }
        SVGAImageView view = svgaImageView;
        if (view != null) {
            view.stopAnimation();
        }
        // presenter is used without a check, so it must be set before this runs.
        presenter.destroy();
        LogUtil.d("ChatRoom", "chatroom destory");
        RoomReceiver receiver = roomReceiver;
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
            roomReceiver = null;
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
        countdownTimers = null;
        giftPopupWindow = null;
        EffectManager.getInstance().release();
        ThemeManager.getInstance().release();
        ThirdManager.getInstance().releaseManager(this);
        AgoraEngineManager.getInstance().removeCallback(this);
        MobclickAgent.onEvent(this, "chatroom");
        PopupManager.getInstance().release();
        Handler roomHandler = handler;
        if (roomHandler != null) {
            // Removes every pending post, including the delayed hide posted by playGif. After
            // this, that cleanup runnable never runs.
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
        // Runs whether or not animatedView is set, and is the step that nulls the field.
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
     * the seat's microphone is off. Other seats are left alone.
     */
    private void syncMicrophoneStates() {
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
     * Swaps each gift sent by the current user into index 0. With several own gifts, the last one
     * ends up first: [A own, B, C own] becomes [C, B, A]. Other items can move. An empty list is
     * left unchanged.
     */
    private void moveOwnGiftsToFront(LinkedList<GiftNotifyB> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSender_id() == presenter.getCurrentUser().getId()) {
                GiftNotifyB first = list.get(0);
                list.set(0, list.get(i));
                list.set(i, first);
            }
        }
    }

    private void loginRtm(LiveRoomInfoP info) {
        if (info == null) {
            return;
        }
        // When not logged in, this logs in and joins the channel only after login succeeds. When
        // already logged in, it joins only if the room's channel differs from the current one.
        if (!RtmChatManager.getInstance().isLoggedIn()) {
            // The RTM user id is the numeric user id turned into a string.
            RtmChatManager.getInstance().login(info.getAgora_rtm_token(), "" + presenter.getCurrentUser().getId(),
                    new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            // onSuccess reads the channel name from the outer room info. Inside
                            // onFailure, the name info refers to the ErrorInfo parameter instead.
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
            RtmChatManager.getInstance().joinChannel(info.getChannel_name());
        }
    }

    private synchronized void playGameAnimation(int position, int animationResId, ImageView resultView, LiveSeatB seat,
            ImageView[] slotViews, int[] slotResults) {
        AnimationDrawable animation = (AnimationDrawable) getResources().getDrawable(animationResId);
        resultView.setImageDrawable(animation);
        resultView.setVisibility(View.VISIBLE);
        animation.start();
        // Runs for 6000 ms with a tick every 500 ms. A tick's step is the remaining time divided
        // by 500, so step 8 means 4000 to 4499 ms remain, about 1.5 to 2 s after the start. The
        // timer is stored below by seat id, so a new game on the same seat replaces that seat's
        // entry, and lotteryTimer only ever refers to the newest timer.
        lotteryTimer = new CountdownTimer(seat.getId(), 6000L, 500L, new CountdownTimer.Callback() {
            @Override
            public void onTick(long millisUntilFinished) {
                // remaining time in 500 ms steps
                long step = millisUntilFinished / 500L;
                // Step 8 stops the frame animation and shows the final face. result[0] holds the
                // drawable resource id picked by the random index, not the index itself.
                if (step == 8L) {
                    AnimationDrawable drawable = animation;
                    if (drawable != null) {
                        drawable.stop();
                    }
                    if (seat.getRandomArrays() != null) {
                        int[] result = new int[1];
                        // Each branch shows a face only when the first random value is below the
                        // length of its image array. Otherwise the stopped animation stays on
                        // screen and no result message is sent.
                        if (seat.getCode().equals(ChatRoomActivity.GAME_MORA)) {
                            if (seat.getRandomArrays() != null && seat.getRandomArrays().length > 0
                                    && seat.getRandomArrays()[0] < ChatRoomActivity.this.moraImages.length) {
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
                                // Pumping number passes the raw random index to
                                // showPumpingNumberResult, not the resource id, and sends nothing
                                // through sendGameResult.
                                ChatRoomActivity.this.showPumpingNumberResult(seat, seat.getRandomArrays()[0]);
                            }
                        } else if (seat.getCode().equals(ChatRoomActivity.GAME_FLIP_COIN) && seat.getRandomArrays().length > 0
                                && seat.getRandomArrays()[0] < ChatRoomActivity.this.flipCoinImages.length) {
                            resultView.setImageResource(ChatRoomActivity.this.flipCoinImages[seat.getRandomArrays()[0]]);
                            result[0] = ChatRoomActivity.this.flipCoinImages[seat.getRandomArrays()[0]];
                            ChatRoomActivity.this.sendGameResult(seat, result);
                        }
                    }
                }
                // This check sits outside the step 8 block, so the three reels appear at steps 8,
                // 7 and 6, with about 4, 3.5 and 3 s remaining. The result is sent only when
                // slotResults holds exactly three values.
                if (seat.getCode().equals(ChatRoomActivity.GAME_SLOT_MACHINE)) {
                    ImageView[] views = slotViews;
                    if (views == null) {
                        // slotImages is rebuilt from the three slot views whenever the caller
                        // passes null.
                        ChatRoomActivity.this.slotImages = new ImageView[]{ChatRoomActivity.this.slotImageOne,
                                ChatRoomActivity.this.slotImageTwo, ChatRoomActivity.this.slotImageThree};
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
                        if (results != null && results.length == 3) {
                            ChatRoomActivity.this.sendGameResult(seat, results);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Only the user's own game clears the seat background and sets effectFinished.
                if (seat.isBySelf()) {
                    ChatRoomActivity.this.effectFinished = true;
                    ChatRoomActivity.this.seatBackground.setBackgroundColor(ChatRoomActivity.this.getResources()
                            .getColor(com.app.chatroomwidget.R.color.transparent));
                }
                resultView.setImageDrawable(null);
                // Clearing the code, bySelf and the random arrays returns the seat to its idle
                // state before the adapter redraws it.
                seat.setCode("");
                seat.setBySelf(false);
                seat.setRandomArrays(null);
                ChatRoomActivity.this.seatAdapter.updateSeat(position, seat);
                // Drops the finished seat's timer. Once none remain, the array is set to null.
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
        // Recreated here because onFinish sets it to null when the last timer ends.
        if (countdownTimers == null) {
            countdownTimers = new SparseArray<>();
        }
        countdownTimers.put(seat.getId(), lotteryTimer);
    }

    private void sendMicrophoneStatus(boolean microphone) {
        AgroaMsg msg = new AgroaMsg();
        // Broadcasts this user's microphone state to the channel as JSON with action
        // "microphoneStatus".
        msg.action = "microphoneStatus";
        msg.user_id = presenter.getCurrentUser().getId();
        msg.microphone = microphone;
        AgoraHelper.getInstance().sendChannelMessage(presenter.getChannelName(), new Gson().toJson(msg));
    }

    private void selectGiftReceiver(int position, int index, LiveSeatB seat) {
        new HashMap<>().put("src", "\u623f\u95f4");
        List<LiveSeatB> list = getSeatUsers();
        for (int i = 0; i < list.size(); i++) {
            // The seat whose user id matches the target is selected and set as gift receiver.
            // Every other seat is deselected.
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

    private void openGiftStore(LiveSeatB seat) {
        if (seat == null) {
            return;
        }
        UserForm form = new UserForm();
        form.user_id = seat.getUser_id();
        form.src = "room";
        // The gift store returns its result under request code 10086.
        goToForResult(GiftStoreActivity.class, form, 10086);
    }

    private void sendRoleChange(int roleState) {
        Intent intent = new Intent("action.user.role.change");
        UserRoleForm form = new UserRoleForm();
        form.setRolestate(roleState);
        presenter.getAppController().sendBroadcast(intent, form);
    }

    private void saveRoomInfo() {
        LiveRoomInfoP info = this.roomInfo;
        if (info != null) {
            // Writes the current seats back into the room info before it is stored. With no room
            // info, null is stored.
            info.setRoom_seats(seats);
        }
        FRuntimeData.getInstance().setLiveRoomInfoP(this.roomInfo);
    }

    private void setupPopupWindow(PopupWindow window) {
        // Focusable lets the back key dismiss the popup. A non-null background is needed on older
        // Android versions for outside touches to dismiss it.
        window.setFocusable(true);
        window.setTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setAnimationStyle(com.app.chatroomwidget.R.style.animation_camera_pop_menu);
    }

    private void playGif(String url, GifImageView gifView, float durationSeconds) {
        new GifDecodeTask(url, new GifDecodeTask.Callback() {
            @Override
            public void onDecoded(GifDrawable gifDrawable) {
                // A null decode leaves the view as it is and never sets effectFinished.
                if (gifDrawable != null) {
                    // The gif loops at most 10 times, but the view is hidden after durationSeconds
                    // either way; 2.5 s gives a 2500 ms delay.
                    gifDrawable.setLoopCount(10);
                    gifView.setImageDrawable(gifDrawable);
                    ChatRoomActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gifView.setVisibility(View.GONE);
                            gifView.setImageDrawable(null);
                            ChatRoomActivity.this.effectFinished = true;
                            ChatRoomActivity.this.seatBackground.setBackgroundColor(ChatRoomActivity.this.getResources()
                                    .getColor(com.app.chatroomwidget.R.color.transparent));
                            // The guard keeps the drawable from being recycled twice.
                            if (!gifDrawable.isRecycled()) {
                                gifDrawable.recycle();
                            }
                        }
                    }, (long) (durationSeconds * 1000.0F));
                }
            }
        }).execute("");
    }

    private void showExpressionGuide() {
        // Shown only when the room info asks for the guide.
        if (roomInfo.isShow_guide()) {
            ViewStub stub = (ViewStub) findViewById(com.app.chatroomwidget.R.id.vs_guide_expression);
            // A ViewStub leaves the layout once inflated, so this lookup returns null on later
            // calls. The guide therefore appears at most once per activity.
            if (stub == null) {
                return;
            }
            if (sendGiftsGuideView == null) {
                sendGiftsGuideView = ((ViewStub) findViewById(com.app.chatroomwidget.R.id.vs_guide_sendgifts)).inflate();
            }
            boolean sendGiftsGuideShown;
            // A visible send-gifts guide is hidden and its pending auto-hide removed. "Got it"
            // shows it again afterwards.
            if (sendGiftsGuideView.getVisibility() == View.VISIBLE) {
                sendGiftsGuideView.setVisibility(View.GONE);
                handler.removeCallbacks(hideGuideRunnable);
                sendGiftsGuideView.clearAnimation();
                sendGiftsGuideShown = true;
            } else {
                sendGiftsGuideShown = false;
            }
            AppUtils.hideSoftInput(this);
            MaterialShowcaseView showcaseView = (MaterialShowcaseView) findViewById(com.app.chatroomwidget.R.id.view_guide);
            showcaseView.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            expressionIcon.getLocationInWindow(location);
            View guideView = stub.inflate();
            View gotItView = guideView.findViewById(com.app.chatroomwidget.R.id.txt_got_it);
            // Example: screen width 1080, icon right edge 1000, icon width 80 and 12 dp = 36 px
            // give 1080 - 1000 + 40 - 36 - 14 = 70 px right margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideView.getLayoutParams();
            // align the guide with the middle of the expression icon
            layoutParams.rightMargin = DisplayInfo.screenWidth - expressionIcon.getRight() + expressionIcon.getWidth() / 2
                    - ScreenUtils.dp2px(this, 12.0F) - 14;
            LogUtil.d("XX",
                    "location:" + location[0] + "," + location[1] + ",getRight():" + expressionIcon.getRight()
                    + ",getWidth:" + expressionIcon.getWidth() + ",rightMargin:" + layoutParams.rightMargin);
            guideView.setLayoutParams(layoutParams);
            showcaseView.setOnClickListener(this);
            showcaseView.setTarget(new ViewTarget(expressionIcon, -0.05F));
            showcaseView.show(this);
            gotItView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sendGiftsGuideShown) {
                        ChatRoomActivity.this.showSendGiftsGuide();
                        ChatRoomActivity.this.sendGiftsGuideView.setVisibility(View.VISIBLE);
                    }
                    showcaseView.setVisibility(View.GONE);
                    guideView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Builds a separate chat message with the player's name, medal and segment. Both that message
     * and the seat get the result and msgType 2.
     */
    private void sendGameResult(LiveSeatB seat, int[] result) {
        LiveSeatB message = new LiveSeatB();
        message.setUser_id(seat.getUser_id());
        message.setNickname(seat.getNickname());
        message.setGameResult(result);
        message.setCode(seat.getCode());
        // A non-empty medal list takes precedence over the single medal url.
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
        seat.setGameResult(result);
        seat.setMsgType(2);
        // The message goes both to the shared topic message store and to the local list.
        AgChannelMsgManager.getInstance().addTopicMsg(message);
        addMessage(message);
    }

    /**
     * Replaces the whole message list with one message holding the given text. The stored
     * noticeMessage follows it when one exists.
     */
    private void showNoticeMessage(String text) {
        messageAdapter.clear();
        List<LiveSeatB> list = new ArrayList<>();
        LiveSeatB message = new LiveSeatB();
        message.setLiveMsg(text);
        message.setNickname("\u6d88\u606f");
        list.add(message);
        if (hasNoticeMessage) {
            list.add(noticeMessage);
        }
        messageAdapter.addMessages(list);
    }
}
