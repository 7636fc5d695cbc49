/*
 * Shows medals as profile tiles with no add tile: it passes 0 as the user id and false for
 * addTile, so every position is a medal, and gives the shared tile layout each medal's image
 * address and name.
 */
package com.app.yuewangame.adapter;

import android.content.Context;

import com.app.model.protocol.bean.MedalsInfoB;

import java.util.List;

/**
 * A profile's medals.
 */
public class MedalAdapter extends ProfileTileAdapter<MedalsInfoB> {

    public MedalAdapter(Context context, List<MedalsInfoB> items) {
        super(context, 0, items, false);
    }

    @Override
    protected String imageOf(MedalsInfoB item) {
        return item.getImage_url();
    }

    @Override
    protected String nameOf(MedalsInfoB item) {
        return item.getName();
    }
}
