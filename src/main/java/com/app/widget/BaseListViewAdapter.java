/*
 * Holds rows in a private list that only addData and clearData change, and each change ends with
 * notifyDataSetChanged. Positions double as item ids. Subclasses draw the rows and supply
 * onLoadStart and onLoadEnd, which addData calls around every append, even when more is null.
 */
package com.app.widget;

import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own list of items; subclasses draw the rows.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    private final List<T> items = new ArrayList<>();
    protected final ListView listView;

    public BaseListViewAdapter(ListView listView) {
        this.listView = listView;
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Appends rather than replaces; call clearData first to load a fresh list.
     */
    public void addData(List<? extends T> more) {
        onLoadStart();
        if (more != null) {
            items.addAll(more);
        }
        notifyDataSetChanged();
        onLoadEnd();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract void onLoadStart();

    protected abstract void onLoadEnd();
}
