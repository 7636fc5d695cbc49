package com.app.model.protocol;

import com.app.model.protocol.bean.RoomsTypeB;

import java.util.List;

/**
 * The room categories (one tab each) and the tags a room can be given; from random matching, the
 * room found (id).
 */
public class RoomsTypeP extends BaseProtocol {
    private List<RoomsTypeB> product_menus;
    private List<RoomsTypeB> room_tags;
    private int id;

    public List<RoomsTypeB> getProduct_menus() {
        return product_menus;
    }

    public List<RoomsTypeB> getRoom_tags() {
        return room_tags;
    }

    public int getId() {
        return id;
    }
}
