package com.app.form;

import com.app.model.form.Form;

/**
 * A voice call between two users: who calls (from_*), who is called (to_*), its number on the
 * server and the channel both join. account is the caller's id, the peer an incoming call answers.
 */
public class CallInfoForm extends Form {
    public String call_no;
    public String chanle_name;
    public String channel_key;
    public String receiver_channel_key;
    public String account;
    public int from_user_id;
    public String from_nickname;
    public String from_avatar;
    public int to_user_id;
    public String to_nickname;
    public String to_avatar;
    public boolean iscoming;

    @Override
    public String toString() {
        return "call " + call_no + " " + from_user_id + "->" + to_user_id + " on " + chanle_name;
    }
}
