/*
 * Holds one draw record in four fields with getters and setters that pass values through
 * unchanged.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A prize someone won in the egg draw.
 */
public class DrawV3HistoriesB implements Serializable {
    /**
     * Kept exactly as given; this class does no masking, so the text shown is whatever was stored.
     */
    private String user_masked_uid;
    private String gift_name;
    private String gift_image_small_url;
    /**
     * An int count that defaults to 0 when never set; nothing keeps it positive.
     */
    private int total_gift_num;

    public String getUser_masked_uid() { return user_masked_uid; }

    public void setUser_masked_uid(String user_masked_uid) { this.user_masked_uid = user_masked_uid; }

    public String getGift_name() { return gift_name; }

    public void setGift_name(String gift_name) { this.gift_name = gift_name; }

    public String getGift_image_small_url() { return gift_image_small_url; }

    public void setGift_image_small_url(String gift_image_small_url) { this.gift_image_small_url = gift_image_small_url; }

    public int getTotal_gift_num() { return total_gift_num; }

    public void setTotal_gift_num(int total_gift_num) { this.total_gift_num = total_gift_num; }
}
