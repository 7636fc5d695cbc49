package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A file a web page hands to the app to save: file_type "base64" means data is a data URL,
 * otherwise data is the address to download it from.
 */
public class JsB implements Serializable {
    private String file_type;
    private String data;

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
