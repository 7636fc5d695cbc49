// Stand-in for the Agora RTC SDK (io.agora.rtc; native voice service): channels are kept in this process, no audio flows.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joining a channel calls back onJoinChannelSuccess, and the engines already in the channel hear
 * onUserJoined (onUserOffline when one leaves), all on the main thread as the SDK does. Audio
 * mixing plays nothing: it ends after its duration (onAudioMixingFinished).
 */
public class RtcEngine {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    static final int MIXING_MILLIS = 3 * 60 * 1000;
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int role = CLIENT_ROLE_AUDIENCE;
    private boolean localMuted;
    private boolean speakerphone = true;
    private long mixingStart = -1;
    private long mixingPausedAt = -1;
    private final Runnable mixingEnd = new Runnable() {
        @Override
        public void run() {
            mixingStart = -1;
            handler.onAudioMixingFinished();
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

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

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        stopAudioMixing();
        mixingStart = System.currentTimeMillis();
        main.postDelayed(mixingEnd, MIXING_MILLIS);
        return 0;
    }

    public int stopAudioMixing() {
        main.removeCallbacks(mixingEnd);
        mixingStart = -1;
        mixingPausedAt = -1;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingStart >= 0 && mixingPausedAt < 0) {
            mixingPausedAt = System.currentTimeMillis();
            main.removeCallbacks(mixingEnd);
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingPausedAt >= 0) {
            mixingStart += System.currentTimeMillis() - mixingPausedAt;
            mixingPausedAt = -1;
            main.postDelayed(mixingEnd, MIXING_MILLIS - getAudioMixingCurrentPosition());
        }
        return 0;
    }

    public int getAudioMixingDuration() {
        return MIXING_MILLIS;
    }

    public int getAudioMixingCurrentPosition() {
        if (mixingStart < 0) {
            return 0;
        }
        long now = mixingPausedAt >= 0 ? mixingPausedAt : System.currentTimeMillis();
        return (int) Math.min(MIXING_MILLIS, now - mixingStart);
    }

    public static void destroy() {
    }
}
