package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * One day of the sign-in calendar. sign_in_status: 1 signed, 2 not yet (today or later), 3 missed
 * (can be made up).
 */
public class SignDayInfoB implements Serializable {
    private String date;
    private int day;
    private int sign_in_status;
    private SignInPrizeB prize;

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getSign_in_status() {
        return sign_in_status;
    }

    public void setSign_in_status(int sign_in_status) {
        this.sign_in_status = sign_in_status;
    }

    public SignInPrizeB getPrize() {
        return prize;
    }
}
