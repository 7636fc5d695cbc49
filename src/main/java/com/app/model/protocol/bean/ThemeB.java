/*
 * A room theme's id, name and picture link, each with its own getter and setter, in a serializable
 * bean.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A room theme: its picture.
 */
public class ThemeB implements Serializable {
    private int id;
    private String name;
    /**
     * Null until setImage_url is called.
     */
    private String image_url;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getImage_url() { return image_url; }

    public void setImage_url(String image_url) { this.image_url = image_url; }
}
