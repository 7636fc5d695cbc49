/*
 * Holds three string settings (an app id, a channel key and a signaling key) behind plain getters
 * and setters. Nothing is checked, so each stays null until set.
 */
package com.app.model.protocol;

public class AgoraConfigP extends BaseProtocol {

    private String app_id;
    private String channel_key;
    private String signaling_key;

    public String getApp_id() {
        return app_id;
    }

    public String getChannel_key() {
        return channel_key;
    }

    public String getSignaling_key() {
        return signaling_key;
    }

    public void setApp_id(String appId) {
        app_id = appId;
    }

    public void setChannel_key(String channelKey) {
        channel_key = channelKey;
    }

    public void setSignaling_key(String signalingKey) {
        signaling_key = signalingKey;
    }
}
