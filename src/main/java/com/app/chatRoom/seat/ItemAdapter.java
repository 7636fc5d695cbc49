/*
 * Base adapter for the panel grids. It holds the items, inflates the given layout for each cell
 * (reusing recycled views) and leaves filling the cell to the subclass's bind. Its static dots
 * method builds the page indicator under a ViewPager. It keeps at most one of its own page
 * listeners on that pager, so a panel can be bound again without listeners piling up.
 */
package com.app.chatRoom.seat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A page of a panel (emojis, themes): items shown with a layout, each bound by bind.
 */
abstract class ItemAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    private final int layout;

    ItemAdapter(Context context, List<T> items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    abstract void bind(View view, int position, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view still holds the last item's text, image and click listener, so bind must
        // set all of them every time.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        bind(view, position, items.get(position));
        return view;
    }

    /** A dot per page under the pager, the current page's dot lit. */
    static void dots(Context context, final LinearLayout indicator, int pages, ViewPager pager) {
        // Cleared first, so binding again replaces the dots instead of adding more.
        indicator.removeAllViews();
        for (int i = 0; i < pages; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(com.app.chatroomwidget.R.drawable.shape_dot);
            // The first dot starts lit, matching page 0.
            dot.setAlpha(i == 0 ? 1f : 0.4f);
            // These sizes are in pixels.
            indicator.addView(dot, new LinearLayout.LayoutParams(16, 16));
        }
        // The listener added by the last call is stored in a view tag keyed by the dot drawable's
        // id and removed here. This way only the newest set of dots follows page changes.
        Object previous = pager.getTag(com.app.chatroomwidget.R.drawable.shape_dot);
        if (previous instanceof ViewPager.OnPageChangeListener) {
            pager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) previous);
        }
        ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Lights only the dot at the selected position; for example, selecting the second
                // of three pages sets the alphas to 0.4, 1, 0.4.
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }
        };
        pager.setTag(com.app.chatroomwidget.R.drawable.shape_dot, listener);
        pager.addOnPageChangeListener(listener);
    }
}
