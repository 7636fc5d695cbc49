package com.app.chatRoom;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.helper.ActionHelper;
import com.app.chatRoom.helper.ChatHostHelper;
import com.app.chatRoom.helper.ParticleEffectHelper;
import com.app.chatRoom.helper.SeatCache;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.listener.RoomEventListener2;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.ui.GiftPopupWindow;
import com.app.chatRoom.ui.SeatTimer;
import com.app.chatRoom.views.gift.GiftPanelView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.FRuntimeData;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgoraBroadInfo;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.ThemeB;
import com.app.util.LogUtil;
import com.app.util.ToastUtil;
import com.app.utils.GifDecodeTask;
import com.app.widget.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketListener, ChatHostHelper.ChatHostListener, ActionHelper.ActionListener {

    public static String PUMPING_NUMBER = "pumping_number";
    SeatAdapter seatAdapter;
    private boolean publicChatLocked;
    private Thread giftThread;
    LiveRoomPresenter roomController;
    private PopupWindow popupWindow;
    private GiftPanelView giftPanel;
    private View anchorSelfView;
    private ImageView moreButton;
    private ImageView avatarIcon;
    private List<ThemeB> themeList;
    private GridView themeGrid;
    private View emojiContentLayout;
    private MenuAdapter menuAdapter;
    private View bottomPanel;
    private View exitView;
    private View backgroundView;
    private CircleImageView ownerAvatar;
    private TextView noticeText;
    private GifImageView treasureSpinImage;
    private SVGAImageView svgaImageView;
    private Red_packet redPacket;
    private GridView seatGrid;

    //消息列表
    private ListView messageList;
    private ImageView micIcon;
    private ImageView seatIcon;
    private ImageView seatIcon2;
    private CircleImageView guestAvatar;
    private WaveView waveView;
    View backgroundView2;
    private TextView guestNickname;
    private ImageView backgroundImage2;
    private TextView hintText;
    private TextView onlineCountText;
    private View contentLayout;
    private View bonusView;
    private View topLayerView;
    private ParticleEffectHelper chatHelperView;
    private SparseArray<SeatTimer> seatTimers;
    private LiveSeatB selectedSeat;
    private boolean active = true;
    private int onlineCount = 0;
    private HashMap<String, Integer> onlineUsers = new HashMap<>();
    private HashSet<Integer> onlineIds = new HashSet<>();
    private List<int[]> laohujiArrays;
    ChatHostHelper chatHostHelper;
    boolean seatsRefreshRequested;
    private CountDownTimer countDownTimer2;

    private void setRoomBackground(String msg) {
        if (TextUtils.isEmpty(msg)) {
            backgroundView.setBackgroundResource(R.drawable.cp_liveroom_default_bg);
        } else {
            if (e.e.a.u.k_2.s()) {
                e.e.a.c_2.A(getApplication()).l().r(msg).l(new e.e.a.s.j.l_2<Drawable>() {
                    @Override
                    public void g(Drawable resource, e.e.a.s.k.f_2<? super Drawable> transition) {
                        backgroundView.setBackground(resource);
                    }
                });
            }
        }
        backgroundView.performClick();
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getAvatar_background_image_url())) {
            if (!TextUtils.isEmpty(roomInfo.getAvatar_background_image_url())) {
                e.e.a.c_2.A(getApplicationContext()).v(msg).l(new e.e.a.s.j.l_2<Drawable>() {
                    @Override
                    public void g(Drawable resource, e.e.a.s.k.f_2<? super Drawable> transition) {
                        backgroundImage2.setBackground(resource);
                    }
                });

            } else {
                backgroundImage2.setImageResource(R.drawable.cp_avatar_group_bg_default);
            }
        } else {
            backgroundImage2.setImageResource(R.drawable.cp_avatar_group_bg_default);
        }
        // An empty theme url stops here, so the room's theme url is never overwritten with an
        // empty value.
        if (TextUtils.isEmpty(msg)) return;
        roomInfo.setTheme_image_url(msg);
        // A theme missing from the loaded list triggers a reload and skips the comparison below.
        // The loaded themes arrive through onThemesLoaded.
        if (!hasTheme(msg)) {
            roomController.loadThemes(roomInfo.getId());
            return;
        }
        if (!TextUtils.isEmpty(roomInfo.getTheme_image_url())) {
            if (!roomInfo.getTheme_image_url().equals(msg)) {
                showThemes(themeList);
            }
        }
    }

    @Override
    public void onCommonsResult(final CommomsResultP commonsResult) {
        if (commonsResult == null)
            return;
        // Nothing is broadcast without a theme url. The optional fields stay null when empty, and
        // Gson leaves null fields out of the JSON.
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
        // Updates the local theme url before sending, because the channel message is meant for the
        // other members.
        roomInfo.setTheme_image_url(commonsResult.getTheme_image_url());
        AgoraHelper.getInstance().sendChannelMessage(
                roomController.getChannelName(),
                new Gson().toJson(agroaMsg)
        );
    }

    private View backgroundView3;

    @Override
    public UserForm getUserForm() {
        return (UserForm) getParam();
    }

    LiveRoomInfoP roomInfo;
    List<LiveSeatB> seats;
    CircleImageView hostAvatar;

    @Override
    public synchronized void loadSeatGif(final int position, final LiveSeatB seat, final GifImageView iv_bg) {
        new GifDecodeTask(seat.getGifPicUrl(), new GifLoadCallback(this, iv_bg, seat, position)).execute("");
    }

    private GiftPopupWindow giftHelper;


    @Override
    public void onPlayerStart() {
        LogUtil.d("room", "onPlayerStart:");
        // Animation state follows the player only while the gift popup is showing.
        if (giftHelper != null && giftHelper.isShowing()) {
            giftHelper.setPlaying(true);
            giftHelper.resumeAnimation();
        }
    }

    @Override
    public void onSeatClicked(LiveSeatB seatB) {
        // Clicks on the user's own seat or on an empty seat (user id 0) open no menu.
        if (seatB.getUser_id() == roomController.getUserDetail().getId()) return;
        if (seatB.getUser_id() == 0) return;
        selectedSeat = seatB;
        // The manager menu opens for the two checked user ids or when checkManagerExpired returns
        // true. Everyone else gets the normal user menu.
        if (roomController.getUserDetail().getId() == roomController.getGiftQuantity() || roomController.getUserDetail().getId() == roomController.getMicIndex() || roomController.checkManagerExpired()) {
            showSeatMenu(true, 10, roomController.checkManagerExpired());
        } else {
            showNormalUserMenu(10);
        }
    }

    @Override
    public void onJoinFailed(String channel, int err) {
        showToast("onHostJoinAgoraFailed:..error===" + err);
    }

    @Override
    public void onPlayerPause() {
        LogUtil.d("room", "onPlayerPause:");

        if (giftHelper != null && giftHelper.isShowing()) {
            giftHelper.setPlaying(false);
            giftHelper.pauseAnimation();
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
            // Users other than the getGiftQuantity id are blocked from the music library while
            // their own seat has its microphone disabled.
            if (roomController.getUserDetail().getId() != roomController.getGiftQuantity()) {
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
            // Sound quality 1 maps to menu action code 3; any other value maps to 1.
            if (roomInfo.getSound_quality() == 1) {
                roomController.applyMenuAction(3, action);
            } else {
                roomController.applyMenuAction(1, action);
            }
        }
    }

    /**
     * True only on the main looper's thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


    @Override
    public void sendTextMessage(String msg) {
        // Empty text is rejected with a toast before any analytics event or send happens.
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
        // A non-empty medal list takes precedence. The single medal url is used only when the list
        // is null or empty.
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

    /**
     * Applies one seat update from the channel to the local seat list. It does nothing when no
     * seats are loaded yet or when the message has no seat. The pass order matters: free the
     * sender's old seats, reset the target seat, replace it, then recompute the current user's own
     * state from the updated list.
     */
    synchronized void handleSeatMessage(AgroaMsg agroaMsg) {
        if (seats.size() == 0)
            return;
        LiveSeatB seatB = agroaMsg.seatInfo;
        if (seatB == null) return;
        SeatCache.getInstance().updateSeat(seatB);
        // -10 marks "target seat id not found", so the replacement further down is skipped.
        int microphone = -10;
        boolean inSeat = false;
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getId() == seatB.getId()) {
                microphone = i;
                // Records whether the current user held the target seat before this update. The
                // demotion toast further down depends on this earlier state.
                if (seats.get(i).getUser_id() == roomController.getUserDetail().getId())
                    inSeat = true;
            }

            // Any other seat held by the same user is emptied and its timer cancelled, so one user
            // is never shown on two seats after moving.
            if (seatB.getUser_id() == seats.get(i).getUser_id()) {
                seats.get(i).setUser_id(0);
                seats.get(i).setNickname("");
                if (seatTimers != null && seatTimers.get(seats.get(i).getId()) != null) {
                    seatTimers.get(seats.get(i).getId()).cancel();
                    seatTimers.remove(seats.get(i).getId());
                }
                seats.get(i).setCode("");
                seatAdapter.updateItem(i, seats.get(i));
                forceSeatRefresh = true;
                backgroundView2.setBackgroundColor(getResources().getColor(R.color.transparent));

            }
        }
        //清除该麦位的计时
        for (int i = 0; i < seats.size(); i++) {
            // The target seat's code and timer are reset even when its occupant did not change.
            if (seats.get(i).getId() != seatB.getId())
                continue;
            seats.get(i).setCode("");
            if (seatTimers != null && seatTimers.get(seats.get(i).getId()) != null) {
                seatTimers.get(seatB.getId()).cancel();
                seatTimers.remove(seatB.getId());
            }
            seatAdapter.updateItem(i, seats.get(i));
            forceSeatRefresh = true;
            backgroundView2.setBackgroundColor(getResources().getColor(R.color.transparent));
            break;
        }
        if (microphone != -10) {
            // The incoming seat replaces the local entry wholesale, so every field comes from the
            // message.
            seats.set(microphone, seatB);
            seatAdapter.notifyDataSetChanged();
        }
        //设置禁麦
        applyMicrophoneStates();

        // 2 is the default client role. The two user ids checked here get 1, matching the ids that
        // open the manager menu.
        int role = 2;
        if (roomController.getUserDetail().getId() == roomController.getGiftQuantity() || roomController.getUserDetail().getId() == roomController.getMicIndex()) {
            role = 1;
        }
        LiveSeatB realSeat = null;
        // Looks up the current user's seat only after the replacement, so realSeat reflects this
        // message.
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
            // The music permission change is announced only when the host changed it for this
            // seat. Either way a matching role change is sent.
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
                        setMicState3(false, true);
                    } else {
                        // The saved microphone state is keyed by room id and falls back to off
                        // when the stored value is missing.
                        if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0) {//使用已保存的麦克风状态
                            boolean apple = (Boolean) FRuntimeData.getInstance().getMapMic().get(roomInfo.getId(), Boolean.FALSE);
                            setMicState3(apple, false);
                        } else {
                            setMicState3(true, false);
                        }
                    }
                    micIcon.setEnabled(true);
                } else {
                    setMicState3(false, false);
                    micIcon.setEnabled(false);
                }
                // A muted seat sends STATE_MUTE_MIC. An open seat sends STATE_OPEN_MIC only if it
                // may also play music; otherwise nothing is sent.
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
            // Only a user who has no seat and is neither of the two checked ids is reset to
            // listener state. Those two ids keep their role and microphone.
            if (realSeat == null && roomController.getUserDetail().getId() != roomController.getGiftQuantity() && roomController.getUserDetail().getId() != roomController.getMicIndex()) {
                micIcon.setEnabled(false);
                roomController.getUserDetail().setSeatId(0);
                FRuntimeData.getInstance().setCurrentSeat(null);
                AgoraHelper.getInstance().setClientRole(role);
                setMicState3(false, false);
                avatarIcon.setVisibility(View.INVISIBLE);
                updateMusicMenu(false);
                stopMusicPlayback();
                // The demotion toast needs all four conditions: the seat was emptied, by the host,
                // status 1, and the user sat there before. Any other leave reports
                // STATE_SEAT_CLOSE.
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
    public void onMusicChanged(Music music) {
        showMusicPopup(music);
        LogUtil.d("room", "isplaying:" + AgoraEngineManager.getInstance().isPlaying());
    }

    @Override
    public void setUserMuted(int uid, boolean muted) {
        AgoraHelper.getInstance().muteRemoteAudio(uid, muted);
    }

    void bringViewToFront() {
        if (topLayerView != null) {
            topLayerView.bringToFront();
            topLayerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEnterRoomResult(String errorMsg, final int roomId) {
        // The enter-room result is handled on the UI thread through EnterRoomTask.
        runOnUiThread(new EnterRoomTask(this, errorMsg, roomId));
    }

    @Override
    public void onCreatePkClicked() {
        // Clicks the more button first, then saves room info before leaving for CreatPkActivity.
        moreButton.performClick();
        saveRoomInfo();
        goTo(CreatPkActivity.class);
    }

    @Override
    public void onThemesLoaded(List<ThemeB> themeBS) {
        showThemes(themeBS);
    }

    @Override
    public void onMessage(String message) {
        if (!TextUtils.isEmpty(message))
            showToast(message);
    }

    @Override
    public void onUserOnlineChanged(int user_id) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //主持人离开时显示离开图标
                if (user_id == roomController.getGiftQuantity() && roomController.getGiftQuantity() != roomController.getUserDetail().getId()) {
                    hostAvatar.setImageResource(R.drawable.icon_host_leave_room);
                }
                if (user_id == roomController.getMicIndex() && roomController.getMicIndex() != roomController.getUserDetail().getId()) {
                    guestAvatar.setImageResource(R.drawable.icon_host_leave_room);
                }

                //在线人数改变
                if (onlineIds != null && onlineIds.contains(user_id) && onlineCount > 1) {
                    onlineIds.remove(user_id);
                    onlineCount = onlineCount + onlineIds.size();
                    onlineCountText.setText(onlineCount + "人同时在线");
                } else {
                    // onlineUsers toggles per id. The first event records the id and lowers the
                    // count by one. A second event for the same id only drops the record.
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
        // "up" and "down" pick fixed anchors. Any other position falls back to the center particle
        // view.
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
    public void onAgoraJoin() {
        // Signalling login uses the numeric user id as a string.
        AgoraHelper.getInstance().login(roomController.getUserDetail().getId() + "");
    }

    @Override
    public void broadcastSeatChange(LiveSeatB seatB) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        agroaMsg.seatInfo = seatB;
        String content = new Gson().toJson(agroaMsg);
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), content);
    }

    @Override
    public void sendSignalMessage(SimpleLiveMsgAgora omsg) {
        // Messages with not_signalling_notify other than 0 are not relayed over the channel.
        if (omsg.not_signalling_notify == 0) {
            String content = new Gson().toJson(omsg);
            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName() + "", content);
        }
    }

    @Override
    public void togglePublicChat() {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        // Sends the inverted lock state. This method does not change publicChatLocked itself.
        agroaMsg.publicChatLock = !publicChatLocked;
        String content = new Gson().toJson(agroaMsg);
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), content);
    }

    @Override
    public void showGiftInfo(GiftInfoP gift, boolean can_send_message) {
        giftPanel.setGiftInfo(gift, can_send_message);
    }

    @Override
    public void onBroadcastMessage(final AgroaMsg agroaMsg) {
        if (agroaMsg == null)
            return;
        // The action is read here, and the switch runs on the UI thread because every branch shows
        // a toast.
        final String action = agroaMsg.action;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
                    ToastUtil.show(CpRoomActivity.this, "您已被设为旁听", 1);
                    stopMusicPlayback();
                } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {
                    // The role-change broadcast goes out before leaveRoom, so receivers are told
                    // before the room is left.
                    Intent intent = new Intent("action.user.role.change");
                    intent.putExtra("action.user.role.change",
                            AgoraBroadInfo.STATE_LEAVE_ROOM);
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
    public void onSeatsRefreshRequested(String channelName) {
        seatsRefreshRequested = true;
        // Re-applies the current user to the seat they already hold. Empty seats and other users'
        // seats are skipped.
        for (LiveSeatB seat : seats) {
            if (seat.getUser_id() == 0) continue;
            if (seat.getUser_id() == roomController.getUserDetail().getId()) {
                roomController.applyUserToSeat(roomController.getUserDetail().getId(), seat.getId());
            }
        }
    }

    @Override
    public void onLiveMessage(String liveMsg) {
        LiveSeatB seatB = new LiveSeatB();
        // Message type 4 carries plain live text in a seat bean through the seat-change path.
        seatB.setMsgType(4);
        seatB.setLiveMsg(liveMsg);
        notifySeatChanged(seatB);
    }

}
