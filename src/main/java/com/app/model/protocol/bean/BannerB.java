/*
 * A serializable banner entry with id, image_url and url, read-only through getters; BannerP holds
 * these in hot_banners.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class BannerB implements Serializable {
    private int id;
    private String image_url;
    private String url;

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
