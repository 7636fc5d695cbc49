package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The last gift sent, kept so the same gift can be sent again in a row.
 */
public class ContinueGiftB implements Serializable {
    private int gift_id;
    private int nums;
    private String pay_type;
    private List<String> uids;

    public int getGift_id() { return gift_id; }

    public void setGift_id(int gift_id) { this.gift_id = gift_id; }

    public int getNums() { return nums; }

    public void setNums(int nums) { this.nums = nums; }

    public String getPay_type() { return pay_type; }

    public void setPay_type(String pay_type) { this.pay_type = pay_type; }

    public List<String> getUids() { return uids; }

    public void setUids(List<String> uids) { this.uids = uids; }
}
