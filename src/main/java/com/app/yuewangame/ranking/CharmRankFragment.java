/*
 * Shows the charm ranking in a pull-to-refresh list, with a header for the top three. The fragment
 * is its own RankView: RankPresenter asks it for the period and text views, and hands pages back
 * through showRankData, which feeds RankAdapter. Pull-down calls the adapter's refreshData and
 * pull-up its loadData, which route to the presenter's refresh and loadMore. requestDataFinish
 * ends the list's refresh state. onActivityCreated wires all of this and loads once.
 */
package com.app.yuewangame.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.model.protocol.HiCoinsP;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;

/**
 * The charm ranking: the first three on top, then the rest; pull down to refresh, up for more.
 */
public class CharmRankFragment extends BaseRankFragment implements RankView {
    private RankPresenter presenter;
    private RankAdapter adapter;
    private PullToRefreshListView refreshList;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is made once. onActivityCreated reads the field directly, so it relies on
        // createPresenter having run by then.
        if (presenter == null) {
            presenter = new RankPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.rl_gif_loading).setVisibility(View.GONE);
        refreshList = (PullToRefreshListView) findViewById(R.id.prl_list_days);
        // BOTH allows pulling at either end, which the listener below maps to refresh and
        // load-more.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new RankAdapter(getActivity(), presenter, refreshList.getRefreshableView(), getType());
        // The header View comes from the presenter, which keeps that same View and fills its
        // top-three rows when a first page arrives.
        refreshList.getRefreshableView().addHeaderView(presenter.getHeaderView(getActivity()));
        refreshList.setAdapter(adapter);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.loadData();
            }
        });
        // The first load goes through loadData and so the presenter's loadMore, which fetches the
        // first page while no page is held.
        adapter.loadData();
    }

    @Override
    public String getPeriod() {
        return "charm";
    }

    @Override
    public int getType() {
        // Returns 2 here; CpRankFragment overrides this with 3 and the period with "cp".
        return 2;
    }

    @Override
    public TextView getCurrentRankText() {
        return (TextView) findViewById(R.id.txt_current_rank);
    }

    @Override
    public TextView getChangedRankText() {
        return (TextView) findViewById(R.id.txt_changed_rank);
    }

    @Override
    public TextView getEmptyText() {
        return (TextView) findViewById(R.id.txt_layout_null);
    }

    @Override
    public void showRankData(HiCoinsP hiCoinsP) {
        adapter.setData(hiCoinsP);
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void requestDataFinish() {
        // RankPresenter calls this after each accepted response and when loadMore is already past
        // the last page, so the pull state ends in both cases.
        refreshList.onRefreshComplete();
    }
}
