package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * The game running in a room: its icon and page.
 */
public class RoomGame implements Serializable {
    private String icon;
    private String url;

    public String getIcon() { return icon; }

    public void setIcon(String icon) { this.icon = icon; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
