package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around a match card's voice disk.
 */
public class CircleProgressBarView extends View {
    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
