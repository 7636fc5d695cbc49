/*
 * Holds values tied to a gift: diamond and gold counts, a total amount, a GiftNotifyB in data, a
 * timestamp, a continue count, notify, action and model strings, an effect image URL and payment
 * fields. Every member is a plain getter or setter with no checks, so unset references stay null
 * and unset numbers stay zero.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftNotifyB;

public class GiftBackP extends BaseProtocol {

    private int diamond;
    private int gold;
    private int total_amount;
    private GiftNotifyB data;
    private int timestamp;
    private String action;
    /**
     * Copied in and out as is, with no minimum enforced, so zero or negative values pass through.
     */
    private int continue_num;
    /**
     * Set explicitly to 0, the same value an int field gets by default, so an object that never
     * has it set reads 0.
     */
    private int not_signalling_notify = 0;
    private String notify_type;
    private String model;
    private String gift_effect_image_url;
    private String pay_type;
    private String pay_url;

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
     * Overrides the superclass getter and reads the pay_url field declared here, which the
     * overriding setPay_url below writes. The two must stay paired so that the value set is the
     * value read.
     */
    @Override
    public String getPay_url() {
        return pay_url;
    }

    @Override
    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getGift_effect_image_url() {
        return gift_effect_image_url;
    }

    public void setGift_effect_image_url(String gift_effect_image_url) {
        this.gift_effect_image_url = gift_effect_image_url;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public int getNot_signalling_notify() {
        return not_signalling_notify;
    }

    public void setNot_signalling_notify(int not_signalling_notify) {
        this.not_signalling_notify = not_signalling_notify;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }

    public GiftNotifyB getData() {
        return data;
    }

    public void setData(GiftNotifyB data) {
        this.data = data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getContinue_num() {
        return continue_num;
    }

    public void setContinue_num(int continue_num) {
        this.continue_num = continue_num;
    }
}
