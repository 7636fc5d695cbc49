package com.io.agoralib;

import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * What the voice and message channels tell a room's presenter registered with AgoraManager, and
 * what the call signalling tells a call screen; each listener takes the events it needs.
 */
public interface AgoraEventListener {
    /** This user joined the voice channel as uid. */
    default void onRemoteUserJoin(String channelName, int uid) {
    }

    /** Another user joined the voice channel. */
    default void onSeatChanged(int uid) {
    }

    /** A user left the voice channel. */
    default void onSeatSelected(int uid) {
    }

    /** A message of the room's message channel (the user's own ones too). */
    default void onAgoraMessage(String channelName, String sender, String message) {
    }

    /** A notice of the engine, for the user. */
    default void showNotice(String notice) {
    }

    default void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> volumes) {
    }

    /** The peer's status: "1" online, "0" not. */
    default void onUserStatus(String userId, String status) {
    }

    default void onPeerAccepted(String channel, String peerId, int sid, String uid) {
    }

    /** This side ended the call. */
    default void onCallHungUp(String channel, String peerId, int sid) {
    }

    /** The peer ended the call before it was answered. */
    default void onPeerEnded(String channel) {
    }

    default void onPeerRefused(String channel, String peerId, int sid, String type) {
    }

    default void onCallFailed(String channel, String uid, int sid, int repeat, String reson) {
    }

    /** The peer hung up an answered call. */
    default void onPeerHungUp(String channel, String peerId, int sid, String ntype) {
    }

    /** This side accepted the call. */
    default void onCallAccepted(String channel, String peerId, int sid) {
    }

    default void onMessage(String channel, String peerId, String amount) {
    }
}
