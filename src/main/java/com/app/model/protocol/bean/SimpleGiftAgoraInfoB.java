/*
 * Holds one gift event as sent on the room's channel: the gift itself (id, name, count, images,
 * type, render form and svga animation), the sender, a user and a receiver with their nicknames
 * and avatars, the room, whether all seats receive it, a receiver list, how it was paid and an
 * expiry. Unlike most beans here it does not implement Serializable, so Java serialization cannot
 * write it.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * A gift as sent on the room's channel (read there as a GiftNotifyB).
 */
public class SimpleGiftAgoraInfoB {
    private int id;
    private String name;
    /**
     * How many of the gift are sent; any int is kept, with no check for zero or negative.
     */
    private int num;
    private String image_url;
    private String image_small_url;
    private String gift_effect_image_url;
    private int gift_type;
    /**
     * Kept as text alongside the svga name and link; this class attaches no meaning to its values.
     */
    private String render_type;
    private String svga_image_name;
    private String svga_image_url;
    /**
     * The three sender fields are set separately; nothing keeps them in step with each other.
     */
    private int sender_id;
    private String sender_nickname;
    private String sender_avatar_small_url;
    /**
     * A second user with its own id, nickname and avatar, kept apart from both the sender and
     * receiver fields.
     */
    private int user_id;
    private String user_nickname;
    private String user_avatar_small_url;
    /**
     * Receiver id and nickname have getters but no setters, so on an object built and filled
     * through its setters they stay 0 and null.
     */
    private int receiver_id;
    private String receiver_nickname;
    private int receive_position;
    private int room_id;
    /**
     * Boolean flag, false until setAllSeat(true).
     */
    private boolean allSeat;
    /**
     * The list reference given to setList_receiver is stored as is, so later changes to that list
     * show through getList_receiver.
     */
    private List<String> list_receiver;
    /**
     * Kept as text; any string, or null, is stored.
     */
    private String pay_type;
    /**
     * A long, so values beyond the int range of about 2.1 billion fit.
     */
    private long expire_time;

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

    public int getRoom_id() { return room_id; }

    public void setRoom_id(int room_id) { this.room_id = room_id; }

    public boolean isAllSeat() { return allSeat; }

    public void setAllSeat(boolean allSeat) { this.allSeat = allSeat; }

    public List<String> getList_receiver() { return list_receiver; }

    public void setList_receiver(List<String> list_receiver) { this.list_receiver = list_receiver; }

    public String getPay_type() { return pay_type; }

    public void setPay_type(String pay_type) { this.pay_type = pay_type; }

    public long getExpire_time() { return expire_time; }

    public void setExpire_time(long expire_time) { this.expire_time = expire_time; }

    public int getReceiver_id() { return receiver_id; }

    public String getReceiver_nickname() { return receiver_nickname; }

    public void setReceive_position(int receive_position) { this.receive_position = receive_position; }
}
