package com.io.agoralib;

/**
 * The message channel the user is in (a room's, or a call's).
 */
public class RtmChatManager {
    private static RtmChatManager instance;
    private String channelName;

    public static synchronized RtmChatManager getInstance() {
        if (instance == null) {
            instance = new RtmChatManager();
        }
        return instance;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }
}
