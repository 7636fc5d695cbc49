/*
 * Base for ranking pages in a pager. setUserVisibleHint records visibility and calls lazyLoad when
 * the page becomes visible. onActivityCreated passes a saved state to restoreState. Both hooks are
 * empty here for subclasses to fill.
 */
package com.app.yuewangame.ranking;

import android.os.Bundle;

import framework.core.fragment.BaseTabFragment;

/**
 * A ranking page in a pager: lazyLoad runs each time the page becomes the one shown.
 */
public abstract class BaseRankFragment extends BaseTabFragment {
    protected boolean isViewVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewVisible = isVisibleToUser;
        // A null getView() means the view is not created yet, so a visible hint before creation
        // loads nothing.
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    protected void lazyLoad() {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }
}
