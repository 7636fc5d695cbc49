package com.io.agoralib;

import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * What the voice and message channels tell a room's presenter registered with AgoraManager.
 */
public interface AgoraEventListener {
    /** This user joined the voice channel as uid. */
    void onRemoteUserJoin(String channelName, int uid);

    /** Another user joined the voice channel. */
    void onSeatChanged(int uid);

    /** A user left the voice channel. */
    void onSeatSelected(int uid);

    /** A message of the room's message channel (the user's own ones too). */
    void onAgoraMessage(String channelName, String sender, String message);

    /** A notice of the engine, for the user. */
    void showNotice(String notice);

    void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> volumes);
}
