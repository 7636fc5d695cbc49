/*
 * Base for fragments: onCreateView inflates the layout from getLayoutId, hands it to bindRootView,
 * then calls initView before initData, so data setup can rely on the views being found. The
 * request callbacks hide progress on finish or failure, and a failure also shows its message as a
 * toast.
 */
package com.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.utils.AppUtils;

public abstract class BaseFragment extends framework.core.fragment.CoreFragment {
    protected static final String DEBUG_TAG = "XX测试";
    protected View rootView;
    /**
     * Skips views that AppUtils.isNull flags; otherwise the view is hidden and gives up its space
     * in the layout.
     */
    protected void hideView(View v) {
        if (AppUtils.isNull(v)) {
            return;
        }
        v.setVisibility(View.GONE);
    }
    protected void showView(View v) {
        if (AppUtils.isNull(v)) {
            return;
        }
        v.setVisibility(View.VISIBLE);
    }
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), null);
        bindRootView(rootView);
        // initView runs before initData, so code that fills views can assume they were already
        // looked up.
        initView();
        initData();
        return rootView;
    }
    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        getPresenter();
    }
    /** Called when the page starts loading (tag names what loads); the pages that show progress in their host override it. */
    public void onStartLoad(String tag) {
    }

    /** Loads the page's first data once its screen exists. */
    @Override
    protected void loadData() {
        requestData();
    }

    protected void requestData() {
    }

    public void startRequestData() {
    }

    public void requestDataFinish() {
        hideProgress();
    }

    public void requestDataFail(String message) {
        hideProgress();
        showToast(message);
    }

    public abstract int getLayoutId();
    public abstract void initData();
    public abstract void initView();
}
