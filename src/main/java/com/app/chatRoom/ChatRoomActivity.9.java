package com.app.chatRoom;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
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
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.controller.GiftPopupWindow;
import com.app.chatRoom.controller.PkHistoryController;
import com.app.chatRoom.controller.SeatPopupWindow;
import com.app.chatRoom.egg.TreeDrawDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.gift.GiftPanel;
import com.app.chatRoom.views.particle.ParticleView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.BindEventModel;
import com.app.model.agora.SeatAgora;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.util.ALog;
import com.app.util.SharedPrefsHelper;
import com.app.widget.CircleImageView;
import com.app.widget.LoginChecker;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;

import lib.core.chat.ChatItem;
import lib.core.image.ImageLoader;

import io.agora.rtc.IRtcEngineEventHandler;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback,
        RoomEventListener2, RocketView.RocketListener, GiftPopupWindow.AvatarClickLister,
        SeatPopupWindow.OnSeatActionListener {
    private LiveSeatB selectedSeat;
    private boolean emojiLoaded;
    ImageLoader imageLoader;
    LiveRoomPresenter roomController;
    private ImageView hostButton;
    private ImageView gameIcon;
    private View bottomPanel;
    private View emojiPanel;
    private View animatedView;
    //房间通知
    private Runnable noticeRunnable;
    private View lockRoomView;
    //粒子View
    private ParticleView particleView;
    private View roomGiftView;
    private RocketView rocketView;
    private View giftGuideView;
    private Red_packet redPacket;
    private View contentView;
    private GridView seatGrid;
    private ListView messageList;
    List<LiveSeatB> seatList;
    private AudioManager audioManager;
    LiveRoomInfoP roomInfo;
    private PkActionInfoP pkInfo;
    private View bottomBar2;
    private boolean roomLocked;
    CircleImageView hostAvatar;
    private View bottomBar3;
    private WaveView waveView;//主播音频波形
    private LinearLayout bottomBar4;
    private PkHistoryController pkController2;
    //房间主题
    private TextView topicText;
    private ClipboardManager clipboardManager;
    private GiftPanel giftPanel;
    private View redPacketView;
    private TextView redPacketCount;
    private GridView actionMenuGrid;
    private ImageView giftIcon;
    /**
     * Starts true. Its current value is passed to setSpeakerState2 on each speaker tap.
     */
    private boolean speakerOn = true;
    private boolean isGameRunning = false;
    //分享
    private ShareDetailsP shareDetails = null;
    MainHandler handler;
    private Runnable pendingTask;
    private List<ChatItem> emojiList;
    boolean isLoading;
    private ObjectAnimator animator;
    private ObjectAnimator alphaAnimator;
    private String clientUrl;
    private ObjectAnimator noticeAnimator;
    /**
     * Filled elsewhere and drained one notice per cycle by noticeRunnable on the handler.
     */
    private LinkedList<RoomNotice> noticeQueue;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        ALog.i("ljx", "chatroom onCreateContent");
        // Window flags are set before super and setContentView so that they apply to the first
        // layout.
        setTransparentStatusbar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        initReceivers();
    }

    /**
     * 活动展示
     */
    @Override
    public void showActivities(RoomActivitiesP activities) {
        updateActivities(activities);
        // Each section below updates only its own view. Sections with null data are skipped,
        // except PK history and red packet, which are hidden.
        if (activities.getBoom_gift() != null) {
            rocketView.showBoomGift(activities.getBoom_gift(), true);
        }
        if (activities.getGame() != null && !TextUtils.isEmpty(activities.getGame().getIcon())) {
            // An empty game url keeps any url set earlier. The icon itself is shown only when an
            // icon address is present.
            if (!TextUtils.isEmpty(activities.getGame().getUrl())) {
                clientUrl = activities.getGame().getUrl();
            }
            gameIcon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(activities.getGame().getIcon(), gameIcon);
        }
        PkActionInfoP pkHistory = activities.getPk_history();
        if (pkHistory != null) {
            // actionType is set to 1 before the history is stored as the current PK info.
            pkHistory.actionType = 1;
            pkInfo = pkHistory;
            pkController2.showPkHistory(activities.getPk_history());
        } else {
            pkController2.hidePkHistory();
        }
        Red_packet packet = activities.getRed_packet();
        // The red packet view is shown only for a positive count. A count of zero or less hides
        // it.
        if (packet != null && packet.num > 0) {
            redPacket = packet;
            showRedPacketView();
            redPacketCount.setText("" + packet.num);
        } else {
            redPacketView.setVisibility(View.GONE);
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
        startNotifyThread();
        // Shows one queued room notice per cycle, oldest first. The loop is started once here
        // through the handler.
        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                RoomNotice notice = null;
                if (noticeQueue != null && noticeQueue.size() > 0) {
                    notice = noticeQueue.removeFirst();
                    showRoomNotice(notice);
                }
                // Reposts itself on every run, even with an empty queue. The delay is the shown
                // notice's expire_time in seconds, so expire_time 5 gives 5000 ms. With no notice,
                // or expire_time 0, it waits the default 8000 ms before polling again.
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
        // Touches seat views, so all work is moved onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaveView view_voice_border;
                // Seat i in seatList is matched with grid child i. getChildAt returns null for
                // children that are not currently laid out, so those seats are skipped.
                for (int i = 0; i < seatList.size(); i++) {
                    for (int j = 0; j < volumes.size(); j++) {
                        if (seatGrid.getChildAt(i) != null) {
                            view_voice_border = seatGrid.getChildAt(i).findViewById(R.id.view_voice_border);
                            // Only seats with a nonzero user whose reported volume is above 20
                            // light their voice border. Empty seats (user id 0) never match.
                            if (seatList.get(i).getUser_id() != 0 && seatList.get(i).getUser_id() == volumes.get(j).uid && volumes.get(j).volume > 20) {
                                view_voice_border.setVisibility(View.VISIBLE);
                                view_voice_border.startAnimation();
                            }
                        }
                    }
                }
                for (IRtcEngineEventHandler.AudioVolumeInfo item : volumes) {
                    ALog.i("onAudioVolumeIndication", "uid=" + item.uid + " volume==" + item.volume);
                    // In Agora volume reports uid 0 is the local user. Own speech animates either
                    // the top wave view or the user's own seat, depending on the id check below.
                    if (item.uid == 0 && item.volume > 20) {//只有自己真正出声，才显示声波动画
                        if (roomController.getUserDetail().getId() == roomController.getGiftQuantity()) {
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
                    } else if (item.uid == roomController.getGiftQuantity() && item.volume > 20) {
                        //展现动画
                        waveView.startAnimation();
                    }
                    //纠错，把语音中的，不在麦上的用户或者自己，上麦坑位
                    if (item.uid != 0 && !isUserOnSeat(item.uid)) {
                        // Runs for every nonzero uid not found on a seat, on each indication, so
                        // it can be called repeatedly for the same user.
                        roomController.applyUserToSeat(item.uid, 0);
                    }
                }
                // Every indication schedules a stop 2000 ms later for all running seat borders and
                // the wave view. Animations therefore stay up only while new reports keep
                // arriving.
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
        // Builds a MODIFYRSEAT message that carries the seat info plus its last update time, and
        // sends it as JSON on the room channel.
        SeatAgora simpleSeatAgora = new SeatAgora();
        simpleSeatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        simpleSeatAgora.seatInfo = simpleAgora;
        simpleSeatAgora.service_time = simpleAgora.getLastUpdateSeatTime();
        AgoraHelper.getInstance().sendMessage(roomController.getChannelName(), new Gson().toJson(simpleSeatAgora));
    }

    // Slide-in and slide-out animations for the animated banner view
    void initSlideAnimators() {
        // Slides the banner in from 1100 px to the right over 200 ms.
        animator = ObjectAnimator.ofFloat(animatedView, "translationX", 1100f, 0f);
        animator.setDuration(200);
        // This one also animates translationX. It slides out to -1100 px over 200 ms after a 1600
        // ms start delay, which keeps the banner still for 1.6 s once started.
        alphaAnimator = ObjectAnimator.ofFloat(animatedView, "translationX", 0f, -1100f);
        alphaAnimator.setDuration(200);
        alphaAnimator.setStartDelay(1600);
    }


    @Override
    public void onBackPressed() {//点击退出房间
        // Messages are cleared and the room released before super, which may finish the activity.
        roomController.clearMessages();
        releaseRoom();
        super.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed here (returns true), so super never sees it and leaving always goes
            // through onBackPressed.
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
        roomController.loadUserDetail(new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP userDetail) {
                // Refreshes the diamond balance when returning to the room. giftPanel can still be
                // null at this point.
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
        if (resultCode == Activity.RESULT_OK) {
            // Request 10086 returns a GiftNotifyB. Sender and receiver seat positions are resolved
            // locally before the gift is broadcast on the channel.
            if (requestCode == 10086) {
                GiftNotifyB gift = (GiftNotifyB) data.getSerializableExtra("data");
                AgroaMsg agoraMsg = new AgroaMsg();
                agoraMsg.action = AgroaMsg.ActionType.GIFT.getVelue();
                gift.setSend_position(seatIndexOf(gift.getSender_id()));
                gift.setReceive_position(seatIndexOf(gift.getUser_id()));
                agoraMsg.gift = gift;
                AgoraHelper.getInstance().sendMessage(roomController.getChannelName(), new Gson().toJson(agoraMsg));
            }
        } else if (requestCode == 200 && LoginChecker.getInstance().isLoggedIn(ChatRoomActivity.this)) {
            onBackPressed();
            roomController.unregisterAgora();
            finish();
        }
        // Every result is also passed on, whatever the request code or outcome.
        ThirdManager.getInstance().LoginResult(getApplicationContext(), requestCode, resultCode, data);

    }

    @Override
    public void triggerTopLeftClick() {
        hostButton.performClick();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_topic) {
            // The same id comparison recurs throughout this method. It picks the branch for the
            // user whose id equals getGiftQuantity(); everyone else gets the other branch.
            if (roomController.getUserDetail().getId() == roomController.getGiftQuantity()) {
                UserForm form = new UserForm();
                form.channel_name = roomController.getChannelName();
                form.room_id = roomController.getRoomId();
                goTo(TopicSettingActivity.class, form);
            }
        } else if (id == R.id.tv_topic_content) {
            if (roomController.getGiftQuantity() != roomController.getUserDetail().getId()) {
                roomController.loadTopicDetails(roomController.getRoomId());
            }
        } else if (id == R.id.img_copy_topic) {
            if (roomController.getUserDetail().getId() == roomController.getGiftQuantity()) {
                UserForm form1 = new UserForm();
                form1.room_id = roomController.getRoomId();
                form1.channel_name = roomController.getChannelName();
                goTo(TopicSettingActivity.class, form1);
            } else {
                // Copying needs both a clipboard service and non-empty topic text. Otherwise
                // nothing happens and no toast is shown.
                if (clipboardManager != null && !TextUtils.isEmpty(topicText.getText().toString())) {
                    ClipData myClip = ClipData.newPlainText(null, topicText.getText().toString());
                    clipboardManager.setPrimaryClip(myClip);
                    showToast("复制成功");
                }
            }
        } else if (id == R.id.img_live_top_left) {//退出房间
            onBackPressed();
        } else if (id == R.id.img_live_top_right) {
            if (roomController.getUserDetail().getId() == roomController.getGiftQuantity()) {
                if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getChannel_name())) {
                    showHostExitPopup();
                }
            } else {
                showExitPopup();
            }
        } else if (id == R.id.img_room_gift) {
            // Opening the gift panel permanently turns off the gift guide and cancels any pending
            // task still waiting to show or hide it.
            SharedPrefsHelper.getInstance().putBoolean("SHOW_GIFTGUIDE_KEY", false);
            if (giftGuideView != null) {
                giftGuideView.setVisibility(View.GONE);
                handler.removeCallbacks(pendingTask);
            }
            // The panel guide is shown at most once per loaded room info, because the flag is
            // cleared after the first showing.
            if (roomInfo.isShow_guide()) {
                giftPanel.setGuideVisible(true);
                roomInfo.setShow_guide(false);
            } else {
                giftPanel.setGuideVisible(false);
            }
            giftPanel.setSeats(getGiftSeats());
            giftPanel.refresh();
        } else if (id == R.id.imgView_egg) {
            new TreeDrawDialog(this, giftPanel).show();
        } else if (id == R.id.imgb_speaker) {
            // Passes the current speaker state.
            setSpeakerState2(speakerOn);
        } else if (id == R.id.imgb_mic) {
            setMicState2(isGameRunning, true);
        } else if (id == R.id.imgb_chat) {
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
            }
            bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
            showInputFragment();
        } else if (id == R.id.layout_topcenter) {
            UserForm form = new UserForm();
            form.user_id = roomController.getUserDetail().getId();
            form.room_src = 0;
            form.room_id = roomController.getRoomId();
            goTo(RoomUserListActivity.class, form);
        } else if (id == R.id.img_host_avatar) {
            if (roomController.getUserDetail().getId() == roomController.getGiftQuantity()) {
                Map<String, String> event12 = new HashMap<String, String>();
                event12.put("src", "房间");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10013", event12);
                UserForm userForm1 = new UserForm();
                userForm1.room_src = 1;
                AppControllerFacade.getAppController2().openUserProfile(userForm1);
            } else {
                selectedSeat = new LiveSeatB();
                selectedSeat.setUser_id(roomController.getGiftQuantity());
                selectedSeat.setNickname(roomInfo.getNickname());
                selectedSeat.setAvatar_small_url(roomController.getShareTitle());
                showNormalUserPopup(8);
            }
        } else if (id == R.id.icon_more) {
            // bottomPanel hosts both emojiPanel and lockRoomView. Pressing this icon switches the
            // panel from emoji to this content, or closes it when this content is already showing.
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
            // Emojis are loaded lazily on the first open, not up front.
            if (!emojiLoaded)
                roomController.loadEmojis();
            // Mirror of the icon_more toggle: switches to emoji content, or closes the panel when
            // emojis are already showing.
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
            // Tapping the background closes the whole bottom panel and both of its contents.
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                emojiPanel.setVisibility(View.GONE);
                lockRoomView.setVisibility(View.GONE);
            }
            bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (id == R.id.txt_close_themes) {
            roomController.submitComments();
        } else if (id == R.id.icon_share) {//分享
            // The first tap only loads the share data. The popup appears on a later tap once
            // shareDetails is set.
            if (shareDetails == null) {
                roomController.loadRoomCommons();
            } else {
                showSharePop();
            }
        } else if (view == roomGiftView) {
            UserForm form = new UserForm();
            form.room_id = roomController.getRoomId();
            goTo(RoomGiftActivity.class, form);
        } else if (id == R.id.view_contribution_list) {
            roomController.showContributionList();
        } else if (id == R.id.img_game_launched) {
            if (!TextUtils.isEmpty(clientUrl)) {
                roomController.getAppController().getFunctionRouter().openWebView(clientUrl);
            }
        } else if (id == R.id.layout_redpack_view) {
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
        // Each release is guarded because onDestroy can run before these were created.
        if (pkController2 != null) {
            pkController2.release();
        }
        if (handler != null) {
            handler.removeCallbacks(pendingTask);
        }

    }

}
