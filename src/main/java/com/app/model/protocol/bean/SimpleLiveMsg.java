/*
 * Carries a chat line and its sender's details (id, nickname, medals, segment and its image) as a
 * plain bean that, unlike the Serializable beans nearby, has no Serializable marker. All but one
 * field go through a getter and setter pair; onlineNum is a public field read and written
 * directly.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * The sender's part of a chat message sent on the room's channel (read there as a LiveSeatB).
 */
public class SimpleLiveMsg {
    private int user_id;
    private String nickname;
    private String liveMsg;
    /**
     * Int code for the message kind, zero if never set; this class gives its values no meaning.
     */
    private int msgType;
    /**
     * A single medal link kept beside the list of medal links below; the two are set
     * independently.
     */
    private String medal_image_url;
    private List<String> medal_image_urls;
    private String segment;
    private String segment_image_small_url;
    public int onlineNum;

    public int getUser_id() { return user_id; }

    public void setUser_id(int user_id) { this.user_id = user_id; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public String getLiveMsg() { return liveMsg; }

    public void setLiveMsg(String liveMsg) { this.liveMsg = liveMsg; }

    public int getMsgType() { return msgType; }

    public void setMsgType(int msgType) { this.msgType = msgType; }

    public String getMedal_image_url() { return medal_image_url; }

    public void setMedal_image_url(String medal_image_url) { this.medal_image_url = medal_image_url; }

    public List<String> getMedal_image_urls() { return medal_image_urls; }

    public void setMedal_image_urls(List<String> medal_image_urls) { this.medal_image_urls = medal_image_urls; }

    public String getSegment() { return segment; }

    public void setSegment(String segment) { this.segment = segment; }

    public String getSegment_image_small_url() { return segment_image_small_url; }

    public void setSegment_image_small_url(String segment_image_small_url) { this.segment_image_small_url = segment_image_small_url; }
}
