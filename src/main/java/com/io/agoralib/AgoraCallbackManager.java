package com.io.agoralib;

/**
 * Holds the one listener the call signalling reports to.
 */
public class AgoraCallbackManager {
    private static AgoraCallbackManager instance;
    private AgoraEventListener listener;

    public static synchronized AgoraCallbackManager getInstance() {
        if (instance == null) {
            instance = new AgoraCallbackManager();
        }
        return instance;
    }

    public void setListener(AgoraEventListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public AgoraEventListener getListener() {
        return listener;
    }

    /** A screen that hears the room's messages while it is shown. */
    public void register(Object view) {
        if (view instanceof AgoraEventListener) {
            setListener((AgoraEventListener) view);
        }
    }
}
