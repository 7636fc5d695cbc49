package com.app.chatRoom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.adapter.UserListAdapter;
import com.app.chatRoom.chat.ActionListenerHost;
import com.app.chatRoom.chat.ChatHost;
import com.app.chatRoom.chat.ChatRecordManager;
import com.app.chatRoom.helper.CountdownTimer;
import com.app.chatRoom.helper.EffectManager;
import com.app.chatRoom.helper.GiftPopupWindow;
import com.app.chatRoom.helper.ThemeManager;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.listener.RoomEventListener2;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.gift.GiftPanel;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketListener, ActionListenerHost.ActionListener, ChatHost.ChatHostListener {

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
        // Only one of lock and unlock is shown, chosen by roomLocked.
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
                // A visible guest seat grid sends mode 1 and a hidden one sends mode 2; the button
                // label above follows the same visibility.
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
                                // The host exit only leaves the room here; this path does not
                                // finish the activity.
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
                                // Empty input sends nothing and shows a toast; non-empty text is
                                // passed to changeRoomNotice.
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
                                // A ROOMOPEN action goes out on the channel so other members are
                                // told, then the room data is refreshed.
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
        final int giftId = giftType;
        Button sendGiftButton = (Button) bottomView.findViewById(R.id.btn_send_gift);
        Button checkInfoButton = (Button) bottomView.findViewById(R.id.btn_checkuser_info);
        Button cancelButton = (Button) bottomView.findViewById(R.id.btn_cancle);
        Button followButton = (Button)bottomView.findViewById(R.id.btn_follow_user);
        // selectedSeat must be set before this menu opens. A seat with user_id 0 has no user, so
        // there is no follow option.
        if (selectedSeat.getUser_id() == 0) {
            followButton.setVisibility(View.GONE);
        }
        sendGiftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gift type 10 opens the gift store for this seat; any other type opens the gift
                // panel with the seat's user first.
                if (giftId == 10) {
                    goToGiftStore(selectedSeat);
                } else {
                    moveGiftUserToTop(findSeatIndex(roomController.getUserDetail().getId()), giftId, selectedSeat);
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
                AppControllerFacade.getAppController2().openUserInfo(form);
                // Cleared once the profile has opened.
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
                // Leaves the room, then unregisters Agora, then closes the activity; this menu,
                // unlike the host exit, finishes the activity itself.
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
                // The room id is appended to the complaint path so the report refers to this room.
                roomController.getNavigator().getRouter().openUrl("/m/complaints?room_id=" + roomController.getRoomId(), true);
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
            listAdapter.updateItem(seat);
        }
    }

    /**
     * Game codes that are compared with LiveSeatB.getCode() to choose the result pictures.
     */
    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_PUMPING_NUMBER = "pumping_number";
    public static String GAME_FLIP_COIN = "flipcoin";
    public static WeakReference<CpRoomActivity> activityRef;

    List<LiveSeatB> seats;

    private d.h.b.a_2 broadcastManager;
    LiveRoomPresenter roomController;
    private boolean roomLocked;
    private int seatMode;
    private int[] effectResIds;
    private int[] moraResIds;
    private int[] diceResIds;
    private int[] numberResIds;
    private int[] coinResIds;
    private View exitView;
    private GridView seatGrid;
    private ListView messageList;
    private View contentView;
    private TextView titleText;
    private SVGAImageView svgaView;
    private Red_packet redPacket;
    private View bannerContainer;
    private View popupContentView;
    private GifImageView blastGifView;
    private ImageView overlayImage;
    boolean inMicMode;

    private UserListAdapter listAdapter;

    private PopupWindow hostMenuPopup;
    private PopupWindow exitPopup;
    private View bottomView;
    private PopupWindow giftPopup;
    private boolean publicChatLocked;
    private GiftReceiver giftReceiver;
    private ImageView giftIcon;
    private ImageView heartIcon;
    private ImageView coinIcon;
    private ImageView chatIcon;
    private ImageView searchIcon;
    private ImageView slotIcon1;
    private ImageView slotIcon2;
    private ImageView slotIcon3;
    private ImageView[] slotMachineIcons;
    private ImageView[] iconViews;
    private boolean roomAvailable = true;
    private HashMap<String, Integer> onlineUsers = new HashMap<>();
    Handler handler;
    ActionListenerHost actionListenerHost;
    private List<e.c.c.d_2> chatItems;
    private boolean effectPlaying;
    private ObjectAnimator badgeAnimator;
    private ObjectAnimator diceAnimator;
    private AnimatorSet animatorSet;
    private boolean bannerShowing;
    private ObjectAnimator bannerAnimator;
    private WaveView leftWave;
    private WaveView waveView;
    private View bonusView;
    View gameBackgroundView;
    SeatAdapter seatAdapter;
    private CircleImageView guestAvatar;
    private LiveSeatB selectedSeat;
    private GiftPopupWindow giftHelper;
    private GiftPanel giftPanel;
    private SparseArray<CountdownTimer> seatTimers;
    private CountdownTimer currentEffect;
    boolean canPlayGame;
    private CountDownTimer countDownTimer;

    private void releaseResources() {
        // Cleared first, so code reaching the activity through activityRef no longer finds it
        // while teardown runs.
        activityRef = null;
        if (giftHelper != null && giftHelper.isShowing()) {
            giftHelper.dismiss();
        }
        if (svgaView != null) {
            svgaView.stopAnimation();
        }
        roomController.onViewDestroy();

        if (giftReceiver != null) {
            // The receiver is unregistered and set to null, so a second call skips this block.
            broadcastManager.f(giftReceiver);
            giftReceiver = null;
        }
        stopGiftThread();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The dice and badge animators are nulled together with the set that holds them.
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
            // Seat timers are dropped from the map, and the map is set to null.
            seatTimers.clear();
        }
        seatTimers = null;
        giftHelper = null;
        EffectManager.getInstance().release();
        ThemeManager.getInstance().release();
        ThirdManager.getInstance().releaseManager(this);
        AgoraEngineManager.getInstance().unregister(this);
        MobclickAgent.onEvent(this, "chatroom");
        ChatRecordManager.getInstance().reset();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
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
        // Empty seats (user_id 0 or less) are skipped. A seated user is muted when their
        // microphone is off and unmuted when it is on.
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
        // Each match is swapped with index 0. With several of the user's own notifications, the
        // last one found ends at the head and the earlier head moves into the matching slot.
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
    private synchronized void playSeatGameAnimation(final int position, int animResId, final ImageView resultView, final LiveSeatB seat,
                                                    final ImageView[] slotIcons, final int[] slotResults) {
        final AnimationDrawable animation = (AnimationDrawable) getResources().getDrawable(animResId);
        resultView.setImageDrawable(animation);
        resultView.setVisibility(View.VISIBLE);
        animation.start();
        // Runs 6000 ms with a 500 ms interval; each tick turns the time left into a step, so 3820
        // ms left gives 3820 / 500 = 7. The timer is stored in currentEffect and also in
        // seatTimers under the seat id.
        currentEffect = new CountdownTimer(seat.getId(), 6000L, 500L, new CountdownTimer.Callback() {
            @Override
            public void onTick(long millisUntilFinished) {
                long step = millisUntilFinished / 500L;
                // Step 7 covers 3500 to 3999 ms left. The animation stops here and the result is
                // shown once, provided the seat still carries random values.
                if (step == 7L) {
                    if (animation != null) {
                        animation.stop();
                    }
                    if (seat.getRandomArrays() != null) {
                        int[] result = new int[1];
                        // The first random value is used as an index into the game's picture
                        // array. It is used only when it is below the array length, so an
                        // out-of-range value shows no result.
                        if (seat.getCode().equals(GAME_MORA)) {
                            if (seat.getRandomArrays() != null && seat.getRandomArrays().length > 0
                                    && seat.getRandomArrays()[0] < moraResIds.length) {
                                resultView.setImageResource(moraResIds[seat.getRandomArrays()[0]]);
                                // result holds the picture resource id, not the raw random value;
                                // showGameResult receives that id.
                                result[0] = moraResIds[seat.getRandomArrays()[0]];
                                showGameResult(seat, result);
                            }
                        } else if (seat.getCode().equals(GAME_DICE)) {
                            if (diceResIds != null && seat.getRandomArrays() != null
                                    && seat.getRandomArrays().length > 0
                                    && seat.getRandomArrays()[0] < diceResIds.length) {
                                resultView.setImageResource(diceResIds[seat.getRandomArrays()[0]]);
                                result[0] = diceResIds[seat.getRandomArrays()[0]];
                                showGameResult(seat, result);
                            }
                        } else if (seat.getCode().equals(GAME_PUMPING_NUMBER)) {
                            if (numberResIds != null && seat.getRandomArrays() != null
                                    && seat.getRandomArrays().length > 0
                                    && seat.getRandomArrays()[0] < numberResIds.length) {
                                resultView.setImageResource(numberResIds[seat.getRandomArrays()[0]]);
                                result[0] = numberResIds[seat.getRandomArrays()[0]];
                                // Unlike the other games, the number game passes the raw random
                                // value instead of the picture id.
                                showPumpingNumberResult(seat, seat.getRandomArrays()[0]);
                            }
                        } else if (seat.getCode().equals(GAME_FLIP_COIN) && seat.getRandomArrays().length > 0
                                && seat.getRandomArrays()[0] < coinResIds.length) {
                            resultView.setImageResource(coinResIds[seat.getRandomArrays()[0]]);
                            result[0] = coinResIds[seat.getRandomArrays()[0]];
                            showGameResult(seat, result);
                        }
                    }
                }
                // The slot machine shows its three icons on successive steps: 8 (4000 to 4499 ms
                // left), 7, then 6.
                if (seat.getCode().equals(GAME_SLOT_MACHINE)) {
                    ImageView[] icons = slotIcons;
                    // When the caller passes no icon views, the three icon fields are gathered
                    // into slotMachineIcons and used instead.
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
                        // The slot result is reported only when exactly three values were
                        // supplied, and only at step 6, after the last icon is shown.
                        if (slotResults != null && slotResults.length == 3) {
                            showGameResult(seat, slotResults);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Only a game the user started themself clears the game background and allows a
                // new game.
                if (seat.isBySelf()) {
                    canPlayGame = true;
                    gameBackgroundView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                resultView.setImageDrawable(null);
                // Resets the seat's game state before the adapter redraws it, so the row shows no
                // game.
                seat.setCode("");
                seat.setBySelf(false);
                seat.setRandomArrays(null);
                seatAdapter.updateItem(position, seat);
                // Drops this seat's timer from the map. When the map is empty it is set to null,
                // and the next call creates it again.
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
        // A new game on the same seat replaces the earlier entry for that seat id.
        seatTimers.put(seat.getId(), currentEffect);
    }

    private void sendMicrophoneStatus(boolean microphone) {
        AgroaMsg msg = new AgroaMsg();
        // Sends the user's own id and microphone state to everyone on the room's channel.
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
        List<LiveSeatB> list = getGiftTargets();
        for (int i = 0; i < list.size(); i++) {
            if (seat.getUser_id() == list.get(i).getUser_id()) {
                list.remove(i);
            }
        }
        // Marks the seat's user as the receiver and places the seat first, so the panel opens with
        // this user at the top of the list.
        seat.setReceive_gift_uid(seat.getUser_id());
        list.add(0, seat);
        giftPanel.setReceivers(list);
        giftPanel.show();
    }

    private void goToGiftStore(LiveSeatB seat) {
        UserForm form = new UserForm();
        form.user_id = seat.getUser_id();
        form.src = "room";
        goToForResult(GiftStoreActivity.class, form, 10086);
    }

    private void notifyRoleChange(int role) {
        // Broadcasts the new role under the action "action.user.role.change".
        Intent intent = new Intent("action.user.role.change");
        UserRoleForm form = new UserRoleForm();
        form.setRolestate(role);
        roomController.getNavigator().sendBroadcast(intent, form);
    }
}
