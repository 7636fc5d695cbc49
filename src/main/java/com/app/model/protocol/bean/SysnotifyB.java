/*
 * One system notice's id, text and sent time, held in a serializable bean with a getter and setter
 * per field.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/** One system notice: its text and when it was sent. */
public class SysnotifyB implements Serializable {
    private int id;
    private String content;
    /**
     * The sent time stays a string; no date parsing happens here.
     */
    private String created_at;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreated_at() { return created_at; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
}
