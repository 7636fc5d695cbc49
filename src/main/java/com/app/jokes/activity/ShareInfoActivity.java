/*
 * Hosts a two-tab share screen, "好友" (friends) and "群聊" (group chats). onCreateContent takes the
 * ShareDetailsP out of the MessageForm parameter, builds the two fragments with their type
 * arguments and binds them to the pager. addViewAction keeps tab bar and pager in step in both
 * directions: choosing a tab moves the pager, and swiping the pager selects the matching tab.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.jokes.adapter.TopicPagerAdapter;
import com.app.jokes.protocol.MessageForm;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.utils.AppUtils;
import com.example.funnyjokeprojects.R;
import com.flyco.tablayout.SegmentTabLayout;

import framework.core.presenter.BasePresenter;
import lib.core.joke.fragment.ShareFriendFragment;
import lib.core.joke.fragment.ShareGroupFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享页面
 *
 */

public class ShareInfoActivity extends YWBaseActivity {


    /*** 标签栏*/
    private SegmentTabLayout tabLayout;
    /*** 页面视图*/
    private ViewPager viewPager;
    /*** 碎片集合*/
    private List<Fragment> fragments = new ArrayList<>();
    /*** 标题集合*/
    private String[] titles = {"好友", "群聊"};

    /**
     * Created with the activity and given their arguments in onCreateContent before the adapter
     * receives them.
     */
    private ShareFriendFragment friendFragment = new ShareFriendFragment();
    private ShareGroupFragment groupFragment = new ShareGroupFragment();
    /**
     * Remains null when no parameter or no share details were passed in.
     */
    private  ShareDetailsP shareDetails;

    @Override
    protected void addViewAction() {
        /**添加选择监听**/
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Tab index and page index match because fragments are added in the same order as
                // titles.
                viewPager.setCurrentItem(position);
            }
        });

        /**监听页面变化**/
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe onto the tab bar so both stay on the same index.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    /**
     * Returns the share details taken from the launch parameter, or null if none came with it.
     */
    public ShareDetailsP getShareDetails() {
        return shareDetails;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shareinfo);
        super.onCreateContent(savedInstanceState);
        setTitle("分享");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!AppUtils.isNull(this.getParam())) {

            // The parameter is cast to MessageForm without a type check, so any other non-null
            // parameter type would throw here.
            MessageForm messageForm = (MessageForm) this.getParam();
            if (!AppUtils.isNull(messageForm.getShareDetailsP())) {
                shareDetails=messageForm.getShareDetailsP();
            }
        }


        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (SegmentTabLayout) findViewById(R.id.tab_layout);


        /**设置标签和碎片集合**/
        Bundle friend = new Bundle();
        // Each fragment is told its kind through an int "type" argument: 9 for the friends tab and
        // 8 for the group tab.
        friend.putInt("type", 9);

        friendFragment.setArguments(friend);
        // Index 0 must stay the friends fragment to line up with titles[0].
        fragments.add(friendFragment);

        Bundle group = new Bundle();
        group.putInt("type", 8);
        groupFragment.setArguments(group);
        fragments.add(groupFragment);


        TopicPagerAdapter adapter = new TopicPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // ViewPager raises any limit below 1 to 1, so the neighbouring page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        // The tab bar gets the same titles array as the adapter, so tab and page counts match.
        tabLayout.setTabData(titles);

    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is used on this screen.
        return null;
    }
}
