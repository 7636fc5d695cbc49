/*
 * Shows a list of CP history entries with pull-to-refresh, an empty-state layout and a help link
 * that opens a guide web page. onCreateView inflates the layout and registers it as the root view.
 * onActivityCreated then looks up the views, builds the adapter around the presenter and binds the
 * listeners, so each findView call depends on that root already being set. Pull gestures and every
 * onResume hand loading to the adapter. The presenter answers through showCpHistories, which fills
 * the list and toggles the empty view, and through requestDataFinish, which ends the pull
 * indicator and hides the loading GIF.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.model.protocol.CpHistoriesP;
import com.app.controller.user.GifLoader;
import com.app.yuewangame.adapter.CpHistoriesAdapter;
import com.app.yuewangame.presenter.CpHistoriesPresenter;
import com.app.yuewangame.view.CpHistoriesView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;
import framework.core.fragment.BaseTabFragment;

import pl.droidsonroids.gif.GifImageView;

public class MyCpFragment extends BaseTabFragment implements CpHistoriesView, View.OnClickListener {

    /**
     * Created lazily by createPresenter and handed to the adapter in initViews; the help-link
     * click also reaches the router through it.
     */
    private CpHistoriesPresenter cpHistoriesPresenter;
    private PullToRefreshListView pullRefreshList;
    private CpHistoriesAdapter adapter;
    private View emptyView;
    private TextView txt_guide;
    private GifImageView loadingGif;
    private RelativeLayout loadingLayout;


    //相关监听事件绑定
    private void bindListeners() {
        // OnRefreshListener2 gives one callback per pull direction, and both fire because
        // initViews sets Mode.BOTH.
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载更多
                loadMore();
            }
        });
        txt_guide.setOnClickListener(this);
    }

    //刷新数据
    private void refreshData() {
        // The adapter holds the presenter and issues the request itself; results come back through
        // showCpHistories.
        adapter.refresh();
    }



    private void initViews() {
        loadingLayout = (RelativeLayout) findView(R.id.rl_gif_loading);
        loadingGif = (GifImageView) findView(R.id.giftView_loading);
        // The loading animation keeps running until requestDataFinish hides its layout and clears
        // the drawable.
        GifLoader.load(getActivity(), loadingGif);
        emptyView = findView(R.id.rl_no_cp);
        txt_guide = (TextView) findView(R.id.txt_cp_help);
        pullRefreshList = (PullToRefreshListView) findView(R.id.prl_my_cp);
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the inner ListView from getRefreshableView, not the pull-to-refresh
        // wrapper.
        adapter = new CpHistoriesAdapter(getContext(), this, cpHistoriesPresenter, pullRefreshList.getRefreshableView());
        pullRefreshList.setAdapter(adapter);

    }


    //加载更多数据
    private void loadMore() {
        adapter.loadMore();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends whichever header or footer indicator is active; without it the pull spinner would
        // keep showing after the data arrives.
        pullRefreshList.onRefreshComplete();
        loadingLayout.setVisibility(View.GONE);
        loadingGif.setImageDrawable(null);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Lazy, so repeated calls return the same instance that the adapter and onClick use.
        if (null == cpHistoriesPresenter) {
            cpHistoriesPresenter = new CpHistoriesPresenter(this);
        }
        return cpHistoriesPresenter;
    }


    //展示CP列表数据
    @Override
    public void showCpHistories(CpHistoriesP p) {
        adapter.setCpHistories(p);
        // A null response and a total of zero or less both count as empty; the adapter still
        // receives p first, even when it is null.
        if (null == p || p.getTotal_entries() <= 0) {
            //无数据
            emptyView.setVisibility(View.VISIBLE);
        } else {
            //有数据
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up before bindListeners attaches listeners to them.
        initViews();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cp_help:
                cpHistoriesPresenter.getController().getRouter().openWebPage("/m/cp_histories/guide", false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded every time the fragment resumes, not only on first display.
        refreshData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mycp, container, false);
        // Must run before onActivityCreated, because findView in initViews searches this root.
        setRootView(v);
        return v;
    }
}
