package com.app.yuewangame.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages that are ready-made views (the profile's photo pages).
 */
public class ViewPagerAdapter extends GridPagerAdapter {
    public ViewPagerAdapter(List<View> pages) {
        super(pages);
    }
}
