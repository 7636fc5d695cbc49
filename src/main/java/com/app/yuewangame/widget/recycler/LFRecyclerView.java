package com.app.yuewangame.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the profile's gift wall and the game lobby (the app's copy of LFRecyclerView):
 * pull-down refresh and load-more, reported to its listener.
 */
public class LFRecyclerView extends RecyclerView {
    public interface LFRecyclerViewListener {
        void onRecyclerViewRefresh();

        void onLoadMore();
    }

    private boolean loadMore;
    private boolean refresh = true;
    private boolean autoLoadMore;
    private boolean refreshing;
    private LFRecyclerViewListener listener;

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** The header shows no time of the last refresh. */
    public void hideTimeView() {
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        this.listener = listener;
    }

    /** A pull-down: the listener refreshes, when refreshing is on. */
    public void refresh() {
        if (refresh && listener != null) {
            refreshing = true;
            listener.onRecyclerViewRefresh();
        }
    }

    /** The end of the list was reached: the listener loads more, when loading more is on. */
    public void loadMore() {
        if (loadMore && listener != null) {
            listener.onLoadMore();
        }
    }

    public void stopRefresh(boolean success) {
        refreshing = false;
    }

    public void stopLoadMore() {
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
