/*
 * Holds one gift notification as a large set of plain fields whose getters and setters store and
 * return values unchanged, without checks. Sorting a list of notifications, or polling a priority
 * queue of them, puts the highest total_amount first through compareTo. Besides the data about the
 * gift, sender and receivers it keeps fields such as timer, key, replace_key and the combo counts,
 * all reached through the same plain accessors.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A gift sent in a room (or a car shown on entering), as the room's channel and the server tell it.
 */
public class GiftNotifyB implements Serializable, Comparable<GiftNotifyB> {
    private int id;
    private String name;
    /**
     * num and total_amount are separate fields; this class never computes one from the other, so
     * both must be set.
     */
    private int num;
    /**
     * The three image sizes and the effect image are separate fields; no fallback between them is
     * made here.
     */
    private String image_url;
    private String image_small_url;
    private String image_big_url;
    private String gift_effect_image_url;
    /**
     * gift_type is held as an int here, whereas GiftB keeps it as a String and parses it; a value
     * taken from GiftB.getGift_type() is already 0 when its text was missing or not a number.
     */
    private int gift_type;
    /**
     * render_type is a free String; nothing here checks it against GiftB.RENDER_TYPE_SVGA or
     * requires svga_image_url when it matches.
     */
    private String render_type;
    private String svga_image_name;
    private String svga_image_url;
    private String music_url;
    /**
     * Three groups of people fields are kept side by side, sender_*, user_* and receiver_*, each
     * with an int id that is 0 when never set.
     */
    private int sender_id;
    private String sender_nickname;
    private String sender_avatar_small_url;
    private int user_id;
    private String user_nickname;
    private String user_avatar_small_url;
    private int receiver_id;
    private String receiver_nickname;
    private int room_id;
    /** False only for a gift of another room shown here. */
    private boolean same_room = true;
    /**
     * allSeat and list_receiver are independent; setting one does not change the other.
     */
    private boolean allSeat;
    /**
     * The list is stored by reference, so later changes through the caller's list show here; under
     * Java serialization the list object must itself be serializable or writing fails with
     * NotSerializableException.
     */
    private List<String> list_receiver;
    private String pay_type;
    /**
     * total_amount is the only field compareTo reads.
     */
    private int total_amount;
    /** Seconds to keep it as sent; once queued, the time (ms) it expires. */
    private long expire_time;
    /**
     * service_time and timer are longs with no unit fixed here.
     */
    private long service_time;
    private String notice_content;
    private int ion_effects_num;
    private String ion_effects_position;
    private int show_ion_effects;
    private int show_rank;
    private boolean currentStart;
    /**
     * send_position and receive_position are public as well as having accessors, so code may read
     * or write them either way.
     */
    public int send_position;
    public int receive_position;
    private long timer;
    /**
     * key and replace_key are plain strings; nothing here compares or links them.
     */
    private String key;
    private String replace_key;
    private String type;
    /**
     * The combo counts and continue_start_num/continue_end_num are stored as given; nothing here
     * keeps start at or below end or the counts non-negative.
     */
    private int hitCombo;
    private int jumpCombo;
    private int continue_start_num;
    private int continue_end_num;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getNum() { return num; }

    public void setNum(int num) { this.num = num; }

    public String getImage_url() { return image_url; }

    public void setImage_url(String image_url) { this.image_url = image_url; }

    public String getImage_small_url() { return image_small_url; }

    public void setImage_small_url(String image_small_url) { this.image_small_url = image_small_url; }

    public String getImage_big_url() { return image_big_url; }

    public void setImage_big_url(String image_big_url) { this.image_big_url = image_big_url; }

    public String getGift_effect_image_url() { return gift_effect_image_url; }

    public void setGift_effect_image_url(String gift_effect_image_url) { this.gift_effect_image_url = gift_effect_image_url; }

    public int getGift_type() { return gift_type; }

    public void setGift_type(int gift_type) { this.gift_type = gift_type; }

    public String getRender_type() { return render_type; }

    public void setRender_type(String render_type) { this.render_type = render_type; }

    public String getSvga_image_name() { return svga_image_name; }

    public void setSvga_image_name(String svga_image_name) { this.svga_image_name = svga_image_name; }

    public String getSvga_image_url() { return svga_image_url; }

    public void setSvga_image_url(String svga_image_url) { this.svga_image_url = svga_image_url; }

    public String getMusic_url() { return music_url; }

    public void setMusic_url(String music_url) { this.music_url = music_url; }

    public int getSender_id() { return sender_id; }

    public void setSender_id(int sender_id) { this.sender_id = sender_id; }

    public String getSender_nickname() { return sender_nickname; }

    public void setSender_nickname(String sender_nickname) { this.sender_nickname = sender_nickname; }

    public String getSender_avatar_small_url() { return sender_avatar_small_url; }

    public void setSender_avatar_small_url(String sender_avatar_small_url) { this.sender_avatar_small_url = sender_avatar_small_url; }

    public int getUser_id() { return user_id; }

    public void setUser_id(int user_id) { this.user_id = user_id; }

    public String getUser_nickname() { return user_nickname; }

    public void setUser_nickname(String user_nickname) { this.user_nickname = user_nickname; }

    public String getUser_avatar_small_url() { return user_avatar_small_url; }

    public void setUser_avatar_small_url(String user_avatar_small_url) { this.user_avatar_small_url = user_avatar_small_url; }

    public int getReceiver_id() { return receiver_id; }

    public void setReceiver_id(int receiver_id) { this.receiver_id = receiver_id; }

    public String getReceiver_nickname() { return receiver_nickname; }

    public void setReceiver_nickname(String receiver_nickname) { this.receiver_nickname = receiver_nickname; }

    public int getRoom_id() { return room_id; }

    public void setRoom_id(int room_id) { this.room_id = room_id; }

    public boolean isSame_room() { return same_room; }

    /**
     * Calling this with false is the only way same_room leaves its true default.
     */
    public void setSame_room(boolean same_room) { this.same_room = same_room; }

    public boolean isAllSeat() { return allSeat; }

    public void setAllSeat(boolean allSeat) { this.allSeat = allSeat; }

    public List<String> getList_receiver() { return list_receiver; }

    public void setList_receiver(List<String> list_receiver) { this.list_receiver = list_receiver; }

    public String getPay_type() { return pay_type; }

    public void setPay_type(String pay_type) { this.pay_type = pay_type; }

    public int getTotal_amount() { return total_amount; }

    public void setTotal_amount(int total_amount) { this.total_amount = total_amount; }

    public long getExpire_time() { return expire_time; }

    public void setExpire_time(long expire_time) { this.expire_time = expire_time; }

    public long getService_time() { return service_time; }

    public void setService_time(long service_time) { this.service_time = service_time; }

    public String getNotice_content() { return notice_content; }

    public void setNotice_content(String notice_content) { this.notice_content = notice_content; }

    public int getIon_effects_num() { return ion_effects_num; }

    public void setIon_effects_num(int ion_effects_num) { this.ion_effects_num = ion_effects_num; }

    public String getIon_effects_position() { return ion_effects_position; }

    public void setIon_effects_position(String ion_effects_position) { this.ion_effects_position = ion_effects_position; }

    public int getShow_ion_effects() { return show_ion_effects; }

    public void setShow_rank(int show_rank) { this.show_rank = show_rank; }

    public void setShow_ion_effects(int show_ion_effects) { this.show_ion_effects = show_ion_effects; }

    public boolean isCurrentStart() { return currentStart; }

    public void setCurrentStart(boolean currentStart) { this.currentStart = currentStart; }

    public int getSend_position() { return send_position; }

    public void setSend_position(int send_position) { this.send_position = send_position; }

    public int getReceive_position() { return receive_position; }

    public void setReceive_position(int receive_position) { this.receive_position = receive_position; }

    public long getTimer() { return timer; }

    public void setTimer(long timer) { this.timer = timer; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getReplace_key() { return replace_key; }

    public void setReplace_key(String replace_key) { this.replace_key = replace_key; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public int getHitCombo() { return hitCombo; }

    public void setHitCombo(int hitCombo) { this.hitCombo = hitCombo; }

    public int getJumpCombo() { return jumpCombo; }

    public void setJumpCombo(int jumpCombo) { this.jumpCombo = jumpCombo; }

    public int getContinue_start_num() { return continue_start_num; }

    public void setContinue_start_num(int continue_start_num) { this.continue_start_num = continue_start_num; }

    public int getContinue_end_num() { return continue_end_num; }

    public void setContinue_end_num(int continue_end_num) { this.continue_end_num = continue_end_num; }

    /** The dearer gift (total_amount) is shown first. */
    @Override
    public int compareTo(GiftNotifyB other) {
        // Compares the other's total against this one's, reversing the natural order: with totals
        // 100 and 500, compare(500, 100) is positive for the 100 item, so it sorts after the 500
        // item. Integer.compare avoids the overflow a subtraction could give. Equal totals return
        // 0, so a TreeSet or TreeMap ordered this way keeps only one of them, and otherwise their
        // relative order depends on the sort used.
        return Integer.compare(other.total_amount, total_amount);
    }
}
