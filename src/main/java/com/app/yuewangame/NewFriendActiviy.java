/*
 * Shows the new-friends list in a pull-to-refresh list that works in both directions: pulling down
 * reloads the first page and pulling up loads the next, both through NewFriendAdapter, which is
 * also handed the presenter. The presenter reports back through the FriendNavigator callbacks,
 * which update an item range, add an item or clear the list, and requestDataFinish stops the
 * refresh indicator whichever gesture started it.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.UserP;
import com.app.yuewangame.adapter.NewFriendAdapter;
import com.app.yuewangame.iview.FriendNavigator;
import com.app.yuewangame.presenter.NewFriendPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;

/**
 * 新的朋友
 */

public class NewFriendActiviy extends YWBaseActivity implements FriendNavigator {
    private PullToRefreshListView refreshList;
    private NewFriendAdapter adapter;
    private NewFriendPresenter presenter;
    private boolean firstLoad = true;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        refreshData();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_friend);
        super.onCreateContent(savedInstanceState);
        setTitle("新的朋友");
        setRightText("清空", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is emptied only when the presenter answers with clearList, not here.
                presenter.clearNewFriends();
            }
        });
        setLeftPic(R.drawable.icon_back_black,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshList = (PullToRefreshListView) findViewById(R.id.prl_new_friend);
        // BOTH enables pull-down and pull-up, which addViewAction maps to the first and next page.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // Passes the presenter field as it is at this moment; the field is assigned only in
        // getPresenter.
        adapter = new NewFriendAdapter(this, this, presenter, refreshList.getRefreshableView());
        refreshList.setAdapter(adapter);
    }

    private void refreshData() {
        adapter.loadFirstPage();
    }

    private void loadMoreData() {
        adapter.loadNextPage();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the refresh animation for either gesture once a request completes.
        this.refreshList.onRefreshComplete();
    }

    @Override
    public void updateItemRange(int start, int itemCount) {
        // Ignores range updates that arrive while the adapter has not been created yet.
        if (adapter == null) {
            return;
        }
        adapter.updateItem(start, itemCount);
    }

    @Override
    public void addFriendItem(UserP friendP) {
        adapter.setData(friendP);
    }

    @Override
    protected void addViewAction() {
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }
        });
    }

    @Override
    public void clearList() {
        adapter.clearData();
        // The notify call makes the ListView redraw empty after the adapter drops its data.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new NewFriendPresenter(this);
        }
        return presenter;
    }
}
