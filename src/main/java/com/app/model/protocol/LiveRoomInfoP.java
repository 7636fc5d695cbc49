/*
 * Holds the state of one live room as a flat set of fields: room identity and channel credentials,
 * the owner's profile, the seat list and managers, display images, feature switches, and nested
 * objects for the game, red packet, PK record and gift notices. Nothing is computed: each getter
 * returns the stored value and each setter overwrites it, so the object is only as complete as
 * whatever filled it. Lists and the tag array are handed out by reference, so a caller that edits
 * them changes this object too. Two fields start away from the Java defaults: sound_quality at 1
 * and online_gift_bag_time at -1.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomGame;

import java.util.List;

/**
 * Adds only room data and plain accessors on top of whatever BaseListProtocol carries; no method
 * here checks or combines values.
 */
public class LiveRoomInfoP extends BaseListProtocol {

    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<BannerB> activities;

    /**
     * age, distance, monologue and system_tips are public, so they can be read or written directly
     * as well as through the accessors; both paths touch the same field.
     */
    public int age;
    private String agora_rtm_token;
    private String app_id;

    private int audio_id;
    private String avatar_background_image_url;

    private String avatar_small_url;
    @SuppressWarnings("unused")
    private Blasting_gift blasting_gift;
    /**
     * channel_key, channel_name, signaling_key, agora_rtm_token and app_id are stored and returned
     * unchanged; nothing here checks them for null or format.
     */
    private String channel_key;
    private String channel_name;
    private boolean chat;
    /**
     * created_at and last_at are held as int, so whatever sets them must fit the value in 32 bits.
     */
    private int created_at;
    /**
     * Stored independently of id; no code here compares the two.
     */
    private int current_room_id;
    public String distance;
    private RoomGame game;
    /**
     * The setter accepts any int, and no check rejects values other than the two noted.
     */
    private int hide_room_seat; // 隐藏麦位 (0显示,1隐藏)
    private int id;
    private boolean is_follow;
    private int last_at;
    private int launch_expression_price;//评论区特效价格
    private boolean lock;
    /**
     * Null until set, like every list field here.
     */
    private List<RManagerB> managers;
    private List<MenuActionItemB> menu_config;
    private boolean microphone;
    public String monologue;
    private String name;
    private String nickname;
    private int online_status;
    private String ornament_dynamic_image_url;
    private String ornament_image_url;
    /**
     * other_user, other_user_id and other_user_online_status are set separately, so nothing here
     * guarantees that the id matches the seat object.
     */
    private LiveSeatB other_user;
    private int other_user_id;
    private int other_user_online_status;
    private PkActionInfoP pk_history;
    private Red_packet red_packet;
    /**
     * getRoom_seats hands out this list itself, so seat edits made by one caller are seen by every
     * later reader of this object.
     */
    private List<LiveSeatB> room_seats;
    /**
     * Null until set; getRoom_tag_ids returns the array itself, not a copy.
     */
    private int[] room_tag_ids;
    private int room_theme_id;
    private String seat_background_image_small_url;
    private int sex;
    private boolean show_draw;
    private boolean show_guide;
    private boolean show_launch_expression;
    private String signaling_key;
    /**
     * Starts at 1, not 0, so an instance whose setter is never called reports 1 from
     * getSound_quality.
     */
    private int sound_quality = 1;
    private boolean speaker;

    @SuppressWarnings("unused")
    public List<String> system_tips;

    private String theme_image_url;
    private int theme_type;
    private String title_background_image_url;
    private String topic;
    private int type;
    private GiftNotifyB user_car_gift;
    private int user_num;
    private boolean user_chat;
    private int user_role;
    private int user_id;

    /**
     * The explicit 0 is also the Java default, so an instance never given a value falls in the 0
     * case.
     */
    private int not_signalling_notify = 0; //0需要信令,1不需要信令

    /**
     * Starts at -1, so an instance never given a value reports -1 rather than a 0 that could pass
     * for a timestamp.
     */
    private int online_gift_bag_time = -1; // 在线时长礼物包的最后加塞时间戳

    /**
     * Returns the stored reference, which is null if setActivities was never called.
     */
    public List<BannerB> getActivities() {
        return activities;
    }

    public int getAge() {
        return age;
    }

    public String getAgora_rtm_token() {
        return agora_rtm_token;
    }

    public String getApp_id() {
        return app_id;
    }

    public int getAudio_id() {
        return audio_id;
    }

    public String getAvatar_background_image_url() {
        return avatar_background_image_url;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public Blasting_gift getBlasting_gift() {
        return blasting_gift;
    }

    public String getChannel_key() {
        return channel_key;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public int getCreated_at() {
        return created_at;
    }

    public int getCurrent_room_id() {
        return current_room_id;
    }

    /**
     * Reads the public field, so a direct write to distance is exactly what this returns.
     */
    public String getDistance() {
        return distance;
    }

    public RoomGame getGame() {
        return game;
    }

    public int getHide_room_seat() {
        return hide_room_seat;
    }

    public int getId() {
        return id;
    }

    public int getLast_at() {
        return last_at;
    }

    public int getLaunch_expression_price() {
        return launch_expression_price;
    }

    public List<RManagerB> getManagers() {
        return managers;
    }

    public List<MenuActionItemB> getMenu_config() {
        return menu_config;
    }

    /**
     * Reads the public field, so a direct write to monologue is exactly what this returns.
     */
    public String getMonologue() {
        return monologue;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNot_signalling_notify() {
        return not_signalling_notify;
    }

    /**
     * Returns -1 until a setter replaces the initial value.
     */
    public int getOnline_gift_bag_time() {
        return online_gift_bag_time;
    }

    public int getOnline_status() {
        return online_status;
    }

    public String getOrnament_dynamic_image_url() {
        return ornament_dynamic_image_url;
    }

    public String getOrnament_image_url() {
        return ornament_image_url;
    }

    public LiveSeatB getOther_user() {
        return other_user;
    }

    public int getOther_user_id() {
        return other_user_id;
    }

    public int getOther_user_online_status() {
        return other_user_online_status;
    }

    public PkActionInfoP getPk_history() {
        return pk_history;
    }

    public Red_packet getRed_packet() {
        return red_packet;
    }

    public List<LiveSeatB> getRoom_seats() {
        return room_seats;
    }

    /**
     * Writing into the returned array alters this object's tags, because no copy is made.
     */
    public int[] getRoom_tag_ids() {
        return room_tag_ids;
    }

    public int getRoom_theme_id() {
        return room_theme_id;
    }

    public String getSeat_background_image_small_url() {
        return seat_background_image_small_url;
    }

    public int getSex() {
        return sex;
    }

    public String getSignaling_key() {
        return signaling_key;
    }

    /**
     * Returns 1 unless setSound_quality has replaced the initial value.
     */
    public int getSound_quality() {
        return sound_quality;
    }

    public String getTheme_image_url() {
        return theme_image_url;
    }

    public int getTheme_type() {
        return theme_type;
    }

    public String getTitle_background_image_url() {
        return title_background_image_url;
    }

    public String getTopic() {
        return topic;
    }

    public int getType() {
        return type;
    }

    public GiftNotifyB getUser_car_gift() {
        return user_car_gift;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getUser_num() {
        return user_num;
    }

    public int getUser_role() {
        return user_role;
    }

    /**
     * chat and user_chat are separate flags with separate accessors; nothing here derives one from
     * the other.
     */
    public boolean isChat() {
        return chat;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isMicrophone() {
        return microphone;
    }

    public boolean isShow_draw() {
        return show_draw;
    }

    public boolean isShow_guide() {
        return show_guide;
    }

    public boolean isShow_launch_expression() {
        return show_launch_expression;
    }

    public boolean isSpeaker() {
        return speaker;
    }

    public boolean isUser_chat() {
        return user_chat;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show through this object.
     */
    public void setActivities(List<BannerB> activities) {
        this.activities = activities;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgora_rtm_token(String agora_rtm_token) {
        this.agora_rtm_token = agora_rtm_token;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setAudio_id(int audio_id) {
        this.audio_id = audio_id;
    }

    public void setAvatar_background_image_url(String avatar_background_image_url) {
        this.avatar_background_image_url = avatar_background_image_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public void setBlasting_gift(Blasting_gift blasting_gift) {
        this.blasting_gift = blasting_gift;
    }

    public void setChannel_key(String channel_key) {
        this.channel_key = channel_key;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setCurrent_room_id(int current_room_id) {
        this.current_room_id = current_room_id;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setGame(RoomGame game) {
        this.game = game;
    }

    public void setHide_room_seat(int hide_room_seat) {
        this.hide_room_seat = hide_room_seat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setLast_at(int last_at) {
        this.last_at = last_at;
    }

    public void setLaunch_expression_price(int launch_expression_price) {
        this.launch_expression_price = launch_expression_price;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setManagers(List<RManagerB> managers) {
        this.managers = managers;
    }

    public void setMenu_config(List<MenuActionItemB> menu_config) {
        this.menu_config = menu_config;
    }

    public void setMicrophone(boolean microphone) {
        this.microphone = microphone;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNot_signalling_notify(int not_signalling_notify) {
        this.not_signalling_notify = not_signalling_notify;
    }

    /**
     * Passing -1 puts the field back in its initial state.
     */
    public void setOnline_gift_bag_time(int online_gift_bag_time) {
        this.online_gift_bag_time = online_gift_bag_time;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public void setOrnament_dynamic_image_url(String ornament_dynamic_image_url) {
        this.ornament_dynamic_image_url = ornament_dynamic_image_url;
    }

    public void setOrnament_image_url(String ornament_image_url) {
        this.ornament_image_url = ornament_image_url;
    }

    /**
     * Does not update other_user_id; callers that change the seat must set the id themselves if
     * the two must agree.
     */
    public void setOther_user(LiveSeatB other_user) {
        this.other_user = other_user;
    }

    public void setOther_user_id(int other_user_id) {
        this.other_user_id = other_user_id;
    }

    public void setOther_user_online_status(int other_user_online_status) {
        this.other_user_online_status = other_user_online_status;
    }

    public void setPk_history(PkActionInfoP pk_history) {
        this.pk_history = pk_history;
    }

    public void setRed_packet(Red_packet red_packet) {
        this.red_packet = red_packet;
    }

    /**
     * Keeps the caller's list reference, so the caller and this object share one list.
     */
    public void setRoom_seats(List<LiveSeatB> room_seats) {
        this.room_seats = room_seats;
    }

    /**
     * Keeps the caller's array reference; later writes into that array change the tags seen here.
     */
    public void setRoom_tag_ids(int[] room_tag_ids) {
        this.room_tag_ids = room_tag_ids;
    }

    public void setRoom_theme_id(int room_theme_id) {
        this.room_theme_id = room_theme_id;
    }

    public void setSeat_background_image_small_url(String seat_background_image_small_url) {
        this.seat_background_image_small_url = seat_background_image_small_url;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShow_draw(boolean show_draw) {
        this.show_draw = show_draw;
    }

    public void setShow_guide(boolean show_guide) {
        this.show_guide = show_guide;
    }

    public void setShow_launch_expression(boolean show_launch_expression) {
        this.show_launch_expression = show_launch_expression;
    }

    public void setSignaling_key(String signaling_key) {
        this.signaling_key = signaling_key;
    }

    /**
     * Accepts any int; calling this is the only way the value moves off its initial 1.
     */
    public void setSound_quality(int sound_quality) {
        this.sound_quality = sound_quality;
    }

    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    public void setTheme_image_url(String theme_image_url) {
        this.theme_image_url = theme_image_url;
    }

    public void setTheme_type(int theme_type) {
        this.theme_type = theme_type;
    }

    public void setTitle_background_image_url(String title_background_image_url) {
        this.title_background_image_url = title_background_image_url;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_car_gift(GiftNotifyB user_car_gift) {
        this.user_car_gift = user_car_gift;
    }

    public void setUser_chat(boolean user_chat) {
        this.user_chat = user_chat;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }
}
