/*
 * Shows the weekly ranking in a pull-to-refresh list fed by a RankPresenter and a RankAdapter.
 * createPresenter supplies the presenter, which must exist before onActivityCreated calls
 * initViews to build the adapter and the list header. The first fetch is deferred:
 * onActivityCreated flags it, and lazyLoad runs it once the view is visible. Pull gestures reset
 * the period and ask the adapter to refresh or load more, and results come back through
 * showRankData and requestDataFinish.
 */
package com.app.yuewangame.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.model.protocol.HiCoinsP;
import com.app.controller.user.GifLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;
import pl.droidsonroids.gif.GifImageView;

public class WeekRankFragment extends BaseRankFragment implements RankView {
    RankAdapter adapter;
    private PullToRefreshListView refreshList;
    private TextView changedRankText;
    private TextView currentRankText;
    private RankPresenter presenter;
    /**
     * Given to the presenter through getPeriod; every request path resets it to "week".
     */
    private String period="week";
    private TextView emptyText;
    /**
     * Raised in onActivityCreated and dropped in lazyLoad, so the deferred first load runs at most
     * once per creation.
     */
    private boolean needsLoad;
    private RelativeLayout loadingLayout;
    private GifImageView loadingGif;
    /**
     * Shared with the day and total pages; the period string is what makes this list weekly.
     */
    private int rankType=1;

    @Override
    public void startRequestData() {

    }

    public void setPeriod(String period) {
        this.period = period;
    }

    @Override
    public void showRankData(HiCoinsP hiCoinsP) {
        adapter.setData(hiCoinsP);
        // The refresh indicator ends once the adapter has the data, so another pull can begin.
        refreshList.onRefreshComplete();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before initViews so the presenter reads "week" from the first request.
        setPeriod("week");
        initViews();
        bindListeners();
        // loading is deferred until the page becomes visible
        needsLoad=true;
    }
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Adds nothing to the base restore logic.
        super.restoreState(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        bindViews(contentView);
        return contentView;
    }

    @Override
    protected void lazyLoad() {
        // Fetches only while a load is pending and the view is visible; the flag is cleared
        // regardless, so later visibility changes do not repeat the request.
        if(needsLoad&&isViewVisible){
            adapter.loadData();
        }
        needsLoad=false;
    }

    private void initViews(){
        emptyText=(TextView) findViewById(R.id.txt_layout_null);
        currentRankText=(TextView) findViewById(R.id.txt_current_rank);
        changedRankText=(TextView) findViewById(R.id.txt_changed_rank);
        loadingLayout=(RelativeLayout) findViewById(R.id.rl_gif_loading);
        loadingGif=(GifImageView) findViewById(R.id.giftView_loading);
        // Starts the loading animation that requestDataFinish removes.
        GifLoader.load(getActivity(),loadingGif);
        refreshList=(PullToRefreshListView) findViewById(R.id.prl_list_days);
        // BOTH enables both gestures: pull-down reaches refreshData and pull-up reaches loadData.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter=new RankAdapter(getActivity(),presenter,refreshList.getRefreshableView(),rankType);
        // presenter must be set by createPresenter before this line; the header goes in before
        // setAdapter, as older ListView versions require.
        refreshList.getRefreshableView().addHeaderView(presenter.getHeaderView(getActivity()));
        refreshList.setAdapter(adapter);
    }
    private void bindListeners(){
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The period is reset on each pull so getPeriod stays "week" whatever changed it
                // earlier.
                setPeriod("week");
                adapter.refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setPeriod("week");
                adapter.loadData();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // Created on first call and reused, keeping the adapter and the view callbacks on one
        // presenter.
        if(null==presenter){
            presenter=new RankPresenter(this);
        }
        return presenter;
    }

    @Override
    public String getPeriod() {
        return period;
    }

    @Override
    public int getType() {
        return rankType;
    }

    @Override
    public TextView getCurrentRankText() {
        return currentRankText;
    }

    @Override
    public TextView getChangedRankText() {
        return changedRankText;
    }

    @Override
    public TextView getEmptyText() {
        return emptyText;
    }

    @Override
    public void requestDataFinish() {
        // The overlay is hidden and the GIF drawable released before the refresh indicator ends;
        // here the order has no effect on the result.
        loadingLayout.setVisibility(View.GONE);
        loadingGif.setImageDrawable(null);
        refreshList.onRefreshComplete();
    }
}
