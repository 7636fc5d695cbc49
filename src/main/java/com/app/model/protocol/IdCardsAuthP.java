package com.app.model.protocol;

/** The user's real-name verification: the name and ID card number given, and id_card_auth (1: verified, as in UserDetailP). */
public class IdCardsAuthP extends BaseProtocol {
    private String real_name;
    private String id_card_no;
    private int id_card_auth;

    public String getReal_name() { return real_name; }

    public void setReal_name(String real_name) { this.real_name = real_name; }

    public String getId_card_no() { return id_card_no; }

    public void setId_card_no(String id_card_no) { this.id_card_no = id_card_no; }

    public int getId_card_auth() { return id_card_auth; }
}
