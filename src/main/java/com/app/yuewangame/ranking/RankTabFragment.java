/*
 * Hosts the day, week and total ranking pages in a ViewPager and keeps three text tab buttons in
 * step with the visible page. Button clicks and page swipes both go through selectTab, which marks
 * exactly one button selected and colours it. Each button's tag holds its page index, so a click
 * reads the index from the tag, updates the tabs and moves the pager. The three child fragments
 * are created with this fragment and all stay resident in the pager.
 */
package com.app.yuewangame.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.adapter.RankPagerAdapter;
import com.sohu.nuannuan.R;

import framework.core.fragment.BaseTabFragment;
import framework.core.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class RankTabFragment extends BaseTabFragment implements View.OnClickListener {

    private TextView dayButton;
    private TextView weekButton;
    private TextView totalButton;
    private ViewPager viewPager;
    /**
     * Page order here fixes the tag indices used by the buttons: 0 is day, 1 is week, 2 is total.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private DayRankFragment dayFragment =new DayRankFragment();
    private WeekRankFragment weekFragment =new WeekRankFragment();
    private TotalRankFragment totalFragment =new TotalRankFragment();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView= inflater.inflate(R.layout.fragment_charmrank,container,false);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        // tags hold the page index of each tab button
        dayButton.setTag(0);
        weekButton.setTag(1);
        totalButton.setTag(2);
        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        totalButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the buttons here; clicks call selectTab themselves and also move
                // the pager.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViews(){
        fragments.add(dayFragment);
        fragments.add(weekFragment);
        fragments.add(totalFragment);
        dayButton=(TextView) findViewById(R.id.btn_day);
        weekButton=(TextView) findViewById(R.id.btn_week);
        totalButton=(TextView) findViewById(R.id.btn_total);
        viewPager=(ViewPager) findViewById(R.id.view_pager);
        // The day page is shown first, so its button starts selected without waiting for
        // onPageSelected.
        dayButton.setSelected(true);
        dayButton.setTextColor(getResources().getColor(R.color.color_ranking_txt));
        // Child fragment manager is used because the pages are nested inside this fragment.
        RankPagerAdapter adapter=new RankPagerAdapter(getActivity(),getChildFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of two keeps every page alive from any position, so swiping
        // does not recreate the lists or repeat their first load.
        viewPager.setOffscreenPageLimit(2);
    }
    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer tag set in bindListeners; only the three tab buttons have
        // this listener and a tag.
        int position=(int)v.getTag();
        if(v.getId()==R.id.btn_day||v.getId()==R.id.btn_week||v.getId()==R.id.btn_total){
           selectTab(position);
           // Moving the pager to the page already shown fires no page-selected event, so selectTab
           // is called above rather than relying on the listener.
           viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter, since this fragment only switches pages and requests no data.
        return null;
    }

    private void selectTab(int position){
        // Any position other than 0 or 1 is treated as the total tab; for example, position 2
        // selects totalButton and gives only it the highlight colour.
        if(position==0){
            dayButton.setSelected(true);
            weekButton.setSelected(false);
            totalButton.setSelected(false);
            dayButton.setTextColor(getResources().getColor(R.color.color_ranking_txt));
            weekButton.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
            totalButton.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
        }else if(position==1){
            dayButton.setSelected(false);
            weekButton.setSelected(true);
            totalButton.setSelected(false);
            dayButton.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
            weekButton.setTextColor(getResources().getColor(R.color.color_ranking_txt));
            totalButton.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
        }else{
            dayButton.setSelected(false);
            weekButton.setSelected(false);
            totalButton.setSelected(true);
            dayButton.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
            weekButton.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
            totalButton.setTextColor(getResources().getColor(R.color.color_ranking_txt));
        }
    }
}
