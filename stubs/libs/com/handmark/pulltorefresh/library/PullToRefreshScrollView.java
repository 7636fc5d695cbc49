// Stand-in for Android-PullToRefresh: a pull-to-refresh ScrollView; the children given in a layout
// go into the scroll view, as in the library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ScrollView scroll = getRefreshableView();
        if (scroll == null || child == scroll) {
            super.addView(child, index, params);
        } else {
            scroll.addView(child, index, params);
        }
    }
}
