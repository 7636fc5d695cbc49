/*
 * Shows a list of image addresses as bare ImageViews, one per cell, with no inflated layout.
 * getView reuses a recycled view only if it is already an ImageView, then has the loader fetch the
 * address at that position.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import lib.common.image.ImageLoader;

/**
 * A grid of pictures by address.
 */
public class GridAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> urls;
    private final ImageLoader imageLoader = new ImageLoader(0);

    public GridAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public String getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is replaced by a new ImageView, so the loader always
        // receives an ImageView.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageLoader.displayImage(getItem(position), view);
        return view;
    }
}
