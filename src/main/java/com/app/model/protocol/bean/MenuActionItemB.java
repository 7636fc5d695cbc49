package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * An entry of a room's more-menu: from the server's menu config (menuType 1) or built in (0), named by its action.
 */
public class MenuActionItemB implements Serializable {
    public String action;
    public String type;
    public int menuType;
    public boolean select;
    private String name;
    private String icon_url;
    private String url;
    private boolean show;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getIcon_url() { return icon_url; }

    public void setIcon_url(String icon_url) { this.icon_url = icon_url; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public boolean isShow() { return show; }

    public void setShow(boolean show) { this.show = show; }
}
