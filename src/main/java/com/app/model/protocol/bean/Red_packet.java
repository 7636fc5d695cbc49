package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * Red packets on offer in a room: how many, and the page where they are opened.
 */
public class Red_packet implements Serializable {
    public int num;
    public String client_url;
}
