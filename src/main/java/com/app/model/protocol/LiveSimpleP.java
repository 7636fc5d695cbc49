package com.app.model.protocol;

/**
 * A room as the server names it for joining: its id and channel.
 */
public class LiveSimpleP extends BaseProtocol {
    private int id;
    private String channel_name;

    public int getId() {
        return id;
    }

    public String getChannel_name() {
        return channel_name;
    }
}
