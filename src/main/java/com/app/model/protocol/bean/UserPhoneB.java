package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A phone number that logged in on this device, and when (milliseconds).
 */
public class UserPhoneB implements Serializable {
    private String user_phone;
    private long date;

    public String getUser_phone() { return user_phone; }

    public void setUser_phone(String user_phone) { this.user_phone = user_phone; }

    public long getDate() { return date; }

    public void setDate(long date) { this.date = date; }
}
