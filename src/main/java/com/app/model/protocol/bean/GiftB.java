package com.app.model.protocol.bean;

import java.io.Serializable;

public class GiftB implements Serializable {
    private int id;
    private int gift_id;
    private String name;
    private int amount;
    private String pay_type;
    private String image_url;
    private String image_big_url;
    private int num;
    private boolean is_expired;
    private int gift_type;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getGift_id() { return gift_id; }
    public void setGift_id(int gift_id) { this.gift_id = gift_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public String getPay_type() { return pay_type; }
    public void setPay_type(String pay_type) { this.pay_type = pay_type; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getImage_big_url() { return image_big_url; }
    public void setImage_big_url(String image_big_url) { this.image_big_url = image_big_url; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public boolean isIs_expired() { return is_expired; }
    public void setIs_expired(boolean is_expired) { this.is_expired = is_expired; }
    public int getGift_type() { return gift_type; }
    public void setGift_type(int gift_type) { this.gift_type = gift_type; }
}
