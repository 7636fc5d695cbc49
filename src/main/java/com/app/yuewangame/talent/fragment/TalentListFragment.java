/*
 * Shows a pull-to-refresh grid of talent entries for one of two listing types, loaded and paged
 * through TalentDetailPresenter. The type comes from the fragment arguments and is mapped to the
 * request code 2 or 1 that every refresh and loadMore call sends. A pull-down reply rebuilds the
 * adapter from the returned page, while a pull-up reply appends to it. Tapping an entry loads the
 * anchor's details and opens AnchorShowActivity, but only when the user is not in a room.
 */
package com.app.yuewangame.talent.fragment;

import android.os.Bundle;
import android.widget.GridView;

import com.app.base.BaseFragment;
import com.app.model.FRuntimeData;
import com.app.model.protocol.AccompanyTalentP;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.bean.TalentAuthHistoriesB;
import com.app.utils.AppUtils;
import com.app.yuewangame.talent.AnchorShowActivity;
import com.app.yuewangame.talent.adapter.AuthHistoryAdapter;
import com.app.yuewangame.talent.presenter.TalentDetailPresenter;
import com.app.yuewangame.talent.view.TalentDetailView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sohu.nuannuan.R;

/*
陪他Fragment
 */
public class TalentListFragment extends BaseFragment implements TalentDetailView {
    public static final String KEY_ACCOMPANY_TYPE = "accompany_type";
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_OTHER = 1;
    private int accompanyType;

    private PullToRefreshGridView talentListView;// 陪他展示列表

    private TalentDetailPresenter presenter;
    private AuthHistoryAdapter adapter;

    private boolean isRefreshing;

    public TalentListFragment() {
        // Overwritten by initArguments during initView, so this value only stands until the view
        // is built.
        accompanyType = TYPE_OTHER;
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        // A missing bundle or a missing key both count as TYPE_DEFAULT.
        accompanyType = bundle != null ? bundle.getInt(TalentListFragment.KEY_ACCOMPANY_TYPE, TalentListFragment.TYPE_DEFAULT) : TalentListFragment.TYPE_DEFAULT;
        // Maps the argument to the request code: TYPE_DEFAULT (0) becomes 2, and any other value,
        // such as TYPE_OTHER (1), becomes 1.
        if (accompanyType == TalentListFragment.TYPE_DEFAULT) {
            accompanyType = 2;
        } else {
            accompanyType = 1;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_accompany;
    }

    @Override
    public void showAuthHistories(TalentAuthHistoriesB talentItem) {
        // A room id of 0 counts as not being in a room; otherwise no detail request is made and
        // only the toast is shown.
        if (FRuntimeData.getInstance().getCurrentRoomId() == 0) {
            getPresenter().loadAnchorDetail(String.valueOf(talentItem.getUser_id()));
        } else {
            showToast("您当前正在房间里，请先退出房间，才能进入才艺展示哦~");
        }
    }

    @Override
    protected void requestData() {
        getPresenter().refresh(accompanyType);
    }

    @Override
    public void initData() {
        talentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // True makes the next showAccompanyTalent append to the existing adapter instead
                // of replacing it.
                isRefreshing = true;
                getPresenter().loadMore(accompanyType);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // False makes the reply rebuild the adapter, dropping pages loaded earlier.
                isRefreshing = false;
                getPresenter().refresh(accompanyType);
            }
        });
    }

    @Override
    public void initView() {
        talentListView = (PullToRefreshGridView) findView(R.id.gv_view_more);
        // BOTH enables pull-down refresh and pull-up load-more on the same grid.
        talentListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Sets accompanyType from the arguments; until this runs, the constructor's value stands.
        initArguments();
    }

    @Override
    protected TalentDetailPresenter getPresenter() {
        // Created lazily on first use, so every later call shares one presenter.
        if (AppUtils.isNull(presenter)) {
            presenter = new TalentDetailPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showAccompanyTalent(AccompanyTalentP p) {
        // The first load and a pull-down leave isRefreshing false, so the old adapter is discarded
        // and a fresh one is built from this page.
        if (!isRefreshing) {
            adapter = null;
        }
        if (AppUtils.isNull(adapter)) {
            // The last flag is true only for request code 1, the non-default listing.
            adapter = new AuthHistoryAdapter(p.getTalent_auth_histories(), this, getContext(), accompanyType == 1);
            talentListView.setAdapter(adapter);
        } else {
            adapter.addItems(p.getTalent_auth_histories());
        }
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        // Also finishes the request so the pull indicator is released on failure.
        requestDataFinish();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        // Without this call, the pull-to-refresh header or footer keeps spinning.
        talentListView.onRefreshComplete();
    }

    @Override
    public void showAnchorDetail(AnchorDetailP p) {
        // Sets media state true only for request code 1 before handing the details to the next
        // screen.
        p.setMediaState(accompanyType == 1);
        goTo(AnchorShowActivity.class, p);
    }
}
