/*
 * Adapts one fixed page of a shared album list: with page p and perPage n, the rows are up to n
 * entries starting at index p*n, and each row's id is its index in the whole list. Each row is a
 * center-cropped ImageView filled by a shared ImageLoader with a default photo placeholder.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.model.protocol.bean.AlbumB;
import com.sohu.nuannuan.R;

import java.util.List;

import lib.common.image.ImageLoader;

/**
 * One page of a profile's photos; the item id is the photo's index in the whole album.
 */
public class AlbumAdapter extends BaseAdapter {
    private final Context context;
    private final List<AlbumB> albums;
    private final int page;
    private final int perPage;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_default_photo);

    public AlbumAdapter(Context context, List<AlbumB> albums, int page, int perPage) {
        this.context = context;
        this.albums = albums;
        this.page = page;
        this.perPage = perPage;
    }

    @Override
    public int getCount() {
        // Rows left on this page, clamped to 0..perPage: 10 photos at 4 per page give 4, 4 and 2
        // rows for pages 0 to 2, then 0 for page 3.
        return Math.max(0, Math.min(perPage, albums.size() - page * perPage));
    }

    @Override
    public AlbumB getItem(int position) {
        return albums.get(page * perPage + position);
    }

    @Override
    public long getItemId(int position) {
        return page * perPage + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an ImageView is reused; any other recycled view is replaced.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The minimum height is a third of the screen width minus 20 px, so a 1080 px wide screen
        // gives 340.
        view.setMinimumHeight(context.getResources().getDisplayMetrics().widthPixels / 3 - 20);
        imageLoader.displayImage(getItem(position).getImage_url(), view, R.drawable.img_default_photo);
        return view;
    }
}
