/*
 * Describes one seat as sent on the room's channel: the seat id, who sits on it with nickname and
 * two avatar sizes, the room, a status and rank, microphone, host and music flags, medals, an
 * ornament image and the time of the last seat update. Every field is private with a getter and
 * setter, and the class is not Serializable.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * A seat as sent on the room's channel (read there as a LiveSeatB).
 */
public class SimpleSeatAgoraInfoB {
    private int id;
    private int user_id;
    private String nickname;
    private String avatar_small_url;
    private String avatar_100x100_url;
    private int room_id;
    /**
     * Int status, 0 until set; this class neither limits nor interprets its values.
     */
    private int status;
    private int rank;
    /**
     * The three booleans start false and change only through their setters.
     */
    private boolean microphone;
    private boolean byHost;
    private boolean can_play_music;
    /**
     * Stores the caller's list reference, not a copy, so edits to that list after
     * setMedal_image_urls show through the getter.
     */
    private List<String> medal_image_urls;
    private String ornament_dynamic_image_url;
    /**
     * A long time stamp of the last seat update; no unit is fixed in this class, so writers and
     * readers must agree on it.
     */
    private long lastUpdateSeatTime;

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

    public boolean isByHost() { return byHost; }

    public void setByHost(boolean byHost) { this.byHost = byHost; }

    public boolean isCan_play_music() { return can_play_music; }

    public void setCan_play_music(boolean can_play_music) { this.can_play_music = can_play_music; }

    public List<String> getMedal_image_urls() { return medal_image_urls; }

    public void setMedal_image_urls(List<String> medal_image_urls) { this.medal_image_urls = medal_image_urls; }

    public String getOrnament_dynamic_image_url() { return ornament_dynamic_image_url; }

    public void setOrnament_dynamic_image_url(String ornament_dynamic_image_url) { this.ornament_dynamic_image_url = ornament_dynamic_image_url; }

    public long getLastUpdateSeatTime() { return lastUpdateSeatTime; }

    public void setLastUpdateSeatTime(long lastUpdateSeatTime) { this.lastUpdateSeatTime = lastUpdateSeatTime; }
}
