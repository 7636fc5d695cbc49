package com.app.model.protocol.bean;

import java.io.Serializable;

public class BannerB implements Serializable {
    private String image_url;
    private String url;

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
