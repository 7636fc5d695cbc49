/*
 * Keeps the card items in one growing list and serves them to a CardView through the BaseAdapter
 * calls, while subclasses only build each card's view in getItemView.
 */
package com.app.yuewangame.matchCP;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards a CardView stacks, in order: the first is on top.
 */
public abstract class CardAdapter<T> extends BaseAdapter {
    private final List<T> data = new ArrayList<>();

    public CardAdapter(Context context) {
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * Returns the live list rather than a copy, so changes made through it show up at once in
     * getCount and getView.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * A null batch is skipped. Otherwise the items go after the existing ones, so the positions of
     * cards already shown stay the same.
     */
    public void addData(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
