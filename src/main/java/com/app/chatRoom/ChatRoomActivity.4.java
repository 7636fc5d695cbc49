package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.fragment.InputFragment;
import com.app.chatRoom.fragment.RoomFragment;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.gift.GiftPanel;
import com.app.chatRoom.views.particle.ParticleView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.zxing.util.ScreenUtils;
import com.io.agoralib.AgoraCallback;
import com.umeng.analytics.MobclickAgent;

import lib.common.gift.ChatItem;
import lib.common.gift.GiftFlyAnimator;
import lib.common.image.ImageLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Chat room screen. Gifts are queued and played one at a time by a background thread, with seat
 * positions cached for fly animations. Game results are revealed on a timer.
 */
public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener,
        AgoraCallback, RoomEventListener2, RocketView.RocketListener, InputFragment.InputListener,
        RoomFragment.RoomFragmentListener {

    public static String MORA_CODE = "mora";

    public static String DICE_CODE = "dice";

    public static String SLOT_MACHINE_CODE = "slot_machine";

    public static String PUMPING_NUMBER_CODE = "pumping_number";

    public static String FLIPCOIN_CODE = "flipcoin";

    private ViewGroup contentContainer;

    private Thread notifyThread;

    private NetworkReceiver appReceiver;

    SeatAdapter seatAdapter;

    private d.h.b.a_2 localBroadcastManager;

    ImageLoader imageLoader;

    LiveRoomPresenter roomController;

    private PopupWindow popupWindow;

    private View effectLayer;

    private ParticleView particleView;

    private ImageView effectImage;

    private ImageView gameImageTwo;

    private View anchorView;

    private ImageView gameImageThree;

    private ImageView gameImageFour;

    private int[] redArray;

    private int[] greenArray;

    private int[] goldArray;

    private int[] moraImages;

    private int[] diceImages;

    private int[] pumpingImages;

    private View jellyView;

    private Red_packet redPacket;

    private int[] flipCoinImages;

    private GridView seatGridView;

    private ImageView[] laohujiIcons;

    private Animation jellyAnimation;

    private ListView messageListView;

    List<LiveSeatB> seatList;

    LiveRoomInfoP roomInfo;

    private ImageView roomImage;

    private TextView levelText;

    private ImageView actionImage;

    View backgroundView2;

    private boolean isRoomReady;

    CircleImageView ownerAvatar;

    private View bottomView;

    private AudioManager audioManager;

    private GiftPanel giftPanel;

    private ImageView giftIcon;

    private LinkedList<GiftNotifyB> giftQueue = null;

    // gifts played with their own animation; served before giftQueue
    private LinkedList<GiftNotifyB> giftQueue2 = null;

    private ShareDetailsP shareDetails = null;

    private final int maxSeats;

    private List<int[]> colorArrays;

    MainHandler handler;

    private Runnable jellyTask;

    InputFragment inputFragment;

    private List<ChatItem> emojiList;

    private ChatItem[] emojiArray;

    private boolean isSeatOpen;

    private boolean isFirstLoad;

    private boolean animating;

    boolean effectFinished;

    AnimationDrawable effectAnimation;

    private CountDownTimer countDownTimer;

    /**
     * The owner comes first unless the current user is the owner, followed by seated users other
     * than the current user. Seat entries from seatList are modified in place: selection is
     * cleared and receive_gift_uid set.
     */
    private List<LiveSeatB> getGiftReceivers() {
        List<LiveSeatB> list = new ArrayList<>();
        if (roomController.getCurrentUser().getId() != roomController.getRoomOwnerId()) {
            // The owner gets a fresh entry built from roomInfo rather than a seat from seatList.
            LiveSeatB ownerSeat = new LiveSeatB();
            if (!TextUtils.isEmpty(roomInfo.getAvatar_small_url())) {
                ownerSeat.setAvatar_small_url(roomInfo.getAvatar_small_url());
            }
            ownerSeat.setUser_id(roomInfo.getUser_id());
            ownerSeat.setNickname(roomInfo.getNickname());
            ownerSeat.setSelect(false);
            ownerSeat.setReceive_gift_uid(roomController.getRoomOwnerId());
            list.add(ownerSeat);
        }
        for (int i = 0; i < seatList.size(); i++) {
            // Seats with a user id of 0 or less count as empty and are left out.
            if (seatList.get(i).getUser_id() > 0
                    && seatList.get(i).getUser_id() != roomController.getCurrentUser().getId()) {
                seatList.get(i).setSelect(false);
                seatList.get(i).setReceive_gift_uid(seatList.get(i).getUser_id());
                list.add(seatList.get(i));
            }
        }
        return list;
    }

    private void showInputFragment() {
        if (inputFragment == null) {
            (inputFragment = new InputFragment()).setInputListener(this);
        }
        // A transaction is run on an already added fragment first. The add below needs the
        // fragment not added, not visible, not being removed and the activity not finishing, so it
        // is never added twice under the "inputfragment" tag.
        if (inputFragment.isAdded()) {
            getSupportFragmentManager().b().w(inputFragment).m();
        }
        if (!inputFragment.isAdded() && !inputFragment.isVisible() && !inputFragment.isRemoving() && !isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.b();
            transaction.add(inputFragment, "inputfragment");
            transaction.n();
            fragmentManager.e();
            transaction.M(inputFragment);
        }
    }

    // Seat index of a user: 8 for the room owner, 10 when the user has no seat.
    private int seatIndexOf(int userId) {
        int index = 0;
        while (true) {
            if (index < seatList.size()) {
                // A userId of 0 never matches a seat. The owner check below overrides the scan, so
                // the owner maps to 8 even while seated. Example: with the user at seat 3 of 8 and
                // not the owner, the result is 3.
                if (userId == 0 || seatList.get(index).getUser_id() != userId) {
                    index++;
                    continue;
                }
            } else {
                index = 10;
            }
            return userId == roomController.getRoomOwnerId() ? 8 : index;
        }
    }

    private void showGift(final GiftNotifyB giftNotify) {
        runOnUiThread(new Runnable() {
            public void run() {
                int senderIndex = seatIndexOf(giftNotify.getSender_id());
                int receiverIndex = seatIndexOf(giftNotify.getUser_id());
                if (giftNotify.getRender_type() != null && giftNotify.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                    if (AppUtils.isEffectsEnabled()) {
                        // animating is set only on the SVGA path with effects enabled. The notify
                        // thread holds further gifts while it is true.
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
                    // Positions are cached only once, and only after isSeatOpen is set. If a grid
                    // child is not laid out yet, the method returns early, leaves isSeatOpen
                    // false, and the next gift tries again.
                    if (!isSeatOpen) {
                        cacheSeatPositions();
                    }
                    List<Integer> seatIndices = new ArrayList<>();
                    if (giftNotify.isAllSeat() && giftNotify.getList_receiver() != null) {
                        for (int j = 0; j < giftNotify.getList_receiver().size(); j++) {
                            int userId = Integer.parseInt(giftNotify.getList_receiver().get(j));
                            // Indices up to 8 are seats or the owner; 10 means no seat, so those
                            // receivers get no flying icon. Each receiver id must be a decimal
                            // string, because parseInt throws on anything else.
                            if (seatIndexOf(userId) <= 8) {
                                seatIndices.add(Integer.valueOf(seatIndexOf(userId)));
                            }
                        }
                        if (giftNotify.isSame_room()) {
                            GiftFlyAnimator.flyToSeats(seatIndices, contentContainer, giftIcon, senderIndex,
                                    receiverIndex, emojiArray);
                        }
                    } else if (giftNotify.isSame_room()) {
                        GiftFlyAnimator.flyToSeat(giftIcon, senderIndex, receiverIndex, emojiArray);
                    }
                    if (giftNotify.getShow_ion_effects() == 1 && !TextUtils.isEmpty(giftNotify.getIon_effects_position())) {
                        showIonEffect(giftNotify);
                    }
                }
                // Banner and light effect are skipped for gift_type 2 and when pay type is empty.
                // The banner shows only for gifts in this room.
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

    /**
     * Returns the last seat holding the current user, or null when the user has no seat.
     */
    private LiveSeatB getMySeat() {
        LiveSeatB mySeat = null;
        for (LiveSeatB seat : seatList) {
            if (seat.getUser_id() == roomController.getCurrentUser().getId()) {
                mySeat = seat;
            }
        }
        return mySeat;
    }

    private void startNotifyThread() {
        // At most one notify thread runs. A live thread is kept, not replaced.
        if (notifyThread == null || !notifyThread.isAlive()) {
            notifyThread = new Thread() {
                public void run() {
                    outer:
                    while (true) {
                        int waitCount = 0;
                        try {
                            // The thread runs only while isFirstLoad is true. Once it is false the
                            // inner loop ends and the return stops the thread. Any exception,
                            // including the interrupt sent during a sleep, also ends it.
                            while (isFirstLoad) {
                                if (animating) {
                                    // wait for the running animation, giving up after 22 checks
                                    Thread.sleep(666);
                                    // waitCount restarts at 0 on each outer pass. After 23 sleeps
                                    // (about 23 × 666 = 15318 ms) the animation is treated as
                                    // finished and animating is cleared.
                                    if (++waitCount > 22) {
                                        animating = false;
                                        continue outer;
                                    }
                                    continue;
                                }
                                // Entries in giftQueue2 always go before giftQueue and skip the
                                // expiry check. showGiftAnimation is called here on this
                                // background thread; the notice text is posted to the UI thread.
                                if (giftQueue2 != null && giftQueue2.size() > 0) {
                                    final GiftNotifyB tmpNotify = giftQueue2.removeFirst();
                                    showGiftAnimation(tmpNotify);
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            showNotice(tmpNotify.getNotice_content());
                                        }
                                    });
                                    continue outer;
                                }
                                // Walking backward lets remove(i) drop expired entries without
                                // skipping the one that shifts into the removed slot.
                                for (int i = giftQueue.size() - 1; i >= 0; i--) {
                                    if (giftQueue.get(i).getExpire_time() < System.currentTimeMillis()) {
                                        giftQueue.remove(i);
                                    }
                                }
                                if (giftQueue != null && giftQueue.size() > 0) {
                                    Collections.sort(giftQueue);
                                    // The queue is sorted first, then moveSelfGiftFirst reorders
                                    // it, so the head taken next follows both steps.
                                    moveSelfGiftFirst(giftQueue);
                                    GiftNotifyB giftNotify = giftQueue.removeFirst();
                                    showGift(giftNotify);
                                    // The 2000 ms pause spaces out consecutive gifts. With nothing
                                    // queued, the idle poll below waits 1001 ms.
                                    Thread.sleep(2000);
                                    continue outer;
                                }
                                Thread.sleep(1001);
                                continue outer;
                            }
                        } catch (Exception e) {
                        }
                        return;
                    }
                }
            };
            notifyThread.start();
        }
    }

    private void initReceivers() {
        // Views are set up before receivers, the handler and panels, since later steps use them.
        initView();
        this.appReceiver = new NetworkReceiver();
        this.localBroadcastManager = d.h.b.a_2.b(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("editProflie");
        intentFilter.addAction("websocket exit_room");
        intentFilter.addAction("action.finish.liveroom");
        intentFilter.addAction("websocket game_start_or_over");
        intentFilter.addAction("websocket_normal");
        intentFilter.addAction("light_send_gift_notice");
        intentFilter.addAction("room_rank_list_notice");
        intentFilter.addAction("continuous_send_gift_notice");
        this.localBroadcastManager.c(this.appReceiver, intentFilter);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        MobclickAgent.onEvent(this, "chatroom");
        handler = new MainHandler(this);
        handler.obtainMessage(450).sendToTarget();
        giftPanel = new GiftPanel(this, roomController);
        particleView = new ParticleView(this, roomController);
    }

    private void startJellyAnimation() {
        jellyTask = new Runnable() {
            public void run() {
                jellyView.startAnimation(jellyAnimation);
                // The task reposts itself every 666 ms, so the jelly effect repeats until the task
                // is removed from the handler.
                handler.postDelayed(jellyTask, 666);
            }
        };
        jellyAnimation = AnimationUtils.loadAnimation(this, com.app.chatroomwidget.R.anim.jelly_effect_loop);
        jellyView.startAnimation(jellyAnimation);
        handler.postDelayed(jellyTask, 666);
    }

    private void stopNotifyThread() {
        // isFirstLoad is cleared before the interrupt, so the loop also stops at its next check
        // when the interrupt does not land during a sleep.
        isFirstLoad = false;
        if (notifyThread != null && notifyThread.isAlive()) {
            notifyThread.interrupt();
        }
    }

    private void playGameResult(LiveSeatB seat, int[] results, String gameType, boolean lastResult, List<Integer> seatIndices) {
        final LiveSeatB seatB = seat;
        final int[] resultsf = results;
        final String gameTypef = gameType;
        final List<Integer> flist = seatIndices;
        final boolean lastResultf = lastResult;
        countDownTimer = new CountDownTimer(6000, 500) {
            public void onTick(long millisUntilFinished) {
                // Ticks come every 500 ms over 6000 ms, so i counts down half-seconds remaining,
                // e.g. 3400 ms left gives i == 6. Slot reels appear at 8, 7 and 6, one every half
                // second. Single results appear at 6, about three seconds in.
                long i = millisUntilFinished / 500;
                if (i == 6) {
                    if (effectAnimation != null) {
                        effectAnimation.stop();
                    }
                    // resultsf[0] indexes the image arrays directly, so it must lie within their
                    // bounds. A pumping number is shown locally instead of being sent.
                    if (resultsf.length == 1) {
                        int[] fresult = new int[1];
                        if (gameTypef.equals(MORA_CODE)) {
                            effectImage.setImageResource(moraImages[resultsf[0]]);
                            fresult[0] = moraImages[resultsf[0]];
                            sendGameResult(seatB, fresult);
                        } else if (gameTypef.equals(DICE_CODE)) {
                            effectImage.setImageResource(diceImages[resultsf[0]]);
                            fresult[0] = diceImages[resultsf[0]];
                            sendGameResult(seatB, fresult);
                        } else if (gameTypef.equals(PUMPING_NUMBER_CODE)) {
                            effectImage.setImageResource(pumpingImages[resultsf[0]]);
                            fresult[0] = pumpingImages[resultsf[0]];
                            showGameResult(seatB, resultsf[0]);
                        } else if (gameTypef.equals(FLIPCOIN_CODE)) {
                            effectImage.setImageResource(flipCoinImages[resultsf[0]]);
                            fresult[0] = flipCoinImages[resultsf[0]];
                            sendGameResult(seatB, fresult);
                        }
                    }
                }

                if (resultsf.length > 1) {
                    if (gameTypef.equals(SLOT_MACHINE_CODE)) {
                        // mresult is recreated on every tick, so values stored at i == 8 and i ==
                        // 7 are gone by i == 6. That is why the third reel recomputes all three
                        // entries before sending.
                        int[] mresult = new int[3];
                        if (i == 8) {
                            laohujiIcons[0].setVisibility(View.VISIBLE);
                            // With no seat indices, the reels use the red, green and gold arrays
                            // and no result is sent. Otherwise each of the three indices must
                            // address an entry of colorArrays.
                            if (flist != null && flist.size() > 0) {
                                laohujiIcons[0].setImageResource(colorArrays.get(flist.get(0).intValue())[resultsf[0]]);
                                mresult[0] = colorArrays.get(flist.get(0).intValue())[resultsf[0]];
                            } else {
                                laohujiIcons[0].setImageResource(redArray[resultsf[0]]);
                            }
                        } else if (i == 7) {
                            laohujiIcons[1].setVisibility(View.VISIBLE);
                            if (flist != null && flist.size() > 0) {
                                laohujiIcons[1].setImageResource(colorArrays.get(flist.get(1).intValue())[resultsf[1]]);
                                mresult[1] = colorArrays.get(flist.get(1).intValue())[resultsf[1]];
                            } else {
                                laohujiIcons[1].setImageResource(greenArray[resultsf[1]]);
                            }
                        } else if (i == 6) {
                            laohujiIcons[2].setVisibility(View.VISIBLE);
                            if (flist != null && flist.size() > 0) {
                                laohujiIcons[2].setImageResource(colorArrays.get(flist.get(2).intValue())[resultsf[2]]);
                                mresult[0] = colorArrays.get(flist.get(0).intValue())[resultsf[0]];
                                mresult[1] = colorArrays.get(flist.get(1).intValue())[resultsf[1]];
                                mresult[2] = colorArrays.get(flist.get(2).intValue())[resultsf[2]];
                                sendGameResult(seatB, mresult);
                            } else {
                                laohujiIcons[2].setImageResource(goldArray[resultsf[2]]);
                            }
                        }
                    }
                }

            }

            public void onFinish() {
                effectLayer.setVisibility(View.GONE);
                // Cleanup runs only while the effect image is visible. Only the last result clears
                // the background and sets effectFinished.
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

                if (lastResultf) {
                    effectFinished = true;
                    backgroundView2.setBackgroundColor(getResources().getColor(com.app.chatroomwidget.R.color.transparent));
                }

            }
        };
        countDownTimer.start();
    }

    private void hideNoticeText() {
        // Slides the notice off to the left in 200 ms, then hides it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(levelText, "translationX", 0.0f, -ScreenUtils.getScreenWidth());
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
        for (int i = 0; i < seatAdapter.getCount(); i++) {
            ChatItem item = new ChatItem();
            View childAt = seatGridView.getChildAt(i);
            int[] location = new int[2];
            // A missing child means the grid is not fully laid out. isSeatOpen stays false and
            // emojiArray is not rebuilt.
            if (childAt == null) {
                return;
            }
            childAt.getLocationOnScreen(location);
            item.x = location[0];
            item.y = location[1];
            item.index = i;
            emojiList.add(item);
        }
        ChatItem ownerItem = new ChatItem();
        int[] ownerLocation = new int[2];
        ownerAvatar.getLocationOnScreen(ownerLocation);
        ownerItem.x = ownerLocation[0];
        ownerItem.y = ownerLocation[1];
        ownerItem.index = 8;
        emojiList.add(ownerItem);
        ChatItem giftItem = new ChatItem();
        int[] giftLocation = new int[2];
        giftIcon.getLocationOnScreen(giftLocation);
        giftItem.index = 9;
        giftItem.x = giftLocation[0];
        giftItem.y = giftLocation[1];
        emojiList.add(giftItem);
        ChatItem anchorItem = new ChatItem();
        int[] anchorLocation = new int[2];
        // The anchor position is window-relative, while the seats, owner and gift icon above use
        // screen coordinates.
        anchorView.getLocationInWindow(anchorLocation);
        anchorItem.x = anchorLocation[0];
        anchorItem.y = anchorLocation[1];
        emojiList.add(anchorItem);
        isSeatOpen = true;
        emojiArray = new ChatItem[emojiList.size()];
        emojiList.toArray(emojiArray);
    }

    private void showNotice(String content) {
        // A null notice shows nothing. Without effects enabled the text stays hidden, but the
        // animation still runs and hides it at the end.
        if (content == null) {
            return;
        }
        // Compact HTML mode needs API 24. Older versions keep the plain text of the markup only.
        if (Build.VERSION.SDK_INT >= 24) {
            levelText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
        } else {
            levelText.setText(Html.fromHtml(content).toString());
        }
        if (AppUtils.isEffectsEnabled()) {
            levelText.setVisibility(View.VISIBLE);
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(levelText, "translationX", ScreenUtils.getScreenWidth(), 0.0f);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(levelText, "alpha", new float[]{1.0f, 0.5f, 1.0f});
        objectAnimator2.setDuration(2000);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(levelText, "translationX", 0.0f, -ScreenUtils.getScreenWidth());
        objectAnimator3.setDuration(200);
        AnimatorSet animatorSet = new AnimatorSet();
        // after() makes objectAnimator3 play first, so the text slides out to the left (200 ms),
        // then slides in from the right (500 ms), then pulses its alpha (2000 ms). The whole set
        // takes 2700 ms and ends with the view hidden.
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

}
