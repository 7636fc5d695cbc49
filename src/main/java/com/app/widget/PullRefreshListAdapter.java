package com.app.widget;

import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a pull-to-refresh list: refresh() and loadMore() ask the subclass for the first
 * or the next page, which it hands back with updateItems.
 */
public abstract class PullRefreshListAdapter<T> extends BaseAdapter {
    private final List<T> items = new ArrayList<>();
    protected final ListView listView;

    public PullRefreshListAdapter(ListView listView) {
        this.listView = listView;
    }

    public void refresh() {
        onRefresh();
    }

    public void loadMore() {
        onLoadMore();
    }

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    /** The items now shown. */
    protected void updateItems(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    protected void clearItems() {
        items.clear();
    }

    public T getItemAt(int position) {
        return items.get(position);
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


    public void loadFirstPage() {
        onRefresh();
    }

    public void loadNextPage() {
        onLoadMore();
    }

    /** Redraws the rows from start on. */
    public void updateItem(int start, int itemCount) {
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
    }
}
