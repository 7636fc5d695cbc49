package com.app.model.protocol.bean;

import java.io.Serializable;

/** A sign-in prize: its picture, name, kind and description, and the title of its notice. */
public class SignInPrizeB implements Serializable {
    private String image_small_url;
    private String title;
    private String name;
    private String type;
    private String describe;

    public String getImage_small_url() {
        return image_small_url;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescribe() {
        return describe;
    }
}
