package com.app.form;

import android.app.Activity;

import com.app.model.form.Form;

/**
 * Names a user or a room for the screen that opens it: the room's channel, the screen it was
 * opened from (aClass) and the list it was picked in (click_from); a search by name and type.
 */
public class UserForm extends Form {
    /** A game to match for (0: none), its diamond ground, and whether a match opens a chat. */
    public int game_id;
    public boolean isDiamondGame;
    public boolean isNeedChat;
    /** The broadcast lines of the game hall, shown again on the screens it opens. */
    public java.util.List<String> broadcast = new java.util.ArrayList<>();
    public int user_id;
    public int room_id;
    /** The app:// link that opened the screen. */
    public String client_url;
    public String passWord;
    public String channel_name;
    public Class<? extends Activity> aClass;
    public String click_from;
    public String nickName;
    public String search_Type;
    public String avatar_url;
    /** 1: opened from a voice room. */
    public int room_src;
    public int seat_id;
    public String src;
    public int roomType;
    /** The seats (indexes) a gift is sent from and to. */
    public int send_position;
    public int receive_position;

    public String ornament_dynamic_image_url;
    public String gift_src;
    /** The mall's first tab: 1 ornaments, 2 cars. */
    public int clic_mall;
}
