/*
 * Shows the "Discover" tab: a title bar with a back button, entry rows that open the rank, nearby,
 * play and jokes screens, and a pull-to-refresh scroll view. The menu config is requested from the
 * presenter when the activity is created and again on each pull-down. requestDataFinish ends the
 * refresh and hides the GIF loading overlay. Views are looked up in initViews, before
 * bindListeners attaches click handlers to them.
 */
package com.app.yuewangame.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.jokes.activity.JokesMainActivity;
import com.app.model.protocol.MenuConfigP;
import com.app.controller.user.GifLoader;
import com.app.yuewangame.HomeActivity;
import com.app.yuewangame.RankListActivity;
import com.app.yuewangame.RoomNearbyActivity;
import com.app.yuewangame.iview.IFindView;
import com.app.yuewangame.presenter.FindPresenter;
import com.app.yuewangame.talent.AccompanyGroundActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;
import lib.common.image.ImageLoader;
import app.core.util.DisplayUtil;

import pl.droidsonroids.gif.GifImageView;

public class FindFragment extends framework.core.fragment.BaseTabFragment implements IFindView, View.OnClickListener {

	private FindPresenter presenter;
	private LinearLayout rankLayout;
	private LinearLayout nearbyLayout;
	private LinearLayout playLayout;
	private LinearLayout extraLayout;
	private PullToRefreshScrollView refreshScrollView;
	private GifImageView loadingView;
	private RelativeLayout loadingLayout;
	private LinearLayout spareLayout;
	private LinearLayout game1Layout;
	private LinearLayout game2Layout;
	private LinearLayout game3Layout;

	private ImageView iconView;
	private ImageView iconViewTwo;
	private ImageView headerIconView;
	private TextView headerTextOne;
	private TextView headerTextTwo;
	private TextView headerTextThree;

	private ImageLoader imageLoader = new ImageLoader(0);
	private int screenWidth;

	private ListView menuListView;

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Title bar and views are set up only after setRootView, and initViews must run before
		// bindListeners because bindListeners uses the layouts it assigns.
		final View rootView = inflater.inflate(R.layout.fragment_find, container, false);
		setRootView(rootView);
		initTitleBar();
		initViews();
		bindListeners();
		return rootView;
	}

	private void initTitleBar() {
		setTitleText("发现");
		// The back icon comes from the com.app.hx resource set, while the layout and the other ids
		// come from com.sohu.nuannuan.R.
		ImageView backView = (ImageView) findView(com.app.hx.R.id.iv_top_left);

		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.icon_titlebar_back);
		backView.setImageDrawable(drawable);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity) getActivity()).closeSubPage();
			}
		});
	}

	private void initViews() {
		loadingLayout = (RelativeLayout) findView(R.id.rl_gif_loading);
		loadingView = (GifImageView) findView(R.id.giftView_loading);
		// The loading GIF is loaded only here; requestDataFinish clears its drawable and hides the
		// overlay, and nothing here shows them again.
		GifLoader.loadGif(getActivity(), loadingView);

		menuListView = (ListView) findView(R.id.lst_view_menu);
		rankLayout = (LinearLayout) findView(R.id.ll_find_rank);
		nearbyLayout = (LinearLayout) findView(R.id.ll_find_nearby);
		playLayout = (LinearLayout) findView(R.id.ll_find_play);
		refreshScrollView = (PullToRefreshScrollView) findView(R.id.prl_view_find);
		game1Layout = (LinearLayout) findView(R.id.ll_game_1);
		game2Layout = (LinearLayout) findView(R.id.ll_game_2);
		game3Layout = (LinearLayout) findView(R.id.ll_game_3);
		screenWidth = DisplayUtil.getScreenWidth(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Initial load; the pull-down handler below repeats the same request.
		presenter.loadMenuConfig();
	}

	private void bindListeners() {
		rankLayout.setOnClickListener(this);
		nearbyLayout.setOnClickListener(this);
		playLayout.setOnClickListener(this);
		findView(R.id.ll_find_jokes).setOnClickListener(this);

		// Only pull-down does anything; pull-up is a no-op.
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				presenter.loadMenuConfig();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});
	}

	@Override
	protected BasePresenter createPresenter() {
		if (presenter == null){
			presenter = new FindPresenter(this);
		}
		return presenter;
	}

	@Override
	public void requestDataFinish() {
		// Stops the refresh spinner and removes the loading overlay, releasing the GIF drawable.
		refreshScrollView.onRefreshComplete();
		loadingLayout.setVisibility(View.GONE);
		loadingView.setImageDrawable(null);
	}

	@Override
	public void onMenuConfigLoaded(MenuConfigP menuConfigP) {

	}

	@Override
	public void onClick(View v) {
		// One handler serves the four entry rows, telling them apart by view id; clicks from any
		// other view do nothing.
		if (v.getId() == R.id.ll_find_rank) {
			goTo(RankListActivity.class);
		} else if (v.getId() == R.id.ll_find_nearby) {
			goTo(RoomNearbyActivity.class);
		} else if (v.getId() == R.id.ll_find_play) {
			goTo(AccompanyGroundActivity.class);
		} else if (v.getId() == R.id.ll_find_jokes) {
			goTo(JokesMainActivity.class);
		}
	}
}
