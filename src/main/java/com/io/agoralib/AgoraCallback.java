package com.io.agoralib;

import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Music;

import java.util.List;

/**
 * What the voice engine tells a room screen registered with AgoraEngineManager: joining the voice
 * channel, the message channel, and the music being mixed in.
 */
public interface AgoraCallback {
    /** Joined the voice channel. */
    void onHostJoined();

    /** The voice channel could not be joined. */
    void onHostJoinAgoraFailed(String channelName, int errorCode);

    /** Joined the room's message channel: messages go out from now on. */
    void onSeatAssigned(String channelName);

    /** A message of the room's message channel. */
    void onChannelMsg(AgroaMsg msg);

    /** The user ids now in the message channel. */
    void onStringListReceived(List<String> userIds);

    /** A song is being mixed in. */
    void onMusicPlay(Music music);

    void onPlayerStart();

    void onPlayerPause();

    /** The song ended. */
    void pauseMusic();
}
