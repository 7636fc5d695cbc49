package com.app.yuewangame.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Tells when an AppBarLayout is fully expanded, fully collapsed or in between.
 */
public abstract class AppBarListener implements AppBarLayout.OnOffsetChangedListener {
    public enum AppBarState {
        EXPANDED, COLLAPSED, IDLE
    }

    private AppBarState state = AppBarState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        AppBarState now;
        if (verticalOffset == 0) {
            now = AppBarState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            now = AppBarState.COLLAPSED;
        } else {
            now = AppBarState.IDLE;
        }
        if (now != state) {
            state = now;
            onStateChanged(appBarLayout, now);
            onStateChanged(appBarLayout, State.values()[now.ordinal()]);
        }
    }

    /** Overridden by the screens that name the states AppBarState. */
    public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
    }

    public enum State { EXPANDED, COLLAPSED, IDLE }

    /** Overridden by the screens that name the states State. */
    public void onStateChanged(AppBarLayout appBarLayout, State state) {
    }
}
