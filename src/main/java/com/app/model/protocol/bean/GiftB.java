package com.app.model.protocol.bean;

import java.io.Serializable;

/** A gift or decoration: its price in diamonds, pictures and animation, and whether the user owns it. */
public class GiftB implements Serializable {
    public static final String RENDER_TYPE_SVGA = "svga";

    private int id;
    private String name;
    private int amount;
    private String image_url;
    private String render_type;
    private String svga_image_name;
    private String svga_image_url;
    private boolean buy_status;
    private int expire_day;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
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

    public boolean isBuy_status() {
        return buy_status;
    }

    public int getExpire_day() {
        return expire_day;
    }
}
