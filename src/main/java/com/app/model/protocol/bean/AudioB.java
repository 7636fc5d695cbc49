package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A chapter of a room's background audio.
 */
public class AudioB implements Serializable {
    private String file_url;

    public String getFile_url() { return file_url; }

    public void setFile_url(String file_url) { this.file_url = file_url; }
}
