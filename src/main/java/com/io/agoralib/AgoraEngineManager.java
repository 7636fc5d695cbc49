package com.io.agoralib;

import com.app.model.protocol.bean.Music;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.RtcEngine;

/**
 * The voice engine's events for the room screens registered here (AgoraCallback), and the music
 * mixed into the voice channel: playing, paused or stopped.
 */
public class AgoraEngineManager {
    private static AgoraEngineManager instance;
    private final List<AgoraCallback> callbacks = new ArrayList<>();
    private Music currentMusic;
    private boolean playing;
    private boolean paused;

    public static synchronized AgoraEngineManager getInstance() {
        if (instance == null) {
            instance = new AgoraEngineManager();
        }
        return instance;
    }

    public void register(AgoraCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(AgoraCallback callback) {
        callbacks.remove(callback);
    }

    private List<AgoraCallback> all() {
        return new ArrayList<>(callbacks);
    }

    void onJoined() {
        for (AgoraCallback c : all()) {
            c.onHostJoined();
        }
    }

    void onJoinFailed(String channelName, int errorCode) {
        for (AgoraCallback c : all()) {
            c.onHostJoinAgoraFailed(channelName, errorCode);
        }
    }

    void onChannelJoined(String channelName) {
        for (AgoraCallback c : all()) {
            c.onSeatAssigned(channelName);
        }
    }

    void onMixingFinished() {
        playing = false;
        paused = false;
        for (AgoraCallback c : all()) {
            c.pauseMusic();
        }
    }

    private RtcEngine engine() {
        return AgoraHelper.getInstance().getEngine();
    }

    /** Mixes the song in the file into the voice channel. */
    public void startAudioMixing(String path) {
        if (engine() == null) {
            return;
        }
        engine().startAudioMixing(path, false, false, 1);
        playing = true;
        paused = false;
        for (AgoraCallback c : all()) {
            c.onPlayerStart();
        }
    }

    /** Mixes the song in and makes it the current one; the room screens hear onMusicPlay. */
    public void startAudioMixing(Music music) {
        currentMusic = music;
        startAudioMixing(music.getPath());
        for (AgoraCallback c : all()) {
            c.onMusicPlay(music);
        }
    }

    public void stopAudioMixing() {
        if (engine() != null) {
            engine().stopAudioMixing();
        }
        playing = false;
        paused = false;
    }

    public void stop() {
        stopAudioMixing();
        currentMusic = null;
    }

    /** A user signed in: the previous user's music does not carry over. */
    public void onUserLogin() {
        playing = false;
        paused = false;
        currentMusic = null;
    }

    public void release() {
        stop();
        callbacks.clear();
    }

    public Music getCurrentMusic() {
        return currentMusic;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isAudioMixing() {
        return playing || paused;
    }
}
