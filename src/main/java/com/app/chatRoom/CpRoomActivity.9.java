package com.app.chatRoom;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.RoomAdapter;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.popup.GiftPanelController;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.gift.GiftPanel;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.agora.SeatAgora;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.widget.CircleImageView;
import com.app.widget.SessionManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraCallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;

import lib.common.model.ChatItem;
import lib.common.image.ImageLoader;

import io.agora.rtc.IRtcEngineEventHandler;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener,
        RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketListener,
        ActionListenerHost.ActionListener, ChatHost.ChatHostListener {

    private RoomAdapter roomAdapter;
    private GiftPanelController pkManager;
    ImageLoader imageLoader;
    LiveRoomPresenter roomController;
    private GiftPanel giftPanel;
    private ImageView micButton;

    private Runnable pendingTask;

    private ImageView badgeImage;
    private GridView themeGrid;
    private View emojiContentLayout;
    private View emojiView;
    private View bottomPanel;
    private boolean dataLoaded;
    private View bottomPanel2;
    private View contentView;
    private TextView titleText;
    private TextView countText;
    private GifImageView blastGifView;
    private RocketView rocketView;
    private SVGAImageView svgaView;
    private FamilyRankView familyRankView;
    private Red_packet redPacket;
    private GridView seatGrid;
    private ListView messageList;
    private int[] diceArray;
    LiveRoomInfoP roomInfo;
    List<LiveSeatB> seats;
    private int[] greenArray;
    private ImageView backgroundImage2;
    CircleImageView hostAvatar;
    boolean inMicMode;
    private CircleImageView guestAvatar;
    private AudioManager audioManager2;
    private WaveView leftWave;
    private WaveView waveView;
    private View backgroundView3;
    private ImageView avatarImage4;
    private View bonusView;
    private View redPacketView;
    private TextView redPacketCountText;
    private ImageView giftImage;
    private LinearLayout indicatorLayout2;
    private LiveSeatB selectedSeat;

    private boolean isActive = true;
    private boolean isClosed = false;
    private ShareDetailsP shareDetails = null;

    Handler handler;
    private List<ChatItem> chatItems;
    private ObjectAnimator animator;
    private String clientUrl;
    private LinkedList<RoomNotice> noticeQueue;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Status bar and keep-screen-on flags are set before super runs. initRoom must run after
        // setContentView so the layout's views exist.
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
                RoomNotice norice = null;
                if (noticeQueue != null && noticeQueue.size() > 0) {
                    norice = noticeQueue.removeFirst();
                    showRoomNotice(norice);
                }

                // The task always reposts itself. With an empty queue or expire_time 0 it waits
                // 8000 ms; expire_time 5 gives 5 * 1000 = 5000 ms before the next notice.
                handler.postDelayed(this, null != norice && 0 != norice.expire_time ? norice.expire_time * 1000 : 8000);
            }
        };
        // The first run happens on the next loop pass, so a notice already queued is shown without
        // the 8-second wait.
        handler.post(pendingTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen the diamond balance is refreshed. A null result or a gift panel
        // that is not built yet leaves the panel unchanged.
        this.roomController.loadUserDetail(new DataCallback<UserDetailP>() {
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
            // Both sender and receiver positions come from this device's seat list and travel in
            // the channel message with the gift.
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
        } else if (requestCode == 200 && SessionManager.getInstance().shouldCloseRoom(CpRoomActivity.this)) {
            onBackPressed();
            roomController.unregisterAgora();
            finish();
        }

        // Every result is also passed to ThirdManager, including the ones handled above.
        ThirdManager.getInstance().LoginResult(getApplicationContext(), requestCode, resultCode, date);
    }

    @Override
    public void onListReceived(List<String> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }

        });
    }

    @Override
    public void onRoomActivities(RoomActivitiesP activitiesP) {
        showActivities(activitiesP);
        if (null != activitiesP.getBoom_gift()) {
            rocketView.showBoomGift(activitiesP.getBoom_gift(), true);
        }

        // The badge shows whenever an icon exists. clientUrl is replaced only by a non-empty URL,
        // so a game without a URL keeps the previous link or opens nothing.
        if (null != activitiesP.getGame() && !TextUtils.isEmpty(activitiesP.getGame().getIcon())) {
            if (!TextUtils.isEmpty(activitiesP.getGame().getUrl())) {
                this.clientUrl = activitiesP.getGame().getUrl();
            }

            badgeImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(activitiesP.getGame().getIcon(), badgeImage);
        }

        if (null != activitiesP.getPk_history()) {
            // The PK history is marked as action type 1 before it is handed to the panel.
            activitiesP.getPk_history().actionType = 1;
            pkManager.showPkAction(activitiesP.getPk_history());
        }

        // The view is hidden for a missing packet or a count of 0. redPacket keeps the last packet
        // that had a count above 0.
        Red_packet packet = activitiesP.getRed_packet();
        if (null != packet && packet.num > 0) {
            this.redPacket = packet;
            redPacketView.setVisibility(View.VISIBLE);
            redPacketCountText.setText(packet.num + "");
        } else {
            redPacketView.setVisibility(View.GONE);
        }

        // Rank info is shown only when the notice, its rank info and its URL are all present.
        if (null != activitiesP.getRank_list_notice() && null != activitiesP.getRank_list_notice().getRank_info() && !TextUtils.isEmpty(activitiesP.getRank_list_notice().getUrl())) {
            this.familyRankView.setRankInfo(activitiesP.getRank_list_notice().getRank_info(), activitiesP.getRank_list_notice().getUrl());
        }
    }

    @Override
    public void performMicClick() {
        this.micButton.performClick();
    }

    /**
     * Agora reports the local user with uid 0 rather than their real id, so that entry is matched
     * by the current user's id against both hosts and then the seats. A volume above 20 counts as
     * speaking.
     */
    @Override
    public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> volumeInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < volumeInfo.size(); i++) {
                    IRtcEngineEventHandler.AudioVolumeInfo info = volumeInfo.get(i);
                    if (info.uid == 0) {
                        if (roomController.getHostId() == roomController.getCurrentUser().getId() && info.volume > 20) {
                            leftWave.startWave();
                        } else if (roomController.getOtherHostId() == roomController.getCurrentUser().getId() && info.volume > 20) {
                            waveView.startWave();
                        } else {
                            for (int j = 0; j < seats.size(); j++) {
                                if (roomController.getCurrentUser().getId() == seats.get(j).getUser_id() && info.volume > 20 && seats.get(j).isMicrophone()) {
                                    // A null grid returns from the whole runnable, so this
                                    // callback schedules neither seat requests for later entries
                                    // nor the 2-second reset.
                                    if (seatGrid == null) return;
                                    // The grid's child index is taken as the seat index; a seat
                                    // without a child view gets no wave.
                                    View itemView = seatGrid.getChildAt(j);
                                    if (null != itemView) {
                                        // This local variable hides the waveView field that
                                        // belongs to the right-hand host.
                                        WaveView waveView = (WaveView) itemView.findViewById(R.id.view_voice_border);
                                        waveView.startWave();
                                    }
                                }
                            }
                        }
                    } else if (info.uid == roomController.getHostId()) {
                        // The left host's wave is only started here; it is turned off only by the
                        // delayed reset.
                        if (info.volume > 20) {
                            leftWave.startWave();
                        }
                    } else if (info.uid == roomController.getOtherHostId()) {
                        if (info.volume > 20) {
                            waveView.startWave();
                        } else {
                            waveView.stopWave();
                        }
                    } else {
                        for (int j = 0; j < seats.size(); j++) {
                            if (info.uid == seats.get(j).getUser_id() && info.volume > 20 && seats.get(j).isMicrophone()) {
                                View itemView = seatGrid.getChildAt(j);
                                if (null != itemView) {
                                    ((WaveView) itemView.findViewById(R.id.view_voice_border)).startWave();
                                }
                            }
                        }
                    }

                    // The local entry stops here, so only remote speakers can trigger the seat
                    // request below.
                    if (volumeInfo.get(i).uid == 0) {
                        continue;
                    }

                    // Any remote speaker who is not on a seat is requested onto seat 0 by the
                    // presenter.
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
                                    waveView.stopWave();
                                }
                            }
                        }

                        leftWave.stopWave();
                        waveView.stopWave();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void syncSeatInfo(final SimpleSeatAgoraInfoB simpleSeatAgoraInfoB) {
        SeatAgora seatAgora = new SeatAgora();
        seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        seatAgora.seatInfo = simpleSeatAgoraInfoB;
        // The message carries the seat info's last update time as service_time.
        seatAgora.service_time = simpleSeatAgoraInfoB.getLastUpdateSeatTime();
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(seatAgora));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The room guide is requested on every focus gain while the gift image exists.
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
            // Either host gets the host menu, but only once room info with a channel name has
            // loaded; until then the tap does nothing.
            if (roomController.getCurrentUser().getId() == roomController.getHostId() || roomController.getCurrentUser().getId() == roomController.getOtherHostId()) {
                if(roomInfo != null && !TextUtils.isEmpty(roomInfo.getChannel_name())){
                    showHostMenu();
                }
            } else {
                showExitMenu();
            }
        } else if (i == R.id.img_room_gift) {
            giftPanel.setReceivers(buildGiftReceivers());
            giftPanel.show();

        } else if (i == R.id.imgb_speaker) {

            // The speaker toggle is driven by isActive and the mic toggle by isClosed; the methods
            // called decide the new state.
            setSpeakerState3(isActive);

        } else if (i == R.id.imgb_mic) {
            setMicState3(isClosed, true);

        } else if (i == R.id.imgb_chat) {
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
                emojiContentLayout.setVisibility(View.GONE);
            }
            backgroundView3.setBackgroundColor(getResources().getColor(R.color.transparent));
            showChatDialog();
        } else if (i == R.id.img_host_avatar) {
            // Tapping your own host avatar logs analytics event 10013 and opens your profile.
            // Tapping another host's avatar builds a temporary seat for selectedSeat and opens the
            // user menu at position 4.
            if (roomController.getCurrentUser().getId() == roomController.getHostId()) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "房间");
                MobclickAgent.onEvent(this, "10013", map);
                UserForm form = new UserForm();
                AppControllerFacade.getAppController2().openUserInfo(form);
            } else {
                selectedSeat = new LiveSeatB();
                selectedSeat.setUser_id(roomController.getHostId());
                selectedSeat.setNickname(roomInfo.getNickname());
                selectedSeat.setAvatar_small_url(roomController.getHostAvatarUrl());
                showNormalUserMenu(4);
            }

        } else if (i == R.id.img_host_avatar_right) {
            if (roomController.getCurrentUser().getId() == roomController.getOtherHostId()) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "房间");
                MobclickAgent.onEvent(this, "10013", map);
                UserForm form = new UserForm();
                AppControllerFacade.getAppController2().openUserInfo(form);
            } else {
                // Same as the left avatar, but for the other host at menu position 5; roomInfo and
                // its other_user must be non-null here.
                selectedSeat = new LiveSeatB();
                selectedSeat.setUser_id(roomController.getOtherHostId());
                selectedSeat.setNickname(roomInfo.getOther_user().getNickname());
                selectedSeat.setAvatar_small_url(roomInfo.getOther_user().getAvatar_small_url());
                showNormalUserMenu(5);
            }

        } else if (i == R.id.icon_more) {
            // With the panel open, the first tap swaps the emoji view for the bottom panel and the
            // second tap closes it. Either way the theme grid is shown and the bonus view hidden.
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
            // Emojis are requested on every tap until dataLoaded is set.
            if (!dataLoaded) {
                roomController.loadEmojis();
            }
            // This mirrors icon_more: the first tap swaps to the emoji view and a second tap
            // closes the panel.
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
            form.user_id = roomController.getCurrentUser().getId();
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
            // The first tap only starts loading share data; the popup opens on a later tap once
            // shareDetails is set.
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
        // Back is handled and consumed here, so the system back handling runs only through
        // onBackPressed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (KeyEvent.KEYCODE_BACK == keyCode) {
                onBackPressed();
                return true;
            } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode) {

                // Stream 0 is the voice-call stream, and its level is passed to Agora. The key
                // still falls through to super, so the system volume change is not blocked.
                this.audioManager2.getStreamMaxVolume(0);
                int current = this.audioManager2.getStreamVolume(0);
                this.audioManager2.getStreamMaxVolume(0);

                AgoraHelper.getInstance().setVolume(current);
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Resources are released before super.onBackPressed ends the activity.
        releaseResources();
        super.onBackPressed();

    }
}
