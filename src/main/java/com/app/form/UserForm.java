package com.app.form;

import com.app.model.form.Form;

/**
 * Names a user or a room for the screen that opens it.
 */
public class UserForm extends Form {
    public int user_id;
    public int room_id;
    public String passWord;
    public String nickName;
    public String avatar_url;
    public String ornament_dynamic_image_url;
    /** Where a gift is sent from ("profile" …). */
    public String src;
    public String gift_src;
    public String click_from;
    /** 1 when the profile was opened from inside a room. */
    public int room_src;
    /** The mall's first tab: 1 ornaments, 2 cars. */
    public int clic_mall;
}
