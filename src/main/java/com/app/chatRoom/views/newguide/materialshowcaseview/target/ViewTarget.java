package com.app.chatRoom.views.newguide.materialshowcaseview.target;

import android.view.View;

/**
 * A guide's target that is a view of the screen.
 */
public class ViewTarget extends ShowcaseTarget {
    public ViewTarget(View view, float padding) {
        super(view, padding);
    }
}
