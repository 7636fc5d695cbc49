package com.app.yuewangame;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.SimpleCoreActivity;
import com.app.controller.AppControllerFacade;
import com.app.form.CallInfoForm;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.UserDetailP;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.yuewangame.model.CallView;
import com.app.yuewangame.presenter.CallPresenter;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallbackManager;
import com.io.agoralib.AgoraEventListener;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.RtmChatManager;
import com.sohu.nuannuan.R;

import lib.common.image.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One screen serves both directions of a voice call. callInfo.iscoming picks incoming or outgoing,
 * and the answered flag marks a connected call.
 */
public class CallActivity extends SimpleCoreActivity implements CallView, View.OnClickListener {
    
    private ImageLoader imageLoader;
    private CallPresenter presenter;
    
    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView hintView;
    
    private View incomingLayout;
    private View outgoingLayout;
    private View inCallLayout;
    
    private ImageView refuseButton;
    private ImageView acceptButton;
    
    private ImageView cancelButton;
    private TextView endCallButton;
    
    private AudioManager audioManager;
    private Ringtone ringtone;
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    
    private Chronometer callTimer;
    
    private CallInfoForm callInfo;
    private boolean incoming;
    private AgoraCallbackListener agoraListener;
    private boolean answered = false;
    private Gson gson;
    private UserDetailP selfUser;
    private LocalBroadcastManager localBroadcastManager;
    private HandUpReceiver handUpReceiver;
    private View backButton;
    
    // 呼叫状态： 1：接听未接听 2：超时无人接听 3：拒绝 4：取消呼叫 5：主动挂断 6：接听了
    public static int CALL_STATUS_DIALING = 0;
    public static int CALL_STATUS_RINGING = 1;
    public static int CALL_STATUS_NO_ANSWER = 2;
    public static int CALL_STATUS_REFUSED = 3;
    public static int CALL_STATUS_CANCELED = 4;
    public static int CALL_STATUS_HUNG_UP = 5;
    public static int CALL_STATUS_ACCEPTED = 6;
    
    /**
     * Outgoing calls show the callee (to_*) and incoming calls show the caller (from_*). A null
     * form leaves the views as laid out.
     */
    private void showCallInfo(CallInfoForm form) {
        if (form == null)
            return;
        LogUtil.d("sz", form.toString());
        if (!incoming) {
            imageLoader.displayImage(form.to_avatar, avatarView, null);
            nicknameView.setText(form.to_nickname);
            hintView.setText(R.string.txt_hint_call_waiting);
            incomingLayout.setVisibility(View.GONE);
            outgoingLayout.setVisibility(View.VISIBLE);
            inCallLayout.setVisibility(View.GONE);
        } else {
            imageLoader.displayImage(form.from_avatar, avatarView, null);
            nicknameView.setText(form.from_nickname);
            hintView.setText(R.string.txt_hint_call_coming);
            incomingLayout.setVisibility(View.VISIBLE);
            outgoingLayout.setVisibility(View.GONE);
            inCallLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected CallPresenter getPresenter() {
        if (presenter == null) {
            presenter = new CallPresenter(this);
        }
        return presenter;
    }
    
    /**
     * Needs callInfo and presenter to be set, so it can only be called after onCreateContent has
     * run.
     */
    private void reportCallStatus(int status) {
        presenter.updateCallStatus(callInfo.call_no, status);
    }
    
    @Override
    protected void addViewAction() {
        refuseButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        endCallButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        agoraListener = new AgoraCallbackListener();
        AgoraCallbackManager.getInstance().setListener(agoraListener);
        
        // Only the caller joins the channel up front, with channel_key. The callee joins later, on
        // accept, with receiver_channel_key.
        if (callInfo != null && !callInfo.iscoming) {
            RtmChatManager.getInstance().setChannelName(callInfo.chanle_name);
            AgoraHelper
                    .getInstance(CallActivity.this)
                    .joinChannel(callInfo.channel_key, callInfo.chanle_name,
                            selfUser.getId());
            AgoraHelper.getInstance(this).setRole(0);
        } else if (callInfo != null && callInfo.iscoming) {
            
        }
        
        // This receiver is unregistered in finish().
        handUpReceiver = new HandUpReceiver();
        IntentFilter filter = null;
        filter = new IntentFilter("websocket hand up");
        
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(handUpReceiver, filter);
        
    }
    
    class AgoraCallbackListener implements AgoraEventListener {
        /**
         * status 为 "0" 表示对方不在线
         */
        @Override
        public void onUserStatus(final String userId, final String status) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Only status reports about the callee matter. Any other user id is ignored.
                    if (String.valueOf(callInfo.to_user_id).equals(userId)) {
                        if (status.equals("0")) {
                            showToast("对方不在线");
                            AgoraHelper.getInstance(CallActivity.this).leaveChannel();
                            AppUtils.finishActivity(CallActivity.this);
                        } else {
                            // The callee is online, so the invite carries the whole callInfo as
                            // JSON. The other side then receives the same call fields.
                            AgoraHelper
                                    .getInstance(CallActivity.this)
                                    .sendInvite(callInfo.chanle_name,
                                            callInfo.to_user_id + "",
                                            gson.toJson(callInfo).toString());
                        }
                    }
                }
            });
        }
        
        @Override
        public void onPeerAccepted(String channel, String peerId, int sid, String uid) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Setting answered stops the timeout task from reporting no answer and blocks
                    // leaving with back.
                    answered = true;
                    incomingLayout.setVisibility(View.GONE);
                    outgoingLayout.setVisibility(View.GONE);
                    inCallLayout.setVisibility(View.VISIBLE);
                    if (null != ringtone) {
                        ringtone.stop();
                    }
                    // 开始计时
                    callTimer.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.INVISIBLE);
                    callTimer.start();
                    // Resetting the base right after start makes the displayed time count from
                    // zero at the moment of answering.
                    callTimer.setBase(SystemClock.elapsedRealtime());
                }
            });
        }
        
        @Override
        public void onCallHungUp(String channel, String peerId, int sid) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // The hang-up status is reported before leaving the channel, while callInfo
                    // and the presenter are still usable.
                    reportCallStatus(CALL_STATUS_HUNG_UP);
                    AgoraHelper.getInstance(CallActivity.this).leaveChannel();
                    
                    if (null != ringtone) {
                        ringtone.stop();
                    }
                    AppUtils.finishActivity(CallActivity.this);
                }
            });
        }
        
        @Override
        public void onPeerEnded(String channel) {
            runOnUiThread(new Runnable() {
                public void run() {
                    showToast("对方已经结束通话");
                    AgoraHelper.getInstance(CallActivity.this).leaveChannel();
                    AppUtils.finishActivity(CallActivity.this);
                }
            });
        }
        
        @Override
        public void onPeerRefused(String channel, final String peerId, int sid,
                      final String type) {
            // 对方拒绝本次通话
            runOnUiThread(new Runnable() {
                public void run() {
                    showToast("对方已拒绝");
                    
                    if (null != ringtone) {
                        ringtone.stop();
                    }
                    AppUtils.finishActivity(CallActivity.this);
                }
            });
        }
        
        @Override
        public void onCallFailed(String channel, final String uid, int sid, int repeat,
                      String reson) {
            runOnUiThread(new Runnable() {
                
                public void run() {
                    
                }
            });
            
        }
        
        @Override
        public void onPeerHungUp(String channel, String peerId, int sid,
                      final String ntype) {
            runOnUiThread(new Runnable() {
                public void run() {
                    showToast("对方已挂断");
                    AgoraHelper.getInstance(CallActivity.this).leaveChannel();
                    if (null != ringtone) {
                        ringtone.stop();
                    }
                    callTimer.stop();
                    finish();
                }
            });
            
        }
        
        @Override
        public void onCallAccepted(String channel, String peerId, int sid) {
            runOnUiThread(new Runnable() {
                public void run() {
                    reportCallStatus(CALL_STATUS_ACCEPTED);
                }
            });
        }
        
        @Override
        public void onMessage(String channel, String peerId, String amount) {
            
        }
        
    }
    
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The default ringtone can be null, so nothing plays in that case. When one exists, it
        // plays for both incoming and outgoing calls.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        if (uri != null) {
            ringtone = RingtoneManager.getRingtone(this, uri);
            ringtone.play();
        }
        // Volume keys on this screen adjust the voice-call stream.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        
        // 如果是拨打电话，设置定时器，超过一分钟，显示无人接听。
        if (!incoming) {
            
            // The caller reports status 0 as soon as the screen is up. The timeout below reports 2
            // if nobody answers.
            reportCallStatus(CALL_STATUS_DIALING);
            timeoutTimer = new Timer();
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread. The no-answer status is reported from here,
                    // and only the UI work and finish() are posted to the main thread.
                    if (timeoutTimer == null || answered) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    } else {
                        reportCallStatus(CALL_STATUS_NO_ANSWER);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showToast("对方无应答！");
                                AgoraHelper
                                        .getInstance(CallActivity.this)
                                        .endInvite(callInfo.chanle_name,
                                                callInfo.to_user_id + "", "");
                                finish();
                            }
                        });
                    }
                }
            };
            // Fires once after 60000 ms, which is one minute.
            timeoutTimer.schedule(timeoutTask, 60000);
        }
        
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // We don't have the permission to record audio. Thus, let's request it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                this.requestPermissions(
                        new String[] { Manifest.permission.RECORD_AUDIO },
                        10000);
            }
        }
    }
    
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_call);
        
        gson = new Gson();
        selfUser = AppControllerFacade.getFormController().getCurrentUser();
        imageLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
        
        backButton = findViewById(R.id.img_back);
        avatarView = (CircleImageView) findViewById(R.id.img_call_avatar);
        avatarView.setBorder(getResources().getColor(R.color.color_online_usersnums), 8);
        
        nicknameView = (TextView) findViewById(R.id.txt_call_nickname);
        hintView = (TextView) findViewById(R.id.txt_call_hint);
    
        callTimer = findViewById(com.app.hx.R.id.chronometer);
        callTimer.setFormat("计时：%s");
        
        incomingLayout = findViewById(R.id.ll_call_refuse_accept);
        outgoingLayout = findViewById(R.id.ll_call_cancle);
        inCallLayout = findViewById(R.id.ll_call_end);
        
        refuseButton = (ImageView) findViewById(R.id.img_call_refuse);
        acceptButton = (ImageView) findViewById(R.id.img_call_accept);
        
        cancelButton = (ImageView) findViewById(R.id.img_call_cancle);
        endCallButton = (TextView) findViewById(R.id.txt_call_end);
        
        // getParam() is cast to CallInfoForm and dereferenced on the next line, so this screen
        // cannot open without that param.
        callInfo = (CallInfoForm) getParam();
        incoming = callInfo.iscoming;
        showCallInfo(callInfo);
        
    }
    
    class HandUpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (intent.getAction() == null) {
                return;
            }
            // A websocket hang-up from the callee is answered toward to_user_id. Any other sender
            // is answered toward callInfo.account.
            if ("websocket hand up".equals(action)) { // websocket 数据回调
                WebSocketMsgForm msgTypeKickedForm = (WebSocketMsgForm) intent.getParcelableExtra("parcel");
                if (msgTypeKickedForm == null)
                    return;
                int tag = msgTypeKickedForm.user_id;
                if (tag == callInfo.to_user_id)
                    AgoraHelper.getInstance(context).hangUp(callInfo.chanle_name,
                            callInfo.to_user_id + "");
                else
                    AgoraHelper.getInstance(context).hangUp(callInfo.chanle_name,
                            callInfo.account + "");
                
            }
            
        }
        
    }
    
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_call_refuse) {
            // On the incoming side the peer is addressed by callInfo.account. The outgoing paths
            // below use to_user_id.
            AgoraHelper.getInstance(CallActivity.this)
                    .endInvite(callInfo.chanle_name, callInfo.account,
                            "");
            reportCallStatus(CALL_STATUS_REFUSED);
            finish();
        } else if (id == R.id.img_call_accept) {
            // Acceptance is reported first, then the channel is joined with the receiver key and
            // the invite is accepted.
            reportCallStatus(CALL_STATUS_ACCEPTED);
            RtmChatManager.getInstance().setChannelName(callInfo.chanle_name);
            // 接受通话
            AgoraHelper
                    .getInstance(CallActivity.this)
                    .joinChannel(callInfo.receiver_channel_key,
                            callInfo.chanle_name,
                            selfUser.getId());
            AgoraHelper.getInstance(this).setRole(0);
            
            AgoraHelper
                    .getInstance(CallActivity.this)
                    .acceptInvite(callInfo.chanle_name,
                            callInfo.account, "");
            if (null != ringtone)
                ringtone.stop();
            answered = true;
            incomingLayout.setVisibility(View.GONE);
            outgoingLayout.setVisibility(View.GONE);
            inCallLayout.setVisibility(View.VISIBLE);
            
            // 开始计时
            callTimer.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.INVISIBLE);
            callTimer.start();
            callTimer.setBase(SystemClock.elapsedRealtime());
            
        } else if (id == R.id.img_call_cancle) { // 主动取消
            reportCallStatus(CALL_STATUS_CANCELED);
            AgoraHelper
                    .getInstance(CallActivity.this)
                    .endInvite(callInfo.chanle_name,
                            callInfo.to_user_id + "", "");
            finish();
            
        } else if (id == R.id.txt_call_end) { // 接听语音，主动挂断
            if (incoming)
                AgoraHelper
                        .getInstance(CallActivity.this)
                        .hangUp(callInfo.chanle_name,
                                callInfo.account + "");
            else
                AgoraHelper
                        .getInstance(CallActivity.this)
                        .hangUp(callInfo.chanle_name,
                                callInfo.to_user_id + "");
            callTimer.stop();
            finish();
            
        } else if (id == R.id.img_back) { // 返回键
            // This mirrors onBackPressed. The refuse and cancel handlers already call finish(), so
            // no extra back handling is needed.
            if (answered) {
                showToast("请先结束通话，再关闭页面！");
            } else if (incoming) {
                refuseButton.performClick();
            } else {
                cancelButton.performClick();
            }
            
        }
    }
    
    @Override
    public void onBackPressed() {
        if (answered) {
            showToast("请先结束通话，再关闭页面！");
        } else if (incoming) {
            // performClick runs the refuse or cancel handler synchronously, and that handler
            // finishes the activity.
            refuseButton.performClick();
            super.onBackPressed();
        } else {
            cancelButton.performClick();
            super.onBackPressed();
        }
        
    }
    
    @Override
    protected void onDestroy() {
        // The channel is left on every destroy, whether or not it was joined.
        AgoraCallbackManager.getInstance().removeListener();
        if (null != ringtone) {
            ringtone.stop();
        }
        ringtone = null;
        audioManager = null;
        AgoraHelper.getInstance(this).leaveChannel();
        super.onDestroy();
    }
    
    /**
     * Every exit path goes through here. Cancelling the timer stops a late no-answer report after
     * the screen is gone, and the hang-up receiver registered in addViewAction is released.
     */
    @Override
    public void finish() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        callTimer.stop();
        if (null != ringtone)
            ringtone.stop();
        localBroadcastManager.unregisterReceiver(handUpReceiver);
        handUpReceiver = null;
        super.finish();
    }
    
}
