/*
 * Shows ornaments as profile tiles with the add tile turned on, so the shared adapter adds one
 * extra tile; it supplies each ornament's image and name and the add tile's label.
 */
package com.app.yuewangame.adapter;

import android.content.Context;

import com.app.model.protocol.bean.OrnamentInfoB;

import java.util.List;

/**
 * A profile's ornaments (frames).
 */
public class OrnamentAdapter extends ProfileTileAdapter<OrnamentInfoB> {

    public OrnamentAdapter(Context context, int userId, List<OrnamentInfoB> items) {
        super(context, userId, items, true);
    }

    @Override
    protected String imageOf(OrnamentInfoB item) {
        return item.getImage_url();
    }

    @Override
    protected String nameOf(OrnamentInfoB item) {
        return item.getName();
    }

    @Override
    protected String addLabel(boolean other) {
        // other is true on another user's page (userId not 0), which picks the give label; false
        // picks the buy label.
        return other ? "送TA装饰" : "购买装饰";
    }
}
