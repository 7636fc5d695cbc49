package com.app.chatRoom;

import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.popup.SeatCache;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.seat.CountdownTimer;
import com.app.chatRoom.seat.MusicPopupWindow;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gift.GiftPanel;
import com.app.chatRoom.views.particle.ParticleView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.RankNoticeB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.ThemeB;
import com.app.util.LogUtil;
import com.app.util.ToastUtil;
import com.app.utils.GifLoadHelper;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.AgoraHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener,
        RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketListener,
        ActionListenerHost.ActionListener,
        ChatHost.ChatHostListener {

    private static final int ACTIVITY_REQUEST_CODE = 10086;
    public static String FLIPCOIN_CODE = "flipcoin";

    private LiveSeatB currentSeat;
    private SparseArray<CountdownTimer> countdownTimers;
    SeatAdapter seatAdapter;
    LiveRoomPresenter roomController;
    private ImageView hostButton;
    private ImageView adminBadgeView;
    private PopupWindow popupWindow;
    private ImageView actionIcon;
    private View bottomPanel;
    private View coverView;
    private ViewPager viewPager;
    private PopupWindow optionsPopupWindow;
    private ParticleView particleView;
    private TextView titleText;
    private RocketView rocketView;
    private Red_packet redPacket;
    private GridView seatGrid;
    private Animation animation;
    private ListView messageListView;
    List<LiveSeatB> seatList;
    LiveRoomInfoP roomInfo;
    private PkActionInfoP pkInfo;
    private ImageView micIcon;
    View backgroundView2;
    private View bottomBar2;
    private boolean isRefreshing;
    CircleImageView hostAvatar;
    private View bottomBar3;
    private WaveView waveView;
    private TextView memberCountText;
    // Whether the public chat is currently locked
    private boolean hasGuideSeat;
    private TextView onlineCountView;
    private TextView followHostText;
    private GiftPanel giftPanel;
    private View contentView;
    private GridView actionMenuGrid;
    private boolean isGameRunning = false;
    private int onlineCount = 0;
    private SparseIntArray enteredUsers = new SparseIntArray();
    private HashSet<Integer> enteredUserIds = new HashSet<>();
    // Last server time received with a seat update
    private long lastClickTime;
    private long lastRefreshTime;
    private FamilyRankView familyRankView;
    boolean effectFinished;
    private MusicPopupWindow musicController;

    @Override
    public UserForm getUserForm() {
        return (UserForm) getParam();
    }

    @Override
    public void onHostSeatChanged(LiveSeatB seatInfo) {
        if (seatInfo.getUser_id() != roomController.getUserDetail().getId() && seatInfo.getUser_id() > 1) {// 不是我本人进行操作时
            currentSeat = seatInfo;
            if (roomController.getUserDetail().getId() == roomController.getGiftQuantity() || roomController.checkManagerExpired())// 如果是房主点击、管理员点击
            {
                showSeatMenu(true, 10, roomController.checkManagerExpired());
            } else {
                showNormalUserPopup(10);
            }
        }
    }

    @Override
    public void onHostJoinAgoraFailed(String channelName, int errorCode) {
        showToast("onHostJoinAgoraFailed:.." + "error===" + errorCode);
    }

    @Override
    public void onMenuAction(MenuActionItemB menuActionItem) {
        if ("action_theme".equals(menuActionItem.action)) {
            actionMenuGrid.setVisibility(View.GONE);
            bottomBar3.setVisibility(View.VISIBLE);
        } else if ("action_muisc".equals(menuActionItem.action)) {

            bottomPanel.setVisibility(View.GONE);
            bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
            if (roomController.getUserDetail().getId() != roomController.getGiftQuantity()) {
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
            if (roomInfo.getSound_quality() == 1) {
                roomController.applyMenuAction(3, menuActionItem);
            } else {
                roomController.applyMenuAction(1, menuActionItem);
            }
        }
    }

    public boolean isMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    // Applies a seat change received over the signalling channel
    synchronized void handleSeatModifyMsg(final AgroaMsg msgBean) {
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
            if (seat.getId() == seatInfo.getId() && seatInfo.getLastUpdateSeatTime() != 0 && seatInfo.getLastUpdateSeatTime() < seat.getLastUpdateSeatTime()) {
                LogUtil.debug("receiveChannelMsgModifySeat", "confirm.." + seatInfo.getLastUpdateSeatTime());
                return;
            }
        }
        SeatCache.getInstance().cache(seatInfo);
        int index = -1;
        boolean isReplaceSeat = false;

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
        if (index != -1) {
            seatList.set(index, seatInfo);
            seatAdapter.notifyDataSetChanged();
        }

        syncMicrophones();
        int newMicState = 2;
        if (roomController.getUserDetail().getId() == roomController.getGiftQuantity()) {
            newMicState = 1;
        }

        LiveSeatB mySeat = null;
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                mySeat = seatList.get(i);
                adminBadgeView.setVisibility(View.VISIBLE);
                break;
            }
        }
        if (seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
            if (seatInfo.isByHost()) {
                //房主抱你上麦
                LiveSeatB seatInfoTemp = seatInfo;
                if (isFinishing()) {
                    return;
                }
                LiveSeatB seatInfo3 = new LiveSeatB();
                seatInfo3.setByHost(false);
                seatInfo3.setUser_id(seatInfo.getUser_id());
                seatInfo3.setId(seatInfo.getId());

                showInviteDialog(seatInfoTemp);


            }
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
            if (mySeat != null) {
                roomController.getUserDetail().setSeatId(mySeat.getId());
                micIcon.setEnabled(mySeat.isMicrophone());
                FRuntimeData.getInstance().setCurrentSeat(mySeat);
                if (!mySeat.isByHost()) {

                    AgoraHelper.getInstance().setClientRole(1);
                }
                if (mySeat.isMicrophone()) {

                    if (mySeat.isByHost()) {
                        setMicState2(false, true);
                    } else {
                        if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0) {
                            setMicState2(FRuntimeData.getInstance().getMapMic().get(roomInfo.getId(), false), false);
                        } else {

                            setMicState2(true, false);
                        }
                    }
                    micIcon.setEnabled(true);
                } else {
                    setMicState2(false, false);
                    micIcon.setEnabled(false);
                }
                if (!mySeat.isMicrophone()) {
                    //上麦，该麦位禁麦,通知角色变更
                    changeRole(UserRoleForm.STATE_MUTE_MIC);
                } else if (mySeat.isMicrophone() && mySeat.isCan_play_music()) {
                    //上麦，该麦位开麦，有音乐权限,通知角色变更
                    changeRole(UserRoleForm.STATE_OPEN_MIC);
                }

                adminBadgeView.setVisibility(View.VISIBLE);
                updateMusicMenu(mySeat.isCan_play_music());
                stopMusic();


            }

        } else if (mySeat == null && roomController.getUserDetail().getId() != roomController.getGiftQuantity()) {
            //下麦
            micIcon.setEnabled(false);
            roomController.getUserDetail().setSeatId(0);
            FRuntimeData.getInstance().setCurrentSeat(null);
            AgoraHelper.getInstance().setClientRole(newMicState);
            setMicState2(false, false);
            adminBadgeView.setVisibility(View.INVISIBLE);
            updateMusicMenu(false);
            stopMusic();
            if (seatInfo.getUser_id() == 0 && seatInfo.isByHost() && isReplaceSeat && seatInfo.getStatus() == 1) {
                ToastUtil.show(this, "你被设为旁听", 1);
                changeRole(UserRoleForm.STATE_LEAVE_SEAT);
            } else {
                changeRole(UserRoleForm.STATE_SEAT_CLOSE);
            }
        }
        if (msgBean.service_time > 0) {
            lastClickTime = msgBean.service_time;
        }
    }

    void showSeatOverlay() {
        if(contentView != null){
            contentView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void sendTopicMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, "亲，不能发表空的信息哟！", 1).show();
            return;
        }
        MobclickAgent.onEvent(getActivity(), "10008", new HashMap());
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
        if (seatId != roomController.getGiftQuantity()) {
            AgoraHelper.getInstance().muteRemoteAudio(seatId, mute);
        }

    }



    @Override
    public void onAgoraError(String errorMsg, int errorCode) {

        runOnUiThread(new LiveMsgSender(this, errorMsg, errorCode));
    }

    @Override
    public void onPkStart() {
        hostButton.performClick();
        saveLiveRoomInfo();
        if (pkInfo != null)
            FRuntimeData.getInstance().getLiveRoomInfoP().setPk_history(pkInfo);
        goTo(CreatPkActivity.class);
    }

    @Override
    public void onSummonRequest() {
        if (isFinishing()) return;
        hostButton.performClick();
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

                if (onlineCount == roomController.getGiftQuantity() && roomController.getGiftQuantity() != roomController.getUserDetail().getId()) {
                    hostAvatar.setImageResource(R.drawable.icon_host_leave_room);
                }
                if (enteredUserIds != null && enteredUserIds.contains(onlineCount) && ChatRoomActivity.this.onlineCount > 1) {
                    enteredUserIds.remove(onlineCount);
                    ChatRoomActivity.this.onlineCount += enteredUserIds.size();
                    onlineCountView.setText("在线：" + ChatRoomActivity.this.onlineCount
                    );
                } else if (ChatRoomActivity.this.onlineCount > 1 && enteredUsers != null) {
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
        if (liveMsg.not_signalling_notify == 0)
            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName() + "", new Gson().toJson(liveMsg));
    }


    @Override
    public void togglePublicChatLock() {
        AgroaMsg msgBeanTemp = new AgroaMsg();
        msgBeanTemp.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        msgBeanTemp.publicChatLock = !hasGuideSeat;
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msgBeanTemp));
    }

    @Override
    public void onGiftReceived(GiftInfoP gift, boolean update) {
        giftPanel.updateGiftInfo(gift, update);
    }

    @Override
    public void onKickUser(int userId) {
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
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setMsgType(4);
        liveSeatB.setLiveMsg(msg);
        sendSeatMsg(liveSeatB);
        AgChannelMsgManager.getInstance().addTopicMsg(liveSeatB);
    }
}
