/*
 * Holds one page of gift data with paging counters, three GiftB lists (gifts, user_gifts,
 * backpacks), a list of car gifts, a total gift count, diamond and gold counts and a payment URL.
 * The sample comment shows the key names and the shape of the gifts list, and the field names
 * match those keys. Accessors only store and return values, with no paging arithmetic and no link
 * kept between total_entries, per_page and total_page.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.UserCarGift;

import java.util.List;

public class GiftInfoP extends BaseProtocol {

    /**
     * current_page : 0
     * total_page : 0
     * total_entries : 0
     * per_page : 0
     * gifts : [{"id":0,"name":"","price":0,"description":"","gif_url":"","image_url":"","animation_img_urls":[""],"bubble_type":0}]
     */

    private int current_page;
    /**
     * Stored as given, not derived. With total_entries 45 and per_page 20, nothing here computes
     * 3, so callers depend on the value supplied.
     */
    private int total_page;
    private int total_entries;
    private int per_page;
    private List<GiftB> gifts;
    private List<UserCarGift> user_car_gifts;
    private List<GiftB> user_gifts;
    private int total_gift_num;
    private List<GiftB> backpacks;
    private int diamond;
    private int gold;
    private String pay_url;

    /**
     * Returns the stored list itself, so changes made through the result are seen by every later
     * reader of this object.
     */
    public List<GiftB> getBackpacks() {
        return backpacks;
    }

    public void setBackpacks(List<GiftB> backpacks) {
        this.backpacks = backpacks;
    }

    public int getTotal_gift_num() {
        return total_gift_num;
    }

    public void setTotal_gift_num(int total_gift_num) {
        this.total_gift_num = total_gift_num;
    }

    public List<GiftB> getUser_gifts() {
        return user_gifts;
    }

    public void setUser_gifts(List<GiftB> user_gifts) {
        this.user_gifts = user_gifts;
    }

    public List<UserCarGift> getUser_car_gifts() {
        return user_car_gifts;
    }

    public void setUser_car_gifts(List<UserCarGift> user_car_gifts) {
        this.user_car_gifts = user_car_gifts;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getTotal_entries() {
        return total_entries;
    }

    public void setTotal_entries(int total_entries) {
        this.total_entries = total_entries;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public List<GiftB> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftB> gifts) {
        this.gifts = gifts;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    /**
     * Overrides the superclass getter to read the pay_url field declared in this class, paired
     * with the overriding setter below.
     */
    @Override
    public String getPay_url() {
        return pay_url;
    }

    @Override
    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

}
