package com.app.model;

/**
 * An EventBus event asking the screens to bind something, named by its type.
 */
public class BindEventModel {
    private String type;

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }
}
