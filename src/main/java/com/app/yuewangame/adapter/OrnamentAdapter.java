package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.OrnamentInfoB;
import com.sohu.nuannuan.R;

import java.util.List;

import lib.common.image.ImageLoader;

/**
 * A profile's ornaments (frames).
 */
public class OrnamentAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrnamentInfoB> items;
    private final int userId;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_default_photo);

    public OrnamentAdapter(Context context, int userId, List<OrnamentInfoB> items) {
        this.context = context;
        this.userId = userId;
        this.items = items;
    }

    /** Another's page starts with the give tile, one's own ends with the buy tile. */
    @Override
    public int getCount() {
        return items.size() + 1;
    }

    private int itemIndex(int position) {
        return userId != 0 ? position - 1 : position;
    }

    @Override
    public Object getItem(int position) {
        int index = itemIndex(position);
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_details_tile, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.img_tile);
        TextView name = convertView.findViewById(R.id.txt_tile_name);
        OrnamentInfoB item = (OrnamentInfoB) getItem(position);
        if (item == null) {
            image.setImageResource(R.drawable.details_tile_add);
            name.setText(userId != 0 ? "送TA装饰" : "购买装饰");
        } else {
            imageLoader.displayImage(item.getImage_url(), image, R.drawable.img_default_photo);
            name.setText(item.getName());
        }
        return convertView;
    }
}
