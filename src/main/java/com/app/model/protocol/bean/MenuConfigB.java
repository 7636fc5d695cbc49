package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * An entry of a configured menu: its name, icon, the link it opens, and whether it shows.
 */
public class MenuConfigB implements Serializable {
    private String name;
    private String icon_url;
    private String url;
    private boolean is_show;

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShow() {
        return is_show;
    }
}
