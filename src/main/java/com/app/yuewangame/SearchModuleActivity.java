/*
 * Builds a search screen whose three pages (rooms, friends, families) sit in a ViewPager bound to
 * a TabLayout. initView reads an optional UserForm parameter, fills the parallel fragments and
 * titles lists, and attaches the nested adapter. The adapter serves both lists by index, so they
 * must stay the same length and order.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.yuewangame.fragment.FindFamilyFragment;
import com.app.yuewangame.fragment.SearchFriendFragment;
import com.app.yuewangame.fragment.SearchRoomFragment;
import com.google.android.material.tabs.TabLayout;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Module: 搜索界面
 */
public class SearchModuleActivity extends YWBaseActivity {
	private TabLayout tabLayout;
	private List<String> titles = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private String searchName = "";
	private String searchType = "";

	private void initView() {
		setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.setTitle("");
		if(getParam() != null) {
			// The parameter is cast straight to UserForm, so callers must pass that type.
			UserForm userForm = (UserForm) getParam();
			searchName = userForm.nickName;
			searchType = userForm.search_Type;
		}
		Fragment searchRoomFragment = new SearchRoomFragment();
		// Arguments go to the room page only when a search type is given; a name with an empty
		// type is dropped.
		if(!TextUtils.isEmpty(searchType)) {
			Bundle bundle = new Bundle();
			bundle.putString("name", searchName);
			bundle.putString("search_type", searchType);
			searchRoomFragment.setArguments(bundle);
		}
		fragments.add(searchRoomFragment);
		fragments.add(new SearchFriendFragment());
		fragments.add(new FindFamilyFragment());
		tabLayout = findViewById(R.id.tabs_title);
		ViewPager viewPager = findViewById(R.id.view_pager);
		titles.add(getResString(R.string.txt_search_room));
		titles.add(getResString(R.string.txt_search_friend));
		titles.add(getResString(R.string.txt_search_family));
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		// setupWithViewPager later clears these tabs and rebuilds them from the adapter's three
		// page titles.
		tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
		tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
		SearchPagerAdapter adapter = new SearchPagerAdapter(this.getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		// With three pages, a limit of 2 keeps every page alive from any position, so switching
		// tabs does not rebuild them.
		viewPager.setOffscreenPageLimit(2);
	}

	class SearchPagerAdapter extends FragmentStatePagerAdapter{
		/**
		 * The page count and titles come from the outer lists, which are filled before the adapter
		 * is set.
		 */
		SearchPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Nullable
		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		super.onCreateContent(savedInstanceState);
		// Runs after the layout is set, because initView looks up the tab and pager views.
		initView();
	}
}
