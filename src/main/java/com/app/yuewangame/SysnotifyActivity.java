/*
 * Shows a pull-to-refresh list of system notifications for one chat. The adapter, built with the
 * presenter and the list view, owns the data and paging. This activity wires the pull gestures to
 * the adapter's refresh and load-more, triggers the first refresh after creation, sets the title
 * from the chat info, and stops the refresh indicator when a request finishes.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.SysnotifyChatP;
import com.app.yuewangame.adapter.SysnotifyAdapter;
import com.app.yuewangame.iview.SysnotifyView;
import com.app.yuewangame.presenter.SysnotifyPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.nuannuan.R;

/**
 * 消息通知
 * 
 * 
 */
public class SysnotifyActivity extends YWBaseActivity implements
		SysnotifyView {

	/** prl_notify_list: 会话列表. */
	private PullToRefreshListView refreshList;

	private SysnotifyPresenter presenter;
	private SysnotifyAdapter adapter;

	private void refreshData() {
		adapter.refresh();
	}

	private void loadMoreData() {
		adapter.loadMore();
	}

	@Override
	protected void addViewAction() {
		// Pulling up calls refresh and pulling down calls loadMore; with Mode.BOTH set in
		// onCreateContent, both gestures are active.
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreData();
			}
		});
	}

	@Override
	public void showChatInfo(SysnotifyChatP sysnotifyChatP) {
		adapter.setChatInfo(sysnotifyChatP);
		// Appending "" turns a null nickname into the text "null" rather than passing null.
		setTitle(sysnotifyChatP.getNickname()+"");

	}

	// ### Override Methods =========================================

	@Override
	protected SysnotifyPresenter getPresenter() {
		if (presenter == null) {
			presenter = new SysnotifyPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		// Runs after onCreateContent has built the adapter, so the first page is requested through
		// the adapter.
		refreshData();
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		// The layout is set before super.onCreateContent.
		setContentView(R.layout.activity_sysnotify);
		super.onCreateContent(savedInstanceState);
		setTitle("");
		setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		refreshList = (PullToRefreshListView) findViewById(R.id.prl_notify_list);
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		// The presenter field is passed as it is at this moment; it is set only once getPresenter
		// has run.
		adapter = new SysnotifyAdapter(this, this, presenter,
				refreshList.getRefreshableView());
		refreshList.setAdapter(adapter);
	}

	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		// Needed to hide the pull indicator whichever gesture started the request.
		refreshList.onRefreshComplete();
	}

}
