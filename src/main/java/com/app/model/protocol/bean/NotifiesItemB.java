package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A notice shown in the message bar at the top of a screen.
 */
public class NotifiesItemB implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }
}
