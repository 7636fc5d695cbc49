package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * One day of the sign-in calendar.
 */
public class SignDayInfoB implements Serializable {
    private String date;

    public String getDate() {
        return date;
    }
}
