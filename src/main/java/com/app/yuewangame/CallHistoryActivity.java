/*
 * Lists call history in a pull-to-refresh list that can be pulled from both ends: pulling down
 * makes the adapter refresh, and pulling up makes it load more. The adapter is given the presenter
 * and the inner ListView. Results come back through onHistoryLoaded, which hands them to the
 * adapter and ends the pull indicator. The presenter is created lazily in getPresenter. An
 * analytics event named "phone_list" is sent both when the screen is created and when it is
 * destroyed.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.bean.CallHistoriesP;
import com.app.yuewangame.adapter.CallHistoryAdapter;
import com.app.yuewangame.model.CallHistoryView;
import com.app.yuewangame.presenter.CallHistoryPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.nuannuan.R;
import com.umeng.analytics.MobclickAgent;

public class CallHistoryActivity extends YWBaseActivity implements CallHistoryView {
    
    private CallHistoryPresenter presenter;
    private PullToRefreshListView listView;
    private CallHistoryAdapter adapter;
    
    @Override
    public void onHistoryLoaded(CallHistoriesP p) {
        adapter.setData(p);
        
        listView.onRefreshComplete();
        
    }
    
    @Override
    protected void addViewAction() {
        // listView must already be assigned when this runs, and both callbacks use adapter, so
        // onCreateContent has to set these fields first.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.loadMore();
            }
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refresh();
            }
        });
    }
    
    @Override
    protected CallHistoryPresenter getPresenter() {
        if (presenter == null) {
            presenter = new CallHistoryPresenter(this);
        }
        return presenter;
    }
    
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_call_history);
        super.onCreateContent(savedInstanceState);
        MobclickAgent.onEvent(this, "phone_list");
        setTitle("通话记录");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
                
            }
        });
        
        listView = (PullToRefreshListView) findViewById(R.id.listview_call_history);
        // BOTH enables pulling from the top and from the bottom, which is what routes the two
        // callbacks set in addViewAction.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new CallHistoryAdapter(this, presenter,
                listView.getRefreshableView());
        
        listView.setAdapter(adapter);
        // Starts the first load without waiting for a user pull.
        adapter.refresh();
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onEvent(this, "phone_list");
        
    }
    
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The indicator is also ended here, so it stops when a request finishes even if
        // onHistoryLoaded is not called.
        listView.onRefreshComplete();
    }
}
