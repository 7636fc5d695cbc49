package com.app.model;

import com.app.model.form.Form;

/**
 * A message route for the pages: the user and type it concerns, the address it leads to and how
 * many messages are waiting.
 */
public class RouterForm extends Form {
    private String uid;
    private String type;
    private String url;
    private int msgNumber;

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMsgNumber() {
        return msgNumber;
    }
}
