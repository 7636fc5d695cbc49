package com.app.chatRoom.views.newguide.materialshowcaseview.target;

import android.graphics.Rect;
import android.view.View;

/**
 * The view a guide points at, with the share (padding) of its size the highlight grows by.
 */
public class ShowcaseTarget {
    private final View view;
    private final float padding;

    public ShowcaseTarget(View view, float padding) {
        this.view = view;
        this.padding = padding;
    }

    /** Where the highlight goes, in window coordinates (empty when there is no view). */
    public Rect getBounds() {
        Rect rect = new Rect();
        if (view == null) {
            return rect;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int dx = (int) (view.getWidth() * padding);
        int dy = (int) (view.getHeight() * padding);
        rect.set(location[0] - dx, location[1] - dy, location[0] + view.getWidth() + dx, location[1] + view.getHeight() + dy);
        return rect;
    }
}
