package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.MedalsInfoB;
import com.sohu.nuannuan.R;

import java.util.List;

import lib.common.image.ImageLoader;

/**
 * A profile's medals.
 */
public class MedalAdapter extends BaseAdapter {
    private final Context context;
    private final List<MedalsInfoB> items;

    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_default_photo);

    public MedalAdapter(Context context, List<MedalsInfoB> items) {
        this.context = context;

        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private int itemIndex(int position) {
        return position;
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
        MedalsInfoB item = (MedalsInfoB) getItem(position);
        if (item == null) {
            image.setImageResource(R.drawable.details_tile_add);
            name.setText("");
        } else {
            imageLoader.displayImage(item.getImage_url(), image, R.drawable.img_default_photo);
            name.setText(item.getName());
        }
        return convertView;
    }
}
