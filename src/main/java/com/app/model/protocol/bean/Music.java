/*
 * Holds one song's id, name, singer and file path as a serializable bean whose fields are each
 * read and written through a matching getter and setter.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A song the room can play: its name, singer and file.
 */
public class Music implements Serializable {
    private int id;
    private String name;
    private String singer;
    /**
     * Where the song's file is; setPath stores it as given, with no check.
     */
    private String path;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getSinger() { return singer; }

    public void setSinger(String singer) { this.singer = singer; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }
}
