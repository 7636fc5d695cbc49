package com.io.agoralib;

/**
 * The voice side of the app's Agora module: the music the signed-in user mixes into a room.
 */
public class AgoraEngineManager {
    private static AgoraEngineManager instance;

    /** The music file being mixed into the room's audio, null when none. */
    private String mixingPath;

    public static synchronized AgoraEngineManager getInstance() {
        if (instance == null) {
            instance = new AgoraEngineManager();
        }
        return instance;
    }

    /** A user signed in: the previous user's music does not carry over. */
    public void onUserLogin() {
        mixingPath = null;
    }
}
