/*
 * Holds a user's id, nickname, two avatar links, self introduction and friend status, plus the
 * fields of a match card, in a serializable bean. The first group has setters except avatar_url;
 * the match-card fields have getters only.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class UserSimpleB implements Serializable {
    private int id;
    private String nickname;
    private String avatar_small_url;
    /**
     * The full-size avatar link has no setter, so only getAvatar_url reads it and a new object
     * returns null.
     */
    private String avatar_url;
    private String self_introduce;
    /**
     * Int friend status, 0 until setFriend_status is called; no meaning is given to its values
     * here.
     */
    private int friend_status;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar_small_url() { return avatar_small_url; }
    public String getAvatar_url() { return avatar_url; }
    public void setAvatar_small_url(String avatar_small_url) { this.avatar_small_url = avatar_small_url; }
    public String getSelf_introduce() { return self_introduce; }
    public void setSelf_introduce(String self_introduce) { this.self_introduce = self_introduce; }
    public int getFriend_status() { return friend_status; }
    public void setFriend_status(int friend_status) { this.friend_status = friend_status; }

    // the match cards: sex (0 woman, 1 man), age, the voice intro, a medal segment, distance or home province and city
    private int sex;
    private int age;
    private String voice_file_url;
    private String segment;
    /**
     * Distance comes as text, not a number, so no unit conversion is done here.
     */
    private String distance;
    private String province_name;
    private String city_name;

    public int getSex() { return sex; }
    public int getAge() { return age; }
    public String getVoice_file_url() { return voice_file_url; }
    public String getSegment() { return segment; }
    public String getDistance() { return distance; }
    public String getProvince_name() { return province_name; }
    public String getCity_name() { return city_name; }
}
