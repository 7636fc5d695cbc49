/*
 * Holds a car gift's id, name and picture, which have setters, and its gift id, amount, status,
 * expiry days and render and svga details, which have getters only, in a serializable bean.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class UserCarGift implements Serializable {
    private int id;
    private String name;
    private String image_url;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }

    /**
     * These seven fields have no setter or constructor, so a newly built object returns 0 or null
     * from each of their getters.
     */
    private int gift_id;
    private int amount;
    private int status;
    private int expire_day;
    private String render_type;
    private String svga_image_name;
    private String svga_image_url;

    public int getGift_id() {
        return gift_id;
    }

    public int getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public int getExpire_day() {
        return expire_day;
    }

    public String getRender_type() {
        return render_type;
    }

    public String getSvga_image_name() {
        return svga_image_name;
    }

    public String getSvga_image_url() {
        return svga_image_url;
    }
}
