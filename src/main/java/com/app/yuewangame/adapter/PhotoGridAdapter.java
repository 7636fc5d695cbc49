/*
 * Splits a shared picture list into fixed-size grids: the adapter for page p covers indexes from
 * p*pageSize up to pageSize entries later. getCount clamps that window to the length of the list,
 * and getItem and getItemId turn a position back into its index in the whole list. getView draws
 * the add tile for index 0 and loads the picture's path for every other index.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sohu.nuannuan.R;

import java.util.ArrayList;

import core.common.picker.bean.ImageInfo;
import lib.common.image.ImageLoader;

/**
 * One page of the profile editor's photo grid: the pictures page*pageSize … of the whole list. The
 * item id is the picture's index in the whole list; index 0 (an empty path) is the add tile.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final ArrayList<ImageInfo> images;
    private final Context context;
    private final int page;
    private final int pageSize;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_default_photo);

    public PhotoGridAdapter(ArrayList<ImageInfo> images, Context context, int page, int pageSize) {
        this.images = images;
        this.context = context;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Example: with 10 pictures and pageSize 8, page 0 shows 8, page 1 shows min(8, 2) = 2,
        // and page 2 gets max(0, -6) = 0.
        return Math.max(0, Math.min(pageSize, images.size() - page * pageSize));
    }

    @Override
    public ImageInfo getItem(int position) {
        return images.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Example: on a screen 1080 pixels wide the minimum height is 1080 / 3 - 20 = 340.
        view.setMinimumHeight(context.getResources().getDisplayMetrics().widthPixels / 3 - 20);
        // Index 0 in the whole list only occurs at page 0, position 0; it is drawn from a resource
        // and its path is never loaded.
        if (getItemId(position) == 0) {
            view.setImageResource(R.drawable.edit_profile_add_photo);
        } else {
            imageLoader.displayImage(getItem(position).path, view, R.drawable.img_default_photo);
        }
        return view;
    }
}
