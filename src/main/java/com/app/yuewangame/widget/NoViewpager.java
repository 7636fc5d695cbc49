/*
 * Ignores all touch so the user cannot swipe between pages; setCurrentItem and the adapter still
 * work.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager the finger does not swipe: pages change only from code.
 */
public class NoViewpager extends ViewPager {
    public NoViewpager(Context context) {
        super(context);
    }

    public NoViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the page's children, so buttons inside pages stay
        // tappable.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
