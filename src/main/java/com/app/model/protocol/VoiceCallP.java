/*
 * Holds one voice call's identifiers, call_no and chanle_name, its two channel keys, and the other
 * user's id, nickname and avatar. Each field has a getter and setter that store and return the
 * value as given.
 */
package com.app.model.protocol;

public class VoiceCallP extends BaseProtocol {
    private String call_no;
    private String chanle_name;
    /**
     * Two separate keys are kept, channel_key and receiver_channel_key; neither is derived from
     * the other here, so each must be set on its own.
     */
    private String channel_key;
    private String receiver_channel_key;
    private int to_user_id;
    private String to_nickname;
    private String to_avatar;

    public String getCall_no() { return call_no; }
    public void setCall_no(String call_no) { this.call_no = call_no; }
    public String getChanle_name() { return chanle_name; }
    public void setChanle_name(String chanle_name) { this.chanle_name = chanle_name; }
    public String getChannel_key() { return channel_key; }
    public void setChannel_key(String channel_key) { this.channel_key = channel_key; }
    public String getReceiver_channel_key() { return receiver_channel_key; }
    public void setReceiver_channel_key(String receiver_channel_key) { this.receiver_channel_key = receiver_channel_key; }
    public int getTo_user_id() { return to_user_id; }
    public void setTo_user_id(int to_user_id) { this.to_user_id = to_user_id; }
    public String getTo_nickname() { return to_nickname; }
    public void setTo_nickname(String to_nickname) { this.to_nickname = to_nickname; }
    public String getTo_avatar() { return to_avatar; }
    public void setTo_avatar(String to_avatar) { this.to_avatar = to_avatar; }
}
