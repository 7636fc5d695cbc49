/*
 * Holds one seat's state, or one chat line, as plain fields; most have getters and setters that
 * store values unchanged, while content_type, onlineNum and ornament_dynamic_image_url are public
 * fields with no accessors. A new instance has user_id 0, so it reads as a free seat until a user
 * is set, and every flag starts false. Arrays and lists are kept by reference rather than copied.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A seat of a voice room and the user on it (user_id 0: the seat is free); also a line of the room's chat.
 */
public class LiveSeatB implements Serializable {
    /**
     * id and user_id are separate fields; by the class rule a seat is freed by setting user_id to
     * 0, which leaves id untouched.
     */
    private int id;
    private int user_id;
    private String nickname;
    private String avatar_small_url;
    private String avatar_100x100_url;
    private int room_id;
    /**
     * status and rank are plain ints with no values defined in this class.
     */
    private int status;
    private int rank;
    /**
     * These booleans all default to false and are set one by one; nothing here keeps them
     * consistent with each other or with user_id.
     */
    private boolean microphone;
    private boolean can_play_music;
    private boolean byHost;
    private boolean bySelf;
    private boolean musicPowerByHost;
    private boolean select;
    /**
     * An int user id that stays 0 until set, independent of user_id.
     */
    private int receive_gift_uid;
    private boolean user_chat;
    /**
     * code, gifPicUrl and gifDuration are plain values, null or 0 until set; gifDuration is a
     * float, so fractions are kept.
     */
    private String code;
    private String gifPicUrl;
    private float gifDuration;
    /**
     * The int arrays are stored and returned by reference, so a caller that changes an array after
     * setting or getting it changes this object too.
     */
    private int[] randomArrays;
    /**
     * Also kept by reference; under Java serialization the list object itself must be serializable
     * or writing the seat fails with NotSerializableException.
     */
    private List<Integer> colorRandomNumber;
    private int[] gameResult;
    /**
     * liveMsg is null until set; msgType is an int with no values defined here.
     */
    private String liveMsg;
    private int msgType;
    /**
     * A single medal_image_url and a list medal_image_urls are both kept; setting one does not
     * update the other.
     */
    private String medal_image_url;
    private List<String> medal_image_urls;
    private String segment;
    private String segment_image_small_url;
    /**
     * A long with no unit fixed here; it is 0 until set.
     */
    private long lastUpdateSeatTime;
    /**
     * Public fields with no accessors: read and written directly, and still included in Java
     * serialization.
     */
    public String content_type;
    public int onlineNum;
    public String ornament_dynamic_image_url;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getUser_id() { return user_id; }

    public void setUser_id(int user_id) { this.user_id = user_id; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public String getAvatar_small_url() { return avatar_small_url; }

    public void setAvatar_small_url(String avatar_small_url) { this.avatar_small_url = avatar_small_url; }

    public String getAvatar_100x100_url() { return avatar_100x100_url; }

    public void setAvatar_100x100_url(String avatar_100x100_url) { this.avatar_100x100_url = avatar_100x100_url; }

    public int getRoom_id() { return room_id; }

    public void setRoom_id(int room_id) { this.room_id = room_id; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public int getRank() { return rank; }

    public void setRank(int rank) { this.rank = rank; }

    public boolean isMicrophone() { return microphone; }

    public void setMicrophone(boolean microphone) { this.microphone = microphone; }

    public boolean isCan_play_music() { return can_play_music; }

    public void setCan_play_music(boolean can_play_music) { this.can_play_music = can_play_music; }

    public boolean isByHost() { return byHost; }

    public void setByHost(boolean byHost) { this.byHost = byHost; }

    public boolean isBySelf() { return bySelf; }

    public void setBySelf(boolean bySelf) { this.bySelf = bySelf; }

    public boolean isMusicPowerByHost() { return musicPowerByHost; }

    public void setMusicPowerByHost(boolean musicPowerByHost) { this.musicPowerByHost = musicPowerByHost; }

    public boolean isSelect() { return select; }

    public void setSelect(boolean select) { this.select = select; }

    public int getReceive_gift_uid() { return receive_gift_uid; }

    public void setReceive_gift_uid(int receive_gift_uid) { this.receive_gift_uid = receive_gift_uid; }

    public boolean isUser_chat() { return user_chat; }

    public void setUser_chat(boolean user_chat) { this.user_chat = user_chat; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getGifPicUrl() { return gifPicUrl; }

    public void setGifPicUrl(String gifPicUrl) { this.gifPicUrl = gifPicUrl; }

    public float getGifDuration() { return gifDuration; }

    public void setGifDuration(float gifDuration) { this.gifDuration = gifDuration; }

    public int[] getRandomArrays() { return randomArrays; }

    public void setRandomArrays(int[] randomArrays) { this.randomArrays = randomArrays; }

    public List<Integer> getColorRandomNumber() { return colorRandomNumber; }

    public void setColorRandomNumber(List<Integer> colorRandomNumber) { this.colorRandomNumber = colorRandomNumber; }

    public int[] getGameResult() { return gameResult; }

    public void setGameResult(int[] gameResult) { this.gameResult = gameResult; }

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

    public long getLastUpdateSeatTime() { return lastUpdateSeatTime; }

    public void setLastUpdateSeatTime(long lastUpdateSeatTime) { this.lastUpdateSeatTime = lastUpdateSeatTime; }
}
