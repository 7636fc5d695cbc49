package com.app.form;

import com.app.model.form.Form;

/**
 * Names a user or a room for the screen that opens it.
 */
public class UserForm extends Form {
    public int user_id;
    public int room_id;
    public String passWord;
}
