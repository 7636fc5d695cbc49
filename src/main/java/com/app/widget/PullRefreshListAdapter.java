package com.app.widget;

import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the paged list adapters: it holds the rows, and asks its subclass for the first page
 * (onRefresh) or the next one (onLoadMore); the loaded rows come back through updateItems.
 */
public abstract class PullRefreshListAdapter<T> extends BaseAdapter {
    private final List<T> items = new ArrayList<>();
    protected final ListView listView;

    public PullRefreshListAdapter(ListView listView) {
        this.listView = listView;
    }

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    public void loadFirstPage() {
        onRefresh();
    }

    public void loadNextPage() {
        onLoadMore();
    }

    public void refresh() {
        onRefresh();
    }

    public void loadMore() {
        onLoadMore();
    }

    /** Adds the loaded rows after the ones shown. */
    public void updateItems(List<T> rows) {
        items.addAll(rows);
        notifyDataSetChanged();
    }

    /** Redraws the rows from start on. */
    public void updateItem(int start, int itemCount) {
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
    }

    public void clearData() {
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
}
