/*
 * Holds one user's profile as a flat set of fields: identity, avatar and image links, location,
 * room and seat, level and experience, social counts, match and nearby preferences, and lists of
 * albums, feeds, gifts, medals, ornaments and search users. Almost every field is read and written
 * only through a plain getter/setter pair, so the object enforces no rules of its own beyond its
 * starting values. A few methods turn integer codes into booleans for talent, waiting status,
 * greetings, ID card, hidden phone and voice link. equals compares two instances by id alone.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AlbumB;
import com.app.model.protocol.bean.FeedsB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.MedalsInfoB;
import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.model.protocol.bean.UserSearchB;
import com.app.utils.AppUtils;

import java.util.List;

public class UserDetailP extends BaseProtocol {

    private int age;
    private String agora_rtm_token;
    private List<AlbumB> albums;
    /**
     * app_id is public, so callers can read or replace it directly as well as through getApp_id
     * and setApp_id, and both paths reach the same field.
     */
    public String app_id;
    private String avatar_big_url;
    private String avatar_file;
    private String avatar_small_url;
    private String avatar_url;
    private String background_image_url;
    private String birthday;
    private String broadcaster_image_url;
    private int car_num;
    private String channel_name;
    private int city_id;
    private String city_name;
    private String constellation;
    /**
     * The minimum and maximum match ages are independent ints, and nothing here keeps the minimum
     * at or below the maximum.
     */
    private int cp_match_max_age;
    private int cp_match_min_age;
    private int cp_match_distance;
    private int current_room_id;
    private boolean current_room_lock;
    private int current_room_seat_id;
    private int diamond;
    /**
     * experience is a float while next_level_experience is an int, so a comparison such as 120.5
     * against 200 promotes the int to float.
     */
    private float experience;
    private int feed_num;
    private List<FeedsB> feeds;
    private int follow_num;
    private int followed_num;
    private String friend_note;
    private int friend_num;
    private int height;
    /**
     * id and uid are separate ints, and only id takes part in equals.
     */
    private int id;
    private String interests;
    private int is_accept_friend_video;
    private int is_accept_friend_voice;
    private int is_accept_greet;
    private int is_auto_enlarge_distance;
    private boolean is_blacked;
    private boolean is_follow;
    private boolean is_friend;
    private int level;
    private String level_beat_percent;
    private String login_token;
    private String medal_image_url;
    private String mobile;
    private String monologue;
    private int nearby_distance;
    private int nearby_is_auto_enlarge_distance;
    /**
     * As with the match ages, the nearby age bounds are set separately, and no check ties one to
     * the other.
     */
    private int nearby_max_age;
    private int nearby_min_age;
    private int next_level_experience;
    private String nickname;
    private String ornament_dynamic_image_url;
    private int province_id;
    private String province_name;
    private int receive_gift_num;
    private int room_id;
    private String segment;
    private String segment_image_big_url;
    private String segment_image_small_url;
    private String segment_text;
    /**
     * Starts at -1 instead of the int default 0, so a profile whose sex was never set can be told
     * apart from one set to 0.
     */
    private int sex = -1;
    /**
     * Public like app_id, so it is reachable both directly and through getSignaling_key and
     * setSignaling_key.
     */
    public String signaling_key;
    private String[] tags_text;
    private int uid;
    private String union_name;
    private List<GiftB> user_gifts;
    private List<MedalsInfoB> user_medals;
    private List<OrnamentInfoB> user_ornaments;
    private int video_auth_status;
    private int voice_auth_status;
    private int voice_duration;
    private String voice_file_url;
    private boolean need_recommend;
    private boolean need_update_tag;
    private int id_card_auth;
    /**
     * Kept as an int; getHide_device_model hands it back as text, and isHidePhone tests it against
     * 2.
     */
    private int hide_device_model;

    /**
     * This list sits beside the single medal_image_url string, and setting one leaves the other
     * unchanged.
     */
    private List<String> medal_image_urls;

    private List<UserSearchB> users;

    private int is_select_user;
    private int is_good_no;

    /**
     * Any non-zero value counts as having a talent in isHasTalent.
     */
    private int talent_status;

    private String im_password;

    /**
     * Both preference fields start at -1, like sex, so an unset preference differs from an
     * explicit 0.
     */
    private int nearby_sex=-1;
    private int cp_match_sex=-1;

    public boolean isCurrent_room_lock() {
        return current_room_lock;
    }

    public void setCurrent_room_lock(boolean current_room_lock) {
        this.current_room_lock = current_room_lock;
    }

    public String getIm_password() {
        return im_password;
    }

    public void setIm_password(String im_password) {
        this.im_password = im_password;
    }

    /**
     * Returns true for every non-zero talent_status, negative values included: 1 and -1 both give
     * true, and only 0 gives false.
     */
    public boolean isHasTalent() {
        return talent_status!=0;
    }

    public int getTalent_status() {
        return talent_status;
    }

    public void setTalent_status(int talent_status) {
        this.talent_status = talent_status;
    }

    /**
     * seatId is a separate field from current_room_seat_id, and no method here copies one into the
     * other.
     */
    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    /**
     * seatId is declared after its accessors, which Java allows; it starts at 0 until setSeatId
     * runs.
     */
    private int seatId = 0;

    /**
     * speaker starts false while microphone starts true, so a new instance reports microphone on
     * and speaker off until a setter changes them.
     */
    private boolean speaker;
    private boolean microphone=true;

    /**
     * Boolean getters use the isXxx form on the raw field name, so is_friend is read with
     * isIs_friend.
     */
    public boolean isIs_friend() {
        return is_friend;
    }

    /**
     * Two profiles are equal when getId returns the same int for both, whatever their other fields
     * hold; two instances with id 42 but different nicknames compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument casts without error and then reaches the false branch below.
        UserDetailP detailP = (UserDetailP)obj;
        if (obj==null){
            return false;
        }
        return getId()==detailP.getId();
    }

    public boolean isMicrophone() {
        return microphone;
    }

    public void setMicrophone(boolean microphone) {
        this.microphone = microphone;
    }

    public boolean isSpeaker() {
        return speaker;
    }

    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    public int getIs_select_user() {
        return is_select_user;
    }

    public void setIs_select_user(int is_select_user) {
        this.is_select_user = is_select_user;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    public int getAge() {
        return age;
    }

    public String getAgora_rtm_token() {
        return agora_rtm_token;
    }

    public List<AlbumB> getAlbums() {
        return albums;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getAvatar_big_url() {
        return avatar_big_url;
    }

    public String getAvatar_file() {
        return avatar_file;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBroadcaster_image_url() {
        return broadcaster_image_url;
    }

    public int getCar_num() {
        return car_num;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getCp_match_max_age() {
        return cp_match_max_age;
    }

    public int getCp_match_min_age() {
        return cp_match_min_age;
    }

    public int getCurrent_room_id() {
        return current_room_id;
    }

    public int getCurrent_room_seat_id() {
        return current_room_seat_id;
    }

    public int getDiamond() {
        return diamond;
    }

    public float getExperience() {
        return experience;
    }

    public int getFeed_num() {
        return feed_num;
    }

    public List<FeedsB> getFeeds() {
        return feeds;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getFollowed_num() {
        return followed_num;
    }

    public int getFriend_num() {
        return friend_num;
    }

    public int getHeight() {
        return height;
    }

    /**
     * getId is the only value equals consults.
     */
    public int getId() {
        return id;
    }

    public int getId_card_auth() {
        return id_card_auth;
    }

    /**
     * Converts the int to its decimal text, so 2 becomes "2" and 0 becomes "0", and returns null
     * only when AppUtils.isEmpty judges that text empty.
     */
    public String getHide_device_model() {
        String hide_device_model_str = String.valueOf(hide_device_model);
        if(AppUtils.isEmpty(hide_device_model_str)){
            return null;
        }
        return hide_device_model_str;
    }

    public void setHide_device_model(int hide_device_model) {
        this.hide_device_model = hide_device_model;
    }

    public String getInterests() {
        return interests;
    }

    public int getIs_accept_friend_video() {
        return is_accept_friend_video;
    }

    public int getIs_accept_friend_voice() {
        return is_accept_friend_voice;
    }

    public int getIs_auto_enlarge_distance() {
        return is_auto_enlarge_distance;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_beat_percent() {
        return level_beat_percent;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getMedal_image_url() {
        return medal_image_url;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMonologue() {
        return monologue;
    }

    public int getNearby_distance() {
        return nearby_distance;
    }

    public int getNearby_is_auto_enlarge_distance() {
        return nearby_is_auto_enlarge_distance;
    }

    public int getNearby_max_age() {
        return nearby_max_age;
    }

    public int getNearby_min_age() {
        return nearby_min_age;
    }

    public int getNext_level_experience() {
        return next_level_experience;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrnament_dynamic_image_url() {
        return ornament_dynamic_image_url;
    }

    public int getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public int getReceive_gift_num() {
        return receive_gift_num;
    }

    public int getRoom_id() {
        return room_id;
    }

    public String getSegment() {
        return segment;
    }

    public String getSegment_image_big_url() {
        return segment_image_big_url;
    }

    public String getSegment_image_small_url() {
        return segment_image_small_url;
    }

    public String getSegment_text() {
        return segment_text;
    }

    public int getSex() {
        return sex;
    }

    public String getSignaling_key() {
        return signaling_key;
    }

    /**
     * Returns the stored array itself, so writing to one of its elements changes this profile's
     * tags.
     */
    public String[] getTags_text() {
        return tags_text;
    }

    public int getUid() {
        return uid;
    }

    public String getUnion_name() {
        return union_name;
    }

    public List<GiftB> getUser_gifts() {
        return user_gifts;
    }

    public List<MedalsInfoB> getUser_medals() {
        return user_medals;
    }

    public List<OrnamentInfoB> getUser_ornaments() {
        return user_ornaments;
    }

    public int getVideo_auth_status() {
        return video_auth_status;
    }

    public int getVoice_auth_status() {
        return voice_auth_status;
    }

    public int getVoice_duration() {
        return voice_duration;
    }

    public String getVoice_file_url() {
        return voice_file_url;
    }

    public int getIs_accept_greet() {
        return is_accept_greet;
    }

    public void setIs_accept_greet(int is_accept_greet) {
        this.is_accept_greet = is_accept_greet;
    }

    public int getIs_good_no() {
        return is_good_no;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public boolean isIs_blacked() {
        return is_blacked;
    }

    public void setIs_blacked(boolean is_blacked) {
        this.is_blacked = is_blacked;
    }

    public String getFriend_note() {
        return friend_note;
    }

    public void setFriend_note(String friend_note) {
        this.friend_note = friend_note;
    }

    /**
     * isNeedRecommend and isNeed_recommend read the same need_recommend field, so the two always
     * return the same value.
     */
    public boolean isNeedRecommend() {
        return need_recommend;
    }

    public boolean isNeed_recommend() {
        return need_recommend;
    }

    public void setNeed_recommend(boolean need_recommend) {
        this.need_recommend = need_recommend;
    }

    public boolean isNeed_update_tag() {
        return need_update_tag;
    }

    public void setNeed_update_tag(boolean need_update_tag) {
        this.need_update_tag = need_update_tag;
    }

    public List<String> getMedal_image_urls() {
        return medal_image_urls;
    }

    public void setMedal_image_urls(List<String> medal_image_urls) {
        this.medal_image_urls = medal_image_urls;
    }

    /**
     * Writes only the single medal_image_url; medal_image_urls keeps whatever it held.
     */
    public void setMedal_image_url(String medal_image_url) {
        this.medal_image_url = medal_image_url;
    }

    public void setIs_good_no(int is_good_no) {
        this.is_good_no = is_good_no;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgora_rtm_token(String agora_rtm_token) {
        this.agora_rtm_token = agora_rtm_token;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getAlbums; the other list and array setters assign the same way.
     */
    public void setAlbums(List<AlbumB> albums) {
        this.albums = albums;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setAvatar_big_url(String avatar_big_url) {
        this.avatar_big_url = avatar_big_url;
    }

    public void setAvatar_file(String avatar_file) {
        this.avatar_file = avatar_file;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBackground_image_url(String background_image_url) {
        this.background_image_url = background_image_url;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBroadcaster_image_url(String broadcaster_image_url) {
        this.broadcaster_image_url = broadcaster_image_url;
    }

    public void setCar_num(int car_num) {
        this.car_num = car_num;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setCp_match_max_age(int cp_match_max_age) {
        this.cp_match_max_age = cp_match_max_age;
    }

    public void setCp_match_min_age(int cp_match_min_age) {
        this.cp_match_min_age = cp_match_min_age;
    }

    public void setCurrent_room_id(int current_room_id) {
        this.current_room_id = current_room_id;
    }

    public void setCurrent_room_seat_id(int current_room_seat_id) {
        this.current_room_seat_id = current_room_seat_id;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setExperience(float experience) {
        this.experience = experience;
    }

    public void setFeed_num(int feed_num) {
        this.feed_num = feed_num;
    }

    public void setFeeds(List<FeedsB> feeds) {
        this.feeds = feeds;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public void setFollowed_num(int followed_num) {
        this.followed_num = followed_num;
    }

    public void setFriend_num(int friend_num) {
        this.friend_num = friend_num;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Because equals uses id, changing id after this object is placed in a List changes which
     * entries contains or indexOf will match it against.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setId_card_auth(int id_card_auth) {
        this.id_card_auth = id_card_auth;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public void setIs_accept_friend_video(int is_accept_friend_video) {
        this.is_accept_friend_video = is_accept_friend_video;
    }

    public void setIs_accept_friend_voice(int is_accept_friend_voice) {
        this.is_accept_friend_voice = is_accept_friend_voice;
    }

    public void setIs_auto_enlarge_distance(int is_auto_enlarge_distance) {
        this.is_auto_enlarge_distance = is_auto_enlarge_distance;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevel_beat_percent(String level_beat_percent) {
        this.level_beat_percent = level_beat_percent;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public void setNearby_distance(int nearby_distance) {
        this.nearby_distance = nearby_distance;
    }

    public void setNearby_is_auto_enlarge_distance(int nearby_is_auto_enlarge_distance) {
        this.nearby_is_auto_enlarge_distance = nearby_is_auto_enlarge_distance;
    }

    public void setNearby_max_age(int nearby_max_age) {
        this.nearby_max_age = nearby_max_age;
    }

    public void setNearby_min_age(int nearby_min_age) {
        this.nearby_min_age = nearby_min_age;
    }

    public void setNext_level_experience(int next_level_experience) {
        this.next_level_experience = next_level_experience;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrnament_dynamic_image_url(String ornament_dynamic_image_url) {
        this.ornament_dynamic_image_url = ornament_dynamic_image_url;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setReceive_gift_num(int receive_gift_num) {
        this.receive_gift_num = receive_gift_num;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSegment_image_big_url(String segment_image_big_url) {
        this.segment_image_big_url = segment_image_big_url;
    }

    public void setSegment_image_small_url(String segment_image_small_url) {
        this.segment_image_small_url = segment_image_small_url;
    }

    public void setSegment_text(String segment_text) {
        this.segment_text = segment_text;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignaling_key(String signaling_key) {
        this.signaling_key = signaling_key;
    }

    public void setTags_text(String[] tags_text) {
        this.tags_text = tags_text;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUnion_name(String union_name) {
        this.union_name = union_name;
    }

    public void setUser_gifts(List<GiftB> user_gifts) {
        this.user_gifts = user_gifts;
    }

    public void setUser_medals(List<MedalsInfoB> user_medals) {
        this.user_medals = user_medals;
    }

    public void setUser_ornaments(List<OrnamentInfoB> user_ornaments) {
        this.user_ornaments = user_ornaments;
    }

    public void setVideo_auth_status(int video_auth_status) {
        this.video_auth_status = video_auth_status;
    }

    public void setVoice_auth_status(int voice_auth_status) {
        this.voice_auth_status = voice_auth_status;
    }

    public void setVoice_duration(int voice_duration) {
        this.voice_duration = voice_duration;
    }

    public void setVoice_file_url(String voice_file_url) {
        this.voice_file_url = voice_file_url;
    }

    /**
     * Holds UserSearchB entries next to the profile fields; this list is stored and returned as
     * is.
     */
    public List<UserSearchB> getUsers() {
        return users;
    }

    public void setUsers(List<UserSearchB> users) {
        this.users = users;
    }

    /**
     * True only when video_auth_status is exactly 3; the default 0 and every other code give
     * false.
     */
    public boolean isWaitingVideo() {
        return this.video_auth_status == 3;
    }

    /**
     * Applies the same test as isWaitingVideo to voice_auth_status, so only exactly 3 gives true.
     */
    public boolean isWaitingVoice() {
        return this.voice_auth_status == 3;
    }

    /**
     * Only the code 1 counts as accepting greetings; 0, 2 or any other value gives false.
     */
    public boolean isAcceptGreet() {
        return this.is_accept_greet == 1;
    }

    /**
     * True only when id_card_auth is 1; any other value, including the default 0, gives false.
     */
    public boolean isCertificationId() {
        return this.id_card_auth == 1;
    }

    /**
     * Compares the raw int with 2, so a hide_device_model of 2 gives true here while
     * getHide_device_model returns "2" for the same state.
     */
    public boolean isHidePhone() {
        return this.hide_device_model==2;
    }

    /**
     * Negates AppUtils.isEmpty on voice_file_url; voice_duration is not consulted, so a zero
     * duration with a non-empty link still gives true.
     */
    public boolean isHaveVoiceUrl() {
        return !AppUtils.isEmpty(voice_file_url);
    }

    public int getCp_match_distance() {
        return cp_match_distance;
    }

    public void setCp_match_distance(int cp_match_distance) {
        this.cp_match_distance = cp_match_distance;
    }

    public int getNearby_sex() {
        return nearby_sex;
    }

    /**
     * No check is made on the value, so a caller can restore -1 or store any other code;
     * setCp_match_sex behaves the same way.
     */
    public void setNearby_sex(int nearby_sex) {
        this.nearby_sex = nearby_sex;
    }

    public int getCp_match_sex() {
        return cp_match_sex;
    }

    public void setCp_match_sex(int cp_match_sex) {
        this.cp_match_sex = cp_match_sex;
    }
}
