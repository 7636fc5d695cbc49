/*
 * Shows a family search screen with a search box, chips for persisted search history and chips for
 * hot families, and a pull-to-refresh list of results. Setup in onActivityCreated restores history
 * from the AppInitializer string store, binds listeners, then asks the presenter for hot families.
 * The search button and the tag chips start presenter requests. The presenter answers through the
 * IFindFamilyView callbacks: onSearchResult fills the adapter and updates history, showEmptyView
 * shows the no-data hint, and onFamilyListLoaded builds the hot-family chips. History lives in two
 * places, historyList in memory and a comma-joined string under historyKey, and both change
 * together.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.hx.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.RoomListB;
import com.app.util.AppInitializer;
import com.app.util.ScreenUtils;
import com.app.views.FlowLayout;
import com.app.widget.BaseListViewAdapter;
import com.app.widget.CircleImageView;
import com.app.yuewangame.iview.IFindFamilyView;
import com.app.yuewangame.presenter.FindFamilyPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import framework.core.presenter.BasePresenter;
import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
* 家族搜索
 */
public class FindFamilyFragment extends framework.core.fragment.BaseTabFragment implements IFindFamilyView {
	/**
	 * Created lazily in createPresenter and reused afterwards; every request in this fragment goes
	 * through this one instance.
	 */
	private FindFamilyPresenter presenter;
	private EditText searchEdit;
	private TextView searchButton;
	private ImageView clearIcon; // 删除编辑框中内容
	private FlowLayout historyFlowLayout;
	private FlowLayout familyFlowLayout;
	private View defaultView;
	private View listLayout;
	private PullToRefreshListView resultListView;
	private TextView emptyView; // 无数据提示
	private FamilyAdapter adapter;
	private ImageView deleteHistoryIcon; // 删除历史搜索Icon
	/**
	 * Preference key under which the comma-joined history string is stored and later cleared.
	 */
	private String historyKey = "history_family";
	/**
	 * Holds the raw persisted history string during setup, then the uid string of the first result
	 * after each search.
	 */
	private String lastKeyword = "";
	/**
	 * Millisecond timestamp of the last search-button tap, used for the one-second throttle.
	 */
	private long lastSearchTime = 0; // 记录最后搜索时间

	/**
	 * Newest entry first; a search caps it at 10 entries by dropping the last one before
	 * inserting.
	 */
	private List<String> historyList = new ArrayList<String>();
	/**
	 * Parallel to the names passed to addTagViews from onFamilyListLoaded, and appended to on
	 * every load without being cleared.
	 */
	private List<Integer> uidList = new ArrayList<Integer>();// 保存当前家族用户的UID

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View rootView = inflater.inflate(com.sohu.nuannuan.R.layout.fragment_findfamily, container, false);
		setRootView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		familyFlowLayout = (FlowLayout) findView(com.sohu.nuannuan.R.id.flow_layout_family);
		historyFlowLayout = (FlowLayout) findView(com.sohu.nuannuan.R.id.flow_layout_history);
		searchButton = (TextView) findView(com.sohu.nuannuan.R.id.txt_search);
		clearIcon = (ImageView) findView(com.sohu.nuannuan.R.id.img_remove);
		searchEdit = (EditText) findView(com.sohu.nuannuan.R.id.edit_search_content);

		defaultView = findView(com.sohu.nuannuan.R.id.layout_defalut_view);
		listLayout = findView(com.sohu.nuannuan.R.id.layout_lst_view);
		resultListView = (PullToRefreshListView) findView(com.sohu.nuannuan.R.id.lst_view_family);
		// Pull gestures are off, but requestDataFinish still calls onRefreshComplete on this view.
		resultListView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new FamilyAdapter(resultListView.getRefreshableView());
		resultListView.setAdapter(adapter);

		deleteHistoryIcon = (ImageView) findView(com.sohu.nuannuan.R.id.img_delete_history);
		emptyView = (TextView) findView(com.sohu.nuannuan.R.id.txt_ufo);

		// 初始化原有的历史记录
		lastKeyword = AppInitializer.getInstance().getString(historyKey);
		if (!TextUtils.isEmpty(lastKeyword)) {
			// Java's split drops trailing empty strings, so a stored "12,7," becomes ["12","7"]
			// with no blank chip.
			String[] historyListArray = lastKeyword.split(",");
			historyList.addAll(Arrays.asList(historyListArray));
			addTagViews(true, historyFlowLayout, historyList);
			deleteHistoryIcon.setVisibility(View.VISIBLE);
		}

		// Listeners are attached before the hot-family request, so chips built from its reply
		// respond to taps at once.
		bindListeners();
		presenter.loadHotFamilies();
	}

	@Override
	protected BasePresenter createPresenter() {
		if (presenter == null){
			presenter = new FindFamilyPresenter(this);
		}
		return presenter;
	}

	private void bindListeners() {
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The clear icon shows only while the box has text, and hides again when the text
				// is emptied by hand or by clearIcon.
				if (arg0.length() > 0) {
					clearIcon.setVisibility(View.VISIBLE);
				} else {
					clearIcon.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// 搜索按钮点击事件
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 一秒内的重复点击不再搜索
				if ((System.currentTimeMillis() - lastSearchTime) > 1000) {
					final String username = searchEdit.getText().toString().trim();
					// Spaces count only for the emptiness check: "  a b " searches for "a b" but
					// is tested as "ab", and "   " triggers the toast.
					final String trimUsername = username.replaceAll(" ", "");
					if (!TextUtils.isEmpty(trimUsername)) {
						hideKeyboard();
						presenter.search(username);
					} else {
						showToast("亲,输入的内容不能为空哟.");
					}
				}
				// Runs on every tap, ignored ones included, so tapping continuously keeps
				// extending the one-second block.
				lastSearchTime = System.currentTimeMillis();
			}
		});

		// 清除编辑框内容按钮点击事件
		clearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
				resultListView.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		});

		// 删除历史记录
		deleteHistoryIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes an empty string instead of removing the key; at the next setup
				// TextUtils.isEmpty then skips restoring history.
				final String userNamePwd = "";
				AppInitializer.getInstance().putString(historyKey, userNamePwd);
				historyList.clear();
				historyFlowLayout.removeAllViewsInLayout();
			}
		});
	}

	/**
	 * Adds one clickable chip per entry of tagList to flowLayout. A tap shows progress, hides the
	 * keyboard, then calls searchHistory when isHistory is true and searchHotFamily otherwise,
	 * passing the chip's text. Existing children are kept, so callers rebuilding a layout must
	 * clear it first.
	 */
	private void addTagViews(final boolean isHistory, FlowLayout flowLayout, final List<String> tagList) {
		for (int i = 0; i < tagList.size(); i++) {
			// Height is converted from 25dp, while the 30 margin and 40 padding below are raw
			// pixels.
			ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(getActivity(), 25f));
			layoutParams.setMargins(0, 0, 30, 0);
			final TextView textView = new TextView(getActivity());
			textView.setPadding(40, 0, 40, 0);
			textView.setTextColor(Color.parseColor("#FF6B6B6B"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
			textView.setText(tagList.get(i));
			// Ids restart at 0 for each call, so chips in different layouts can share ids.
			textView.setId(i);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setLines(1);
			textView.setBackgroundResource(R.drawable.shape_flow_layout_defalut);
			// Captures the loop index in a final copy so each chip's listener reads its own entry.
			final int tagIndex = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startRequestData();
					hideKeyboard();
					if (isHistory) {
						presenter.searchHistory(tagList.get(tagIndex));
					} else {
						presenter.searchHotFamily(tagList.get(tagIndex));
					}
				}
			});
			flowLayout.addView(textView, layoutParams);
		}
	}

	/**
	 * <p>隐藏软键盘</p>
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = getActivity().getCurrentFocus();
		// Needs a focused view to get a window token; with no focus the keyboard is left as it is.
		if (imm.isActive() && focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onKeywordsLoaded(String[] keywords) {

	}

	@Override
	public void onSearchResult(SearchInfoP p) {
		defaultView.setVisibility(View.GONE);
		listLayout.setVisibility(View.VISIBLE);
		resultListView.setVisibility(View.VISIBLE);
		if (emptyView.getVisibility() == View.VISIBLE) {
			emptyView.setVisibility(View.GONE);
		}

		// Takes the uid of the first returned family as the history entry, so this callback
		// expects a non-empty union list.
		lastKeyword = p.getUnions().get(0).getUid() + "";

		// 存储搜索记录
		if (!TextUtils.isEmpty(lastKeyword)) {
			if (historyList != null) {
				if (historyList.size() >= 0 && !historyList.contains(lastKeyword)) {// 不包含这条信息则添加，若包含则不添加
					// With 10 entries, the oldest (last) one is dropped before the new one goes in
					// front, which keeps the size at 10.
					if (historyList.size() >= 10) {// 历史记录最大存储空间为10
						historyList.remove(historyList.size() - 1);
					}
					historyList.add(0, lastKeyword);

					Iterator it = historyList.iterator();
					//遍历保存为string
					String strHistory = "";
					while (it.hasNext()) {
						strHistory += it.next() + ",";
					}
					if (!TextUtils.isEmpty(strHistory)) {
						AppInitializer.getInstance().putString(historyKey, strHistory);
						historyFlowLayout.removeAllViewsInLayout();
						// Rebuilt chips use isHistory false, so tapping them calls
						// searchHotFamily.
						addTagViews(false, historyFlowLayout, historyList);
						deleteHistoryIcon.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// Replaces the list contents instead of appending, so only the latest search is shown.
		adapter.clearData();
		adapter.addData(p.getUnions());
		clearIcon.setVisibility(View.VISIBLE);
		requestDataFinish();
	}

	@Override
	public void onSearchFailed(SearchInfoP p) {

	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		// Ends the pull-refresh state after the base class has finished its own handling.
		resultListView.onRefreshComplete();
	}

	@Override
	public void onPageReset() {

	}

	@Override
	public void onPageEnd() {

	}

	@Override
	public void onRoomListLoaded(List<RoomListB> list) {

	}

	@Override
	public void onRoomListAppended(List<RoomListB> list) {

	}

	@Override
	public void startRequestData() {
		// Started by chip taps; requestDataFinish, called at the end of onSearchResult, ends it.
		showProgress("", true);
	}

	@Override
	public void onFamilyListLoaded(List<FamilyP> familyPList) {
		List<String> familyNameList = new ArrayList<String>();
		for (int i = 0; i < familyPList.size(); i++) {
			// Families with an empty name are skipped, so no uid or chip is added for them.
			if (!TextUtils.isEmpty(familyPList.get(i).getName())) {
				uidList.add(familyPList.get(i).getUid());
				familyNameList.add(familyPList.get(i).getName());
			}
		}

		// With no named families, no chips are added and the hot-family layout stays as it was.
		if (familyNameList.size() > 0) {
			addTagViews(false, familyFlowLayout, familyNameList);
		}
	}

	@Override
	public void showEmptyView() {
		// Same panel switch as onSearchResult, but the result list is hidden and the no-data hint
		// is shown instead.
		defaultView.setVisibility(View.GONE);
		listLayout.setVisibility(View.VISIBLE);
		resultListView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds FamilyP search results to item_find_family rows, and opens a family's URL through the
	 * app router when its row is tapped.
	 */
	class FamilyAdapter extends BaseListViewAdapter<FamilyP> {
		private ImageLoader imageLoader = null;

		public FamilyAdapter(ListView list) {
			super(list);
			imageLoader = new ImageLoader(0);
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			// Reuses the recycled row when given one and inflates a new one only when it is null.
			if (view == null) {
				view = LayoutInflater.from(viewGroup.getContext()).inflate(com.sohu.nuannuan.R.layout.item_find_family, viewGroup, false);
			}

			CircleImageView avatarImage = (CircleImageView) ViewHolder.get(view, com.sohu.nuannuan.R.id.img_avatar);
			TextView userNameText = (TextView) ViewHolder.get(view, com.sohu.nuannuan.R.id.txt_user_name);
			TextView prestigeText = (TextView) ViewHolder.get(view, com.sohu.nuannuan.R.id.txt_user_prestige);
			TextView personNumText = (TextView) ViewHolder.get(view, com.sohu.nuannuan.R.id.icon_persol_nums);

			final FamilyP family = getItemAt(i);
			// The avatar is requested only when a small-avatar URL is present.
			if (!TextUtils.isEmpty(family.getAvatar_small_url())) {
				imageLoader.displayImage(family.getAvatar_small_url(), avatarImage, R.drawable.avatar_default_round);
			}
			userNameText.setText(family.getName());
			prestigeText.setText("声望:" + family.getFame_value());
			personNumText.setText(family.getUser_num() + "");

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The presenter's app controller supplies the function router that opens the
					// family page.
					presenter.getAppController().getFunctionRouter().openUrl(family.getUrl());
				}
			});

			return view;
		}

		@Override
		protected void onLoadStart() {

		}

		@Override
		protected void onLoadEnd() {

		}
	}
}
