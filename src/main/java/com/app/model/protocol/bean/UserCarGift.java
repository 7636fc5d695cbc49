package com.app.model.protocol.bean;

import java.io.Serializable;

/** A car the user owns: status 1 is the one in use; the days left and the renewal price. */
public class UserCarGift implements Serializable {
    private int gift_id;
    private String name;
    private int amount;
    private int status;
    private int expire_day;
    private String image_url;
    private String render_type;
    private String svga_image_name;
    private String svga_image_url;

    public int getGift_id() {
        return gift_id;
    }

    public String getName() {
        return name;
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

    public String getImage_url() {
        return image_url;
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
