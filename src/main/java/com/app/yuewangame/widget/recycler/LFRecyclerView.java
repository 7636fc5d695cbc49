package com.app.yuewangame.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the profile's gift wall.
 */
public class LFRecyclerView extends RecyclerView {
    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
