/*
 * Keeps the room screens' listeners in one shared list and passes each voice or message event from
 * AgoraHelper and RtmChatManager to every listener in turn, in the order they registered.
 */
package com.io.agoralib;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Hands the events of the voice and message channels to the registered listeners (the presenters
 * of the room screens), on the main thread.
 */
public class AgoraManager {
    private static AgoraManager instance;
    private final List<AgoraEventListener> listeners = new ArrayList<>();

    public static synchronized AgoraManager getInstance() {
        if (instance == null) {
            instance = new AgoraManager();
        }
        return instance;
    }

    public void register(AgoraEventListener listener) {
        // A listener registered twice is kept once, so it hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(AgoraEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each dispatch loops over a copy, so a listener that unregisters itself or another one while
     * handling an event does not break the loop with a ConcurrentModificationException.
     */
    private List<AgoraEventListener> all() {
        return new ArrayList<>(listeners);
    }

    void onJoined(String channelName, int uid) {
        for (AgoraEventListener l : all()) {
            l.onRemoteUserJoin(channelName, uid);
        }
    }

    void onUserJoined(int uid) {
        for (AgoraEventListener l : all()) {
            l.onSeatChanged(uid);
        }
    }

    void onUserOffline(int uid) {
        for (AgoraEventListener l : all()) {
            l.onSeatSelected(uid);
        }
    }

    /**
     * Called both for messages others send and, from AgoraHelper.sendChannelMessage, for the
     * user's own, with the sender given as the uid in text.
     */
    void onMessage(String channelName, String sender, String message) {
        for (AgoraEventListener l : all()) {
            l.onAgoraMessage(channelName, sender, message);
        }
    }

    void onNotice(String notice) {
        for (AgoraEventListener l : all()) {
            l.showNotice(notice);
        }
    }

    void onVolumes(List<IRtcEngineEventHandler.AudioVolumeInfo> volumes) {
        for (AgoraEventListener l : all()) {
            l.onAudioVolumeIndication(volumes);
        }
    }
}
