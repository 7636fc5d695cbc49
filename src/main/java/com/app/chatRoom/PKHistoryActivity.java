/*
 * Shows the PK battle history in a pull-to-refresh list, or a text view when there is no history.
 * The adapter starts each load through the presenter: pull-down reloads and pull-up fetches more.
 * The presenter answers through showPkHistory on success or requestDataFail on error. Both paths
 * stop the refresh indicator.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.iview.PkHistoryView;
import com.app.chatRoom.adapter.PkHistoryAdapter;
import com.app.chatRoom.presenter.PkHistoryPresenter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.PkHistoryP;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import framework.core.presenter.BasePresenter;

/**
 * PK对战历史
 */
public class PKHistoryActivity extends YWBaseActivity implements PkHistoryView {

    private PkHistoryPresenter pkPresenter;
    private PullToRefreshListView pkListView;
    private PkHistoryAdapter pkAdapter;
    private TextView emptyText;

    /**
     * Runs after setContentView and the base setup; the first load is started at the end, once the
     * listeners are in place.
     */
    private void initView() {

        setTitle("PK记录");

        emptyText = (TextView) findViewById(R.id.txt_null_history);
        pkListView = (PullToRefreshListView) findViewById(R.id.lst_view_pk);
        pkAdapter = new PkHistoryAdapter(PKHistoryActivity.this, pkPresenter, pkListView.getRefreshableView());
        pkListView.setMode(PullToRefreshBase.Mode.BOTH);
        pkListView.setAdapter(pkAdapter);

        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        pkListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pkAdapter.loadMoreHistory();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pkAdapter.loadHistory();
            }
        });

        pkAdapter.loadHistory();
    }

    @Override
    public void showPkHistory(PkHistoryP p) {
        // An empty history hides the list and shows the empty text. The adapter is not updated in
        // that case, so any earlier rows stay but are hidden.
        if (p.getPk_histories().size() > 0) {
            pkListView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            pkAdapter.setHistories(p.getPk_histories());
        } else {
            pkListView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

        requestDataFinish();
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily and reused, so the adapter and the base class share one presenter.
        if (pkPresenter == null)
            pkPresenter = new PkHistoryPresenter(this);
        return pkPresenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {

        setContentView(R.layout.activity_pkhistory);
        super.onCreateContent(savedInstanceState);

        initView();
    }

    @Override
    public void requestDataFail(String error) {
        // An empty error message shows no toast, but the refresh indicator is still stopped.
        if (!TextUtils.isEmpty(error))
            showToast(error);
        pkListView.onRefreshComplete();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        pkListView.onRefreshComplete();
    }

}
