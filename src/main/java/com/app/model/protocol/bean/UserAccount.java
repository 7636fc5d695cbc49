package com.app.model.protocol.bean;

/**
 * The user's balance (diamonds and gold) and the page where they are bought.
 */
public class UserAccount {
    private int diamond;
    private int gold;
    private String pay_url;

    public int getDiamond() {
        return diamond;
    }

    public int getGold() {
        return gold;
    }

    public String getPay_url() {
        return pay_url;
    }
}
