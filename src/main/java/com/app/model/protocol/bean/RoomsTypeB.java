package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A room category; isCheck marks the one chosen in a tag list.
 */
public class RoomsTypeB implements Serializable {
    private String name;
    public boolean isCheck;

    public String getName() {
        return name;
    }
}
