package com.io.agoralib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.controller.AppControllerFacade;
import com.app.form.CallInfoForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.yuewangame.CallActivity;
import com.google.gson.Gson;

import java.util.Arrays;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.AgoraAPI;
import io.agora.AgoraAPIOnlySignal;

/**
 * The room's voice channel (Agora RTC) and, through RtmChatManager, its message channel. Voice
 * events go to AgoraManager's listeners and AgoraEngineManager's callbacks. A message sent on the
 * channel also reaches this user's own listeners, so the sender's screen shows it as the others'
 * do.
 */
public class AgoraHelper {
    private static AgoraHelper instance;
    private RtcEngine engine;
    private String appId;
    private String channelName;
    private boolean noDisturb;
    private boolean closed;
    private String channelKey;
    private String rtmToken;
    private int uid;
    private int role = RtcEngine.CLIENT_ROLE_AUDIENCE;
    private boolean connected;
    private final Handler main = new Handler(Looper.getMainLooper());

    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            connected = true;
            AgoraManager.getInstance().onJoined(channel, uid);
            AgoraEngineManager.getInstance().onJoined();
        }

        @Override
        public void onLeaveChannel() {
            connected = false;
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            AgoraManager.getInstance().onUserJoined(uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            AgoraManager.getInstance().onUserOffline(uid);
        }

        @Override
        public void onError(int err) {
            AgoraEngineManager.getInstance().onJoinFailed(channelName, err);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            AgoraManager.getInstance().onVolumes(Arrays.asList(speakers));
        }

        @Override
        public void onAudioMixingFinished() {
            AgoraEngineManager.getInstance().onMixingFinished();
        }
    };

    public static synchronized AgoraHelper getInstance() {
        if (instance == null) {
            instance = new AgoraHelper();
        }
        return instance;
    }

    public static AgoraHelper with(Context context) {
        return getInstance();
    }

    public Context getContext() {
        return RuntimeData.getInstance().getContext();
    }

    String getAppId() {
        return appId;
    }

    public RtcEngine getEngine() {
        return engine;
    }

    public void initEngine(String appId) {
        this.appId = appId;
        engine = RtcEngine.create(getContext(), appId, handler);
        engine.enableAudioVolumeIndication(1000, 3);
    }

    /** The room the user is entering: its channels, keys and the engine for it. */
    public void initRoom(LiveRoomInfoP room) {
        channelName = room.getChannel_name();
        channelKey = room.getChannel_key();
        rtmToken = room.getAgora_rtm_token();
        if (engine == null) {
            initEngine(room.getApp_id());
        }
        RtmChatManager.getInstance().init(getContext(), room.getApp_id());
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isConnected() {
        return connected;
    }

    public void joinChannel(String key, String channel, int uid, int quality) {
        if (engine == null) {
            initEngine(appId);
        }
        channelKey = key;
        channelName = channel;
        this.uid = uid;
        engine.setClientRole(role);
        engine.joinChannel(key, channel, "", uid);
    }

    /** Joins the channel again with the key and uid of the last join. */
    public void joinChannel(String channel) {
        joinChannel(channelKey, channel, uid, 0);
    }

    public void leaveChannel() {
        connected = false;
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    /** Leaves the voice and the message channel. */
    public void disconnect() {
        leaveChannel();
        RtmChatManager.getInstance().leaveChannel();
    }

    public void destroy() {
        leaveChannel();
        RtcEngine.destroy();
        engine = null;
    }

    /** Signs in to the call signalling as the user: other users' calls reach this device from then on. */
    public void startListen(String channelName, String uid, int userId) {
        initSignal(getContext());
        if (!String.valueOf(userId).equals(signal.getAccount())) {
            signal.login2("", String.valueOf(userId), uid, userId, "", 30, 3);
        }
    }

    /** Stops hearing the channel's messages. */
    public void stopListen() {
        disconnect();
    }

    /** Leaves the channels and signs out of the call signalling (the user logs out). */
    public void logout() {
        disconnect();
        if (signal != null) {
            signal.logout();
        }
    }

    /** Do not disturb: calls are not taken. */
    public void setNoDisturb(boolean noDisturb) {
        this.noDisturb = noDisturb;
    }

    /** The user closed calls. */
    public void setClose(boolean closed) {
        this.closed = closed;
    }

    /** Logs in to the message channel as uid and joins the room's channel. */
    public void login(String uid) {
        final String channel = channelName;
        RtmChatManager.getInstance().login(rtmToken, uid, new io.agora.rtm.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                RtmChatManager.getInstance().setLoggedIn(true);
                RtmChatManager.getInstance().joinChannel(channel);
            }

            @Override
            public void onFailure(io.agora.rtm.ErrorInfo errorInfo) {
                AgoraEngineManager.getInstance().onJoinFailed(channel, errorInfo.getErrorCode());
            }
        });
    }

    /** 1: speaker (on a seat), 2: listener. */
    public void setClientRole(int role) {
        this.role = role;
        if (engine != null) {
            engine.setClientRole(role);
        }
    }

    public void setMicEnabled(boolean enabled) {
        if (engine != null) {
            engine.muteLocalAudioStream(!enabled);
        }
    }

    public void setSpeakerEnabled(boolean enabled) {
        if (engine != null) {
            engine.setEnableSpeakerphone(enabled);
        }
    }

    public void muteRemoteAudio(int uid, boolean mute) {
        if (engine != null) {
            engine.muteRemoteAudioStream(uid, mute);
        }
    }

    public void adjustVolume(int volume) {
        if (engine != null) {
            engine.adjustRecordingSignalVolume(volume);
        }
    }

    /** Sends the JSON text to the channel; this user's own listeners get it too. */
    public void sendChannelMessage(final String channel, final String json) {
        RtmChatManager.getInstance().sendChannelMessage(channel, json);
        main.post(new Runnable() {
            @Override
            public void run() {
                AgoraManager.getInstance().onMessage(channel, String.valueOf(uid), json);
            }
        });
    }

    private AgoraAPIOnlySignal signal;
    private String channel;
    /** The channel whose call was answered (hanging up then tells onPeerHungUp). */
    private String answeredChannel;
    /** The peer this side invited last. */
    private String invitedPeer;

    /** The call signalling of the signed-in user, made on first use. */
    private void initSignal(Context context) {
        if (signal == null) {
            signal = AgoraAPIOnlySignal.getInstance(context, "");
            signal.callbackSet(new SignalCallback());
        }
    }

    public static synchronized AgoraHelper getInstance(Context context) {
        getInstance().initSignal(context.getApplicationContext());
        return instance;
    }

    private static AgoraEventListener listener() {
        return AgoraCallbackManager.getInstance().getListener();
    }

    /** Joins the voice channel as uid (signed in to the signalling as that account). */
    public void joinChannel(String key, String channelName, int uid) {
        this.channel = channelName;
        this.uid = uid;
        if (!String.valueOf(uid).equals(signal.getAccount())) {
            signal.login2("", String.valueOf(uid), key, uid, "", 30, 3);
        }
        String[] parts = channelName == null ? new String[0] : channelName.split("_");
        if (parts.length == 4 && "call".equals(parts[0])) {
            String peer = parts[2].equals(String.valueOf(uid)) ? parts[3] : parts[2];
            signal.queryUserStatus(peer);
        }
        if (engine == null) {
            initEngine(appId);
        }
        engine.joinChannel(key, channelName, "", uid);
    }

    /** 0 speaks, anything else listens. */
    public void setRole(int role) {
    }

    /** Invites the peer into the call's channel; extra (the call as JSON) goes with the invite. */
    public void sendInvite(String channelName, String peer, String extra) {
        invitedPeer = peer;
        signal.channelInviteUser(channelName, peer, extra);
    }

    public void acceptInvite(String channelName, String peer, String extra) {
        answeredChannel = channelName;
        signal.channelInviteAccept(channelName, peer, uid, extra);
        AgoraEventListener listener = listener();
        if (listener != null) {
            listener.onCallAccepted(channelName, peer, uid);
        }
    }

    /** Takes back one's own invite to the peer, or refuses the peer's. */
    public void endInvite(String channelName, String peer, String extra) {
        if (peer != null && peer.equals(invitedPeer)) {
            invitedPeer = null;
            signal.channelInviteEnd(channelName, peer, uid);
        } else {
            signal.channelInviteRefuse(channelName, peer, uid, extra);
        }
    }

    public void hangUp(String channelName, String peer) {
        if (peer != null && peer.equals(invitedPeer)) invitedPeer = null; // the call, and so its invitation, is over
        signal.channelInviteEnd(channelName, peer, uid);
    }

    private class SignalCallback extends AgoraAPI.CallBack {
        /** Another user calls: the call screen opens as an incoming call, with the call that the invitation carries. */
        @Override
        public void onInviteReceived(String channelID, String account, int uid, String extra) {
            if (noDisturb || closed) {
                return;
            }
            CallInfoForm call = new Gson().fromJson(extra, CallInfoForm.class);
            call.iscoming = true;
            call.account = account;
            AppControllerFacade.getJsBridgeController().goTo(CallActivity.class, call);
        }

        @Override
        public void onQueryUserStatusResult(String name, String status) {
            if (listener() != null) listener().onUserStatus(name, status);
        }

        @Override
        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
            answeredChannel = channelID;
            if (listener() != null) listener().onPeerAccepted(channelID, account, uid, String.valueOf(uid));
        }

        @Override
        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
            if (listener() != null) listener().onPeerRefused(channelID, account, uid, extra);
        }

        @Override
        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
            if (listener() == null) return;
            if (channelID.equals(answeredChannel)) {
                listener().onPeerHungUp(channelID, account, uid, extra);
            } else {
                listener().onPeerEnded(channelID);
            }
        }

        @Override
        public void onInviteEndByMyself(String channelID, String account, int uid) {
            if (listener() != null) listener().onCallHungUp(channelID, account, uid);
        }

        @Override
        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
            if (account != null && account.equals(invitedPeer)) invitedPeer = null; // that invitation is over
            if (listener() != null) listener().onCallFailed(channelID, account, uid, 0, extra);
        }

        @Override
        public void onMessageInstantReceive(String account, int uid, String msg) {
            if (listener() != null) listener().onMessage(channel, account, msg);
        }
    }
}
