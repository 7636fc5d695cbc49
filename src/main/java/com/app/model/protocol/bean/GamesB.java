package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * One game of the hall: its id (0 is the "more games" cell), name, icon and a line about it.
 */
public class GamesB implements Serializable {
    private int id;
    private String name;
    private String icon_small_url;
    private String desc;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon_small_url() {
        return icon_small_url;
    }

    public String getDesc() {
        return desc;
    }
}
