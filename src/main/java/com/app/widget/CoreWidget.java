package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A view that holds a whole screen's content; the screen builds it in onCreateWidget. */
public class CoreWidget extends FrameLayout {
    public CoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDestroy() {
    }
}
