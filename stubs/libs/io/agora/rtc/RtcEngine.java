// Stand-in for the Agora RTC SDK (io.agora.rtc; native voice service): channels are kept in this process, no audio flows.
package io.agora.rtc;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joining a channel calls back onJoinChannelSuccess, and the engines already in the channel hear
 * onUserJoined (onUserOffline when one leaves), all on the main thread as the SDK does. Audio
 * mixing plays the song silently for its length (onAudioMixingFinished); a song that can't be read
 * is reported as the SDK does (onWarning 701).
 */
public class RtcEngine {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    /** The warning of a song that can't be opened (the SDK's WARN_AUDIO_MIXING_OPEN_ERROR). */
    public static final int WARN_AUDIO_MIXING_OPEN_ERROR = 701;
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int role = CLIENT_ROLE_AUDIENCE;
    private boolean localMuted;
    private boolean speakerphone = true;
    /** The song being mixed in, played silently by the phone's media player (its length is the song's). */
    private MediaPlayer mixing;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The context and app id are not used here, so no app id is refused, unlike the SDK, which
     * fails to create an engine for an invalid one.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /**
     * A uid of 0 is reported back as 0 here, whereas the SDK then assigns a uid and reports that
     * one in onJoinChannelSuccess.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        if (channel != null) {
            leaveChannel();
        }
        channel = channelName;
        uid = optionalUid;
        final List<RtcEngine> others;
        synchronized (CHANNELS) {
            List<RtcEngine> members = CHANNELS.computeIfAbsent(channelName, k -> new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
        }
        main.post(() -> handler.onJoinChannelSuccess(channelName, optionalUid, 0));
        for (RtcEngine other : others) {
            other.main.post(() -> other.handler.onUserJoined(optionalUid, 0));
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final List<RtcEngine> others;
        synchronized (CHANNELS) {
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            others = new ArrayList<>(members);
        }
        final int left = uid;
        for (RtcEngine other : others) {
            other.main.post(() -> other.handler.onUserOffline(left, 0));
        }
        channel = null;
        main.post(handler::onLeaveChannel);
        return 0;
    }

    public int setClientRole(int role) {
        this.role = role;
        return 0;
    }

    public int getClientRole() {
        return role;
    }

    public int muteLocalAudioStream(boolean muted) {
        localMuted = muted;
        return 0;
    }

    public boolean isLocalAudioMuted() {
        return localMuted;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    /**
     * Does nothing here, so onAudioVolumeIndication never comes, unlike the SDK, which then
     * reports speaker volumes at the given interval.
     */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    /**
     * The loopback, replace and cycle arguments are ignored here and the song plays once, whereas
     * the SDK repeats it for the given number of cycles.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        stopAudioMixing();
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            stopAudioMixing();
            handler.onAudioMixingFinished();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            stopAudioMixing();
            handler.onWarning(WARN_AUDIO_MIXING_OPEN_ERROR);
            return true;
        });
        try {
            player.setDataSource(filePath);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            main.post(() -> handler.onWarning(WARN_AUDIO_MIXING_OPEN_ERROR));
            return 0;
        }
        player.setVolume(0, 0);
        player.start();
        mixing = player;
        return 0;
    }

    public int stopAudioMixing() {
        if (mixing != null) {
            mixing.release();
            mixing = null;
        }
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixing != null && mixing.isPlaying()) {
            mixing.pause();
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixing != null && !mixing.isPlaying()) {
            mixing.start();
        }
        return 0;
    }

    public int getAudioMixingDuration() {
        return mixing == null ? 0 : mixing.getDuration();
    }

    public int getAudioMixingCurrentPosition() {
        return mixing == null ? 0 : mixing.getCurrentPosition();
    }

    /**
     * Does nothing here; the SDK releases its engine.
     */
    public static void destroy() {
    }
}
