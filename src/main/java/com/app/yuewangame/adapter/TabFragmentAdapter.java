/*
 * Supplies a ViewPager with one page per fragment from a list given at construction.
 */
package com.app.yuewangame.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter{
	private Context context;
	
	private List<Fragment> fragments = null;

	public TabFragmentAdapter(Context context,FragmentManager fm){
		super(fm);
		this.context = context;
		notifyDataSetChanged();
	}
	
	public TabFragmentAdapter(Context context,FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		notifyDataSetChanged();
	}


	@Override
	public Fragment getItem(int pos) {
		return fragments.get(pos);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	/**
	 * POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so each page
	 * goes back through instantiateItem.
	 */
	@Override   
	public int getItemPosition(Object object) {   
	    return POSITION_NONE;   
	} 
}
