/*
 * Shows the daily ranking in a pull-to-refresh list, with data flowing from a RankPresenter
 * through a RankAdapter. createPresenter builds the presenter, and it must already exist when
 * onActivityCreated runs initViews, because the adapter and list header are built from it. Unlike
 * the week and total pages, this page fetches its first data at once in onActivityCreated rather
 * than through lazyLoad. Results come back through showRankData and requestDataFinish, which end
 * the refresh indicator and hide the loading overlay.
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

public class DayRankFragment extends BaseRankFragment implements RankView {
    RankAdapter adapter;
    private PullToRefreshListView refreshList;
    private TextView changedRankText;
    private TextView currentRankText;
    private RankPresenter presenter;
    /**
     * Period reported to the presenter through getPeriod; every request path resets it to "day"
     * first.
     */
    private String period="day";
    private TextView emptyText;
    /**
     * Nothing in this class sets this to true, so lazyLoad here only clears it and never starts a
     * load.
     */
    private boolean needsLoad;
    private RelativeLayout loadingLayout;
    private GifImageView loadingGif;
    /**
     * Passed to the adapter and returned by getType; the week and total pages use the same value,
     * so the period is what tells the three lists apart.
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
        // Ends the pull-to-refresh indicator once the adapter has the new data, so the list can be
        // pulled again.
        refreshList.onRefreshComplete();
    }

    @Override
    protected void lazyLoad() {
        // Loads only when a load is pending and the view is visible; the flag is cleared either
        // way so the same pending load is not repeated.
        if(needsLoad && isViewVisible){
            adapter.loadData();
        }
        needsLoad=false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPeriod("day");
        initViews();
        bindListeners();
        // First fetch happens here directly; needsLoad stays false, so lazyLoad will not fetch
        // again.
        adapter.loadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView= inflater.inflate(R.layout.fragment_ranking_list,container,false);
        bindViews(contentView);
        return contentView;
    }

    private void initViews(){
        emptyText=(TextView) findViewById(R.id.txt_layout_null);
        currentRankText=(TextView) findViewById(R.id.txt_current_rank);
        changedRankText=(TextView) findViewById(R.id.txt_changed_rank);
        loadingLayout=(RelativeLayout) findViewById(R.id.rl_gif_loading);
        loadingGif=(GifImageView) findViewById(R.id.giftView_loading);
        // Starts the loading animation that stays in the overlay until requestDataFinish hides it.
        GifLoader.load(getActivity(),loadingGif);
        refreshList=(PullToRefreshListView) findViewById(R.id.prl_list_days);
        // BOTH enables the pull-down and pull-up gestures that bindListeners maps to refreshData
        // and loadData.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter=new RankAdapter(getActivity(),presenter,refreshList.getRefreshableView(),rankType);
        // The header is added before setAdapter, which older ListView versions require; presenter
        // must be non-null here, so createPresenter has to have run first.
        refreshList.getRefreshableView().addHeaderView(presenter.getHeaderView(getActivity()));
        refreshList.setAdapter(adapter);
    }
    private void bindListeners(){
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Period is reset before each request so the presenter reads "day" when it calls
                // getPeriod.
                setPeriod("day");
                adapter.refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setPeriod("day");
                adapter.loadData();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // Created once and reused, so the adapter and the view callbacks share a single presenter.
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
        refreshList.onRefreshComplete();
        // Hides the overlay and drops the GIF drawable so the hidden view no longer holds the
        // animation.
        loadingLayout.setVisibility(View.GONE);
        loadingGif.setImageDrawable(null);
    }
}
