/*
 * Holds one emoji as plain fields with getters and setters that store values as given, with no
 * checks or defaults beyond Java's zero and null.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * An emoji of the room's emoji panel; a game emoji (dice, mora ...) has a game code.
 */
public class EmojiB implements Serializable {
    private int id;
    /**
     * Null until set; nothing here tests it, so telling a game emoji apart is left to callers
     * reading this field.
     */
    private String code;
    private String name;
    private String image_url;
    private String dynamic_image_url;
    /**
     * A float, so fractional lengths survive; 0 when never set.
     */
    private float duration;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getImage_url() { return image_url; }

    public void setImage_url(String image_url) { this.image_url = image_url; }

    public String getDynamic_image_url() { return dynamic_image_url; }

    public void setDynamic_image_url(String dynamic_image_url) { this.dynamic_image_url = dynamic_image_url; }

    public float getDuration() { return duration; }

    public void setDuration(float duration) { this.duration = duration; }
}
