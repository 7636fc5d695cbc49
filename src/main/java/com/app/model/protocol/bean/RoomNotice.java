package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A notice for the room's marquee: its text, a link, and how long it stays (seconds).
 */
public class RoomNotice implements Serializable {
    public String content;
    public String client_url;
    public long expire_time;
}
