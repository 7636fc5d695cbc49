/*
 * Carries a room id and message text for sending; room_id is 0 and content null until the setters
 * are called, and neither is checked.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A chat message for the server.
 */
public class ChatMessageP extends BaseProtocol {
    private int room_id;
    private String content;

    public int getRoom_id() { return room_id; }

    public void setRoom_id(int room_id) { this.room_id = room_id; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }
}
