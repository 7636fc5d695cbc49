package com.app.chatRoom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.adapter.UserListAdapter;
import com.app.chatRoom.effect.CountdownTimer;
import com.app.chatRoom.effect.EffectManager;
import com.app.chatRoom.effect.RocketListener;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.listener.RoomEventListener2;
import com.app.chatRoom.panel.ActionListenerHost;
import com.app.chatRoom.panel.ChatHost;
import com.app.chatRoom.panel.GiftPanelController;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.model.AgChannelMsgManager;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.util.ScreenUtils;
import com.app.widget.CircleImageView;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.AgoraHelper;

import engine.core.loader.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketCallback, ActionListenerHost.ActionListener, ChatHost.ChatHostListener {

    LiveRoomPresenter roomController;
    MainHandler handler;
    List<LiveSeatB> seatList;
    CircleImageView hostAvatar2;
    private TextView seatTitle;
    private TextView giftText;
    private GridView seatGrid;
    SeatAdapter seatAdapter;
    private ListView messageList;
    private List<LiveSeatB> chatMessages;
    private UserListAdapter chatAdapter;
    private ImageView adminBadgeView;
    private ViewPager emojiPager;
    private LinearLayout indicatorLayout;
    private TextView titleText;
    private ViewGroup contentContainer;
    private View animatedView;
    private ImageView chatIcon;
    private ImageView frameView;
    private boolean emojiLoaded;
    private Red_packet redPacket;
    private RocketView rocketView;
    ImageLoader imageLoader;
    LiveRoomInfoP roomInfo;
    private GiftPanelController pkController2;
    private PkActionInfoP pkInfo;
    private android.content.ClipboardManager clipboardManager;
    private AudioManager audioManager2;
    private boolean isGameRunning = false;
    private LinkedList<GiftNotifyB> giftQueue2 = null;
    private ImageView micIcon;
    private CountdownTimer lotteryTimer;
    private RocketListener emojiCallback;
    private boolean isNetworkLost;
    private int disconnectTime;
    private List<int[]> colorArrays;

    @Override
    public void onPkAction(PkActionInfoP pkinfo) {
        // Expiry is kept in whole seconds. For example, now = 1,000,000 s and expire_time = 300
        // gives expire_at = 1,000,300.
        pkinfo.setExpire_at(((int) (System.currentTimeMillis() / 1000)) + pkinfo.getExpire_time());
        pkinfo.actionType = 1;
        LiveSeatB live = new LiveSeatB();
        live.setMsgType(4);
        // Only the current user's own PK is marked as host and stored as the room's PK history.
        if (roomController.getUserDetail().getId() == pkinfo.getUser_id()) {
            pkinfo.ishost = true;
            roomInfo.setPk_history(pkinfo);
        }
        if (!TextUtils.isEmpty(pkinfo.getResult()))
            onLocalTopicMsg(pkinfo.getResult());
        // The announcement is built, stored as a topic message and sent to seats only when both PK
        // sides are present.
        if (pkinfo.getLeft_pk_user() != null && pkinfo.getRight_pk_user() != null) {
            if (pkinfo.getUser_id() == roomController.getGiftQuantity())
                live.setLiveMsg("房主发起了" + pkinfo.getLeft_pk_user().getNickname() + "和" + pkinfo.getRight_pk_user().getNickname() + "的PK");
            else
                live.setLiveMsg(pkinfo.getUser_nickname() + "发起了" + pkinfo.getLeft_pk_user().getNickname() + "和" + pkinfo.getRight_pk_user().getNickname() + "的PK");
            AgChannelMsgManager.getInstance().addTopicMsg(live);
            sendSeatMsg(live);
        }
        // Assign the field first, because the next lines read the right side through this.pkInfo
        // rather than the parameter.
        this.pkInfo = pkinfo;
        pkinfo.getLeft_pk_user().setScore(pkinfo.getLeft_pk_user().getScore());
        pkInfo.getRight_pk_user().setScore(pkinfo.getRight_pk_user().getScore());
        pkController2.setPkInfo(pkinfo);

    }

    @Override
    public List<int[]> getSeatPositions() {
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
        // Opts this screen out of the base activity's system bar tint.
        return false;
    }

    /**
     * Holds the activity weakly, and handleMessage drops any message once that activity has been
     * collected.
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
                // Creates the clipboard service and both list adapters, then asks the presenter to
                // load room info.
                case 450:
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    seatAdapter = new SeatAdapter(seatList, imageLoader, roomController, seatGrid);
                    seatGrid.setAdapter(seatAdapter);
                    chatAdapter = new UserListAdapter(chatMessages, ChatRoomActivity.this, imageLoader, ChatRoomActivity.this);
                    messageList.setAdapter(chatAdapter);
                    roomController.loadRoomInfo();
                    break;
                case 451:
                    showGuide2();
                    break;
                // message.obj is passed to bindPager as a List. The callback is set on
                // EffectManager before the pager is bound.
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


    /**
     * Reacts only to connectivity broadcasts. When the network is lost, it records the time in
     * seconds and stops the engine.
     */
    class NetworkReceiver extends BroadcastReceiver {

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
                    // After the network returns, it rejoins the channel and logs in again only if
                    // the helper reports no connection.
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
                        // The dialog appears 2000 ms after leaving the channel, posted on the
                        // activity's handler.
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

}
