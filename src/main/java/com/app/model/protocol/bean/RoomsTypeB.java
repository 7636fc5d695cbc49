package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A room category: the name shown on its tab and the type the room lists are asked for by;
 * isCheck marks the one chosen in a tag list.
 */
public class RoomsTypeB implements Serializable {
    private String name;
    private String type;
    private int value;
    public boolean isCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
