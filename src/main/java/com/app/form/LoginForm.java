package com.app.form;

import com.app.model.form.Form;

/**
 * Opens the bind-mobile screen: src is the page that asked for the binding, opened again once the
 * phone is bound ("" for none).
 */
public class LoginForm extends Form {
    public String src;

    public LoginForm(String src) {
        this.src = src;
    }
}
