/*
 * Exposes only getters and no setters or constructor, so its private fields can be filled only by
 * code that writes fields directly, such as reflection-based parsing or deserialization.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A user's place in a ranking and the value it is ranked by (hi_coin).
 */
public class HiCoinsB implements Serializable {
    /**
     * rank is stored as given, not worked out from hi_coin here.
     */
    private int rank;
    private int id;
    private String nickname;
    private String avatar_url;
    private String segment_image_small_url;
    private String medal_image_url;
    private int hi_coin;
    /**
     * age and sex are plain ints with no range or meaning defined in this class.
     */
    private int age;
    private int sex;

    public int getRank() {
        return rank;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getSegment_image_small_url() {
        return segment_image_small_url;
    }

    public String getMedal_image_url() {
        return medal_image_url;
    }

    public int getHi_coin() {
        return hi_coin;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }
}
