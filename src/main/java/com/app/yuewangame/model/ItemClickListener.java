package com.app.yuewangame.model;

import android.view.View;

/** A tap on a list item. */
public interface ItemClickListener {
    void onItemClick(View convertView, int position);
}
