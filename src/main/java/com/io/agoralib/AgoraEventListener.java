package com.io.agoralib;

/**
 * What the call signalling tells the call screen (registered with AgoraCallbackManager).
 */
public interface AgoraEventListener {
    /** The peer's status: "1" online, "0" not. */
    void onUserStatus(String userId, String status);

    void onPeerAccepted(String channel, String peerId, int sid, String uid);

    /** This side ended the call. */
    void onCallHungUp(String channel, String peerId, int sid);

    /** The peer ended the call before it was answered. */
    void onPeerEnded(String channel);

    void onPeerRefused(String channel, String peerId, int sid, String type);

    void onCallFailed(String channel, String uid, int sid, int repeat, String reson);

    /** The peer hung up an answered call. */
    void onPeerHungUp(String channel, String peerId, int sid, String ntype);

    /** This side accepted the call. */
    void onCallAccepted(String channel, String peerId, int sid);

    void onMessage(String channel, String peerId, String amount);
}
