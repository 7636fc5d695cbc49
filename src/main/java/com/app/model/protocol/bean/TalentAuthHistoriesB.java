package com.app.model.protocol.bean;

import java.io.Serializable;

/** A talent of the talent square: who, the show's cover and how many were satisfied with its calls. */
public class TalentAuthHistoriesB implements Serializable {
    private int user_id;
    private String nickname;
    private String avatar_small_url;
    private String cover_url;
    private int video_satisfied_num;
    private int voice_satisfied_num;

    public int getUser_id() { return user_id; }
    public String getNickname() { return nickname; }
    public String getAvatar_small_url() { return avatar_small_url; }
    public String getCover_url() { return cover_url; }
    public int getVideo_satisfied_num() { return video_satisfied_num; }
    public int getVoice_satisfied_num() { return voice_satisfied_num; }
}
