/*
 * Shared tile grid for profile items: subclasses supply the image, the name and the add tile's
 * label, and this class decides what each position holds. With addTile on there is one extra
 * position; getItem maps positions to items and returns null for the position with no item, and
 * getView draws that null as the add tile. userId decides where the add tile sits: a non-zero id
 * shifts items back by one so position 0 is the add tile, while 0 leaves it after the last item.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.nuannuan.R;

import java.util.List;

import lib.common.image.ImageLoader;

/**
 * A profile's tiles (cars, ornaments, medals). With an add label, another's page starts with the
 * give tile and one's own ends with the buy tile.
 */
public abstract class ProfileTileAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    private final int userId;
    private final boolean addTile;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_default_photo);

    protected ProfileTileAdapter(Context context, int userId, List<T> items, boolean addTile) {
        this.context = context;
        this.userId = userId;
        this.items = items;
        this.addTile = addTile;
    }

    protected abstract String imageOf(T item);

    protected abstract String nameOf(T item);

    /** The add tile's label on another's page (other) or one's own; only adapters with the add tile give one. */
    protected String addLabel(boolean other) {
        return "";
    }

    @Override
    public int getCount() {
        return items.size() + (addTile ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // Example: 3 items, addTile on, userId 5: count is 4, position 0 maps to index -1 (the add
        // tile) and positions 1 to 3 map to items 0 to 2. With userId 0, positions 0 to 2 are
        // items and position 3 maps to index 3, which is out of range.
        int index = addTile && userId != 0 ? position - 1 : position;
        // An out-of-range index yields null instead of throwing; getView depends on that null to
        // recognise the add tile.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_details_tile, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.img_tile);
        TextView name = convertView.findViewById(R.id.txt_tile_name);
        // The cast is unchecked, but getItem only returns an element of items or null.
        T item = (T) getItem(position);
        if (item == null) {
            image.setImageResource(R.drawable.details_tile_add);
            // userId != 0 marks another user's page, and that choice decides which label the
            // subclass returns.
            name.setText(addLabel(userId != 0));
        } else {
            imageLoader.displayImage(imageOf(item), image, R.drawable.img_default_photo);
            name.setText(nameOf(item));
        }
        return convertView;
    }
}
