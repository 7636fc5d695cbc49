// Stand-in for RangeSeekBar (com.jaygoo.widget; not served): a range of two values; setting them tells the listener.
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RangeSeekBar extends View {
    private OnRangeChangedListener listener;
    private float left;
    private float right;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float leftValue, float rightValue) {
        left = leftValue;
        right = rightValue;
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }
}
