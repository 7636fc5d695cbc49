/*
 * Shows two swipeable pages, a find-player page and the small-game hall, under a tab strip, with
 * title-bar buttons that open the home drawer and the game history. initView builds the tabs from
 * titles and attaches a GamePagerAdapter to the ViewPager. Two listeners keep the tab strip and
 * the pager on the same index: swiping selects the tab and tapping a tab moves the pager. When the
 * fragment is hidden or shown, it posts a GameRefreshEvent on the default EventBus.
 */
package com.app.yuewangame.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.hx.R;
import com.app.utils.AppUtils;
import com.app.yuewangame.HomeActivity;
import com.app.yuewangame.game.event.GameRefreshEvent;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import framework.core.fragment.CoreFragment;
import framework.core.presenter.BasePresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GameGroupFragment extends CoreFragment {

    private ViewPager viewPager;
    private CommonTabLayout tabLayout;
    /**
     * Created lazily by GamePagerAdapter.getItem and then reused, so each page has at most one
     * instance per GroupFragment.
     */
    private GameHallFragment smallGameFragment;
    private FindPlayFragment findPlayerFragment;
    /**
     * Index order must match GamePagerAdapter: 0 is the find-player page and 1 is the game hall.
     * getCount returns 2, so the array needs at least two entries.
     */
    private String[] titles = new String[]{"找人玩", "小游戏"};

    @Override
    protected BasePresenter getPresenter() {
        // No presenter backs this fragment; its pages bring their own.
        return null;
    }

    /**
     * Called from onCreateView on the freshly inflated view, so every findViewById here searches
     * that layout.
     */
    private void initView(View view) {
        ImageView leftImg = view.findViewById(R.id.iv_top_left);
        leftImg.setImageDrawable(getActivity().getResources().getDrawable(com.sohu.nuannuan.R.drawable.icon_titlebar_back));
        // The click handler casts the host to HomeActivity, so this fragment must be hosted by
        // HomeActivity or the tap throws ClassCastException.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).toggleDrawer();
            }
        });
        ImageView historyImg = view.findViewById(R.id.iv_top_right);
        historyImg.setImageDrawable(getActivity().getResources().getDrawable(com.sohu.nuannuan.R.drawable.img_game_history));
        historyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转游戏历史
                AppUtils.openUrl("m/games/histories_v2", true);
            }
        });
        tabLayout = view.findViewById(com.sohu.nuannuan.R.id.tab_layout);

        ArrayList<CustomTabEntity> tabDatas = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // The anonymous entry needs an effectively final copy of the loop index, so each tab
            // keeps its own title index.
            final int m = i;
            CustomTabEntity customTabEntity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titles[m];
                }

                @Override
                public int getTabSelectedIcon() {
                    // Both icon getters return 0, so no icon resource is supplied for either tab
                    // state.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };
            tabDatas.add(customTabEntity);
        }
        tabLayout.setTabData(tabDatas);
        viewPager = view.findViewById(com.sohu.nuannuan.R.id.viewPager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        GamePagerAdapter pagerAdapter = new GamePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);//viewPager绑定adapter
        // Without this listener a swipe would change the page but leave the old tab highlighted.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The reverse direction of the sync: a tab tap moves the pager to the same index.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Both widgets start on index 0, the find-player page.
        tabLayout.setCurrentTab(0);
        viewPager.setCurrentItem(0);
    }

    class GamePagerAdapter extends FragmentPagerAdapter {
        public GamePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Position 0 gives the find-player page and any other position gives the game hall.
            // With getCount at 2, only position 1 reaches the else branch.
            if (i == 0) {
                if (findPlayerFragment == null) {
                    findPlayerFragment = new FindPlayFragment();
                }
                return findPlayerFragment;
            } else {
                if (smallGameFragment == null) {
                    smallGameFragment = new GameHallFragment();
                }
                return smallGameFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads titles directly, so a position past the array would throw
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View view = inflater.inflate(com.sohu.nuannuan.R.layout.fragment_game_group, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The event's flag equals hidden: true when the fragment is hidden and false when it is
        // shown again.
        if (hidden) {
            EventBus.getDefault().post(new GameRefreshEvent(true));
        } else {
            EventBus.getDefault().post(new GameRefreshEvent(false));
        }
    }
}
