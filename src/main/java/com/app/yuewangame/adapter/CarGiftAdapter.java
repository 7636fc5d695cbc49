/*
 * Specializes the profile tile adapter for cars: it supplies each car's image url and name, passes
 * true to the base, and labels the add tile with a send-a-car text when other is true and a
 * buy-car text otherwise.
 */
package com.app.yuewangame.adapter;

import android.content.Context;

import com.app.model.protocol.bean.UserCarGift;

import java.util.List;

/**
 * A profile's cars.
 */
public class CarGiftAdapter extends ProfileTileAdapter<UserCarGift> {

    public CarGiftAdapter(Context context, int userId, List<UserCarGift> items) {
        super(context, userId, items, true);
    }

    @Override
    protected String imageOf(UserCarGift item) {
        return item.getImage_url();
    }

    @Override
    protected String nameOf(UserCarGift item) {
        return item.getName();
    }

    @Override
    protected String addLabel(boolean other) {
        return other ? "送TA座驾" : "购车";
    }
}
