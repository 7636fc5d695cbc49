package com.app.model.form;

/** A push notice (the "param" of the notification broadcast): its id, its type and the link it opens. */
public class NotificationForm extends Form {
    private int type;
    private long pushId;
    private String client_url;

    public int getType() { return type; }

    public long getPushId() { return pushId; }

    public String getClient_url() { return client_url; }

    public void setType(int type) { this.type = type; }

    public void setPushId(long pushId) { this.pushId = pushId; }

    public void setClient_url(String client_url) { this.client_url = client_url; }
}
