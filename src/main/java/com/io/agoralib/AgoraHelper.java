package com.io.agoralib;

import android.content.Context;

import io.agora.AgoraAPI;
import io.agora.AgoraAPIOnlySignal;

/**
 * The voice channel and the call signalling of this device. A call's channel is named
 * call_<number>_<caller>_<callee>: joining it as one side asks whether the other is online.
 */
public class AgoraHelper {
    private static AgoraHelper instance;
    private final AgoraAPIOnlySignal signal;
    private String channel;
    private int uid;
    /** The channel whose call was answered (hanging up then tells onPeerHungUp). */
    private String answeredChannel;
    /** The peer this side invited last. */
    private String invitedPeer;

    private AgoraHelper(Context context) {
        signal = AgoraAPIOnlySignal.getInstance(context, "");
        signal.callbackSet(new SignalCallback());
    }

    public static synchronized AgoraHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AgoraHelper(context.getApplicationContext());
        }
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
    }

    /** 0 speaks, anything else listens. */
    public void setRole(int role) {
    }

    public void leaveChannel() {
        channel = null;
        answeredChannel = null;
        invitedPeer = null;
    }

    public String getChannelName() {
        return channel;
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
        signal.channelInviteEnd(channelName, peer, uid);
    }

    private class SignalCallback extends AgoraAPI.CallBack {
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
            if (listener() != null) listener().onCallFailed(channelID, account, uid, 0, extra);
        }

        @Override
        public void onMessageInstantReceive(String account, int uid, String msg) {
            if (listener() != null) listener().onMessage(channel, account, msg);
        }
    }
}
