package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A registration: the phone, the code the server sent to it, and the password chosen.
 */
public class RegisterB implements Serializable {
    private String mobile;
    private String code;
    private String password;

    public RegisterB(String mobile, String code, String password) {
        this.mobile = mobile;
        this.code = code;
        this.password = password;
    }
}
