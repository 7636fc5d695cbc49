// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not on Maven Central): a RecyclerView
// (pull-to-refresh and load-more are not used by the callers so far).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
