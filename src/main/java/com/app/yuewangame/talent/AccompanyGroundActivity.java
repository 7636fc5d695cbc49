/*
 * Shows two pages of TalentListFragment in a ViewPager, below two tab views whose backgrounds mark
 * the current page. The first page is built with accompany_type 1 and the second with
 * accompany_type 0. initView finds the views before it builds the fragments, because building them
 * ends by styling the tabs for page 1. The isMicroSelected flag is true while page 0 is styled as
 * current. Tab clicks, the page-change listener and the two show methods all set the backgrounds
 * and this flag together, so they stay in step. The right title button chooses a certification
 * destination from the current user's certification and talent flags.
 */
package com.app.yuewangame.talent;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.base.CommonActivity;
import com.app.chatRoom.adapter.RankPagerAdapter;
import com.app.controller.user.UserController;
import com.app.model.protocol.UserDetailP;
import com.app.utils.AppUtils;
import com.app.yuewangame.talent.fragment.TalentListFragment;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪玩广场
 */
public class AccompanyGroundActivity extends CommonActivity implements View.OnClickListener {

	private View microTab;
	private View videoTab;
	private View microIndicator;
	private View videoIndicator;
	/**
	 * True while page 0 is current. It starts false, and initFragments sets it through
	 * showVideoPage. onClick reads it to ignore taps that would not change the page.
	 */
	private boolean isMicroSelected = false;

	private ViewPager viewPager;

	private TalentListFragment microFragment;
	private TalentListFragment videoFragment;

	private RankPagerAdapter pagerAdapter;

	//点亮视频tab
	private void showMicroPage() {
		microIndicator.setBackgroundResource(R.drawable.img_accompany_micro_normal);
		videoIndicator.setBackgroundResource(R.drawable.img_accompany_video_play);
		videoTab.setBackgroundResource(R.drawable.bg_accompany_tab_item);
		microTab.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
		isMicroSelected = true;
		viewPager.setCurrentItem(0);
	}

	//点亮连麦tab
	private void showVideoPage() {
		microIndicator.setBackgroundResource(R.drawable.img_accompany_micro_play);
		videoIndicator.setBackgroundResource(R.drawable.img_accompany_video_normal);
		videoTab.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
		microTab.setBackgroundResource(R.drawable.bg_accompany_tab_item);
		isMicroSelected = false;
		viewPager.setCurrentItem(1);
	}

	//初始化子页面（视频陪聊和连麦广场）
	private void initFragments() {
		// Each fragment learns its type from the "accompany_type" argument. The order of the list
		// fixes the page indices that onPageSelected and onClick depend on: page 0 is type 1 and
		// page 1 is type 0.
		microFragment = new TalentListFragment();
		Bundle microBundle = new Bundle();
		microBundle.putInt("accompany_type", 1);//连麦
		microFragment.setArguments(microBundle);

		videoFragment = new TalentListFragment();
		Bundle videoBundle = new Bundle();
		videoBundle.putInt("accompany_type", 0);//视频
		videoFragment.setArguments(videoBundle);

		List<Fragment> mList = new ArrayList<>();
		mList.add(microFragment);
		mList.add(videoFragment);

		pagerAdapter = new RankPagerAdapter(getContext(), getSupportFragmentManager(), mList);
		// The adapter must be set before showVideoPage runs, because its setCurrentItem(1) needs
		// both pages to be present.
		viewPager.setAdapter(pagerAdapter);
		//默认视频页
		showVideoPage();
	}

	private void initRightButton() {
		setRightText("才艺认证", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserDetailP userInfo = UserController.getInstance().getCurrentUser();
				// Only a user for whom both isCertificationId and isHasTalent are true goes to
				// TalentCertifactionActivity. Both other cases open the same talent_auth_histories
				// page.
				if (userInfo.isCertificationId()) {
					if (userInfo.isHasTalent()) {
						//直接进入才艺信息处理界面
						goTo(TalentCertifactionActivity.class);
					} else {
						//需要填写才艺信息可进入的界面
						AppUtils.openUrl("m/talent_auth_histories", true);
					}
				} else {
					//去认证
					AppUtils.openUrl("m/talent_auth_histories", true);
				}
			}
		});
	}

	@Override
	public void initView() {
		//标签 才艺认证，点击事件onclick,进入界面获取onclick事件，进入才艺认证view，实现页面跳转
		initRightButton();
		// These lookups must run before initFragments, because its showVideoPage call sets
		// backgrounds on these views.
		microTab = findViewById(R.id.ll_micro);
		videoTab = findViewById(R.id.ll_video);
		microIndicator = findViewById(R.id.v_micro);
		videoIndicator = findViewById(R.id.v_video);

		viewPager = (ViewPager) findViewById(R.id.v_vp);
		setTitle("陪玩广场");
		// 连麦广场与视频陪聊的fragment初始化
		initFragments();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_accompany_ground;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void initData() {
		microTab.setOnClickListener(this);
		videoTab.setOnClickListener(this);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab styling and the flag in sync when the user swipes. Any position
				// other than 0 is treated as page 1.
				if (position == 0) {
					microIndicator.setBackgroundResource(R.drawable.img_accompany_micro_normal);
					videoIndicator.setBackgroundResource(R.drawable.img_accompany_video_play);
					videoTab.setBackgroundResource(R.drawable.bg_accompany_tab_item);
					microTab.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
					isMicroSelected = true;
				} else {
					microIndicator.setBackgroundResource(R.drawable.img_accompany_micro_play);
					videoIndicator.setBackgroundResource(R.drawable.img_accompany_video_normal);
					videoTab.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
					microTab.setBackgroundResource(R.drawable.bg_accompany_tab_item);
					isMicroSelected = false;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_micro:
				// Tapping this tab moves to page 1 only while page 0 is current. When the flag is
				// already false, the tap does nothing.
				if (isMicroSelected) {
					microIndicator.setBackgroundResource(R.drawable.img_accompany_micro_play);
					videoIndicator.setBackgroundResource(R.drawable.img_accompany_video_normal);
					videoTab.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
					microTab.setBackgroundResource(R.drawable.bg_accompany_tab_item);
					isMicroSelected = false;
					viewPager.setCurrentItem(1);
				}
				break;
			case R.id.ll_video:
				// Moves to page 0 only while the flag is false, mirroring the case above.
				if (!isMicroSelected) {
					microIndicator.setBackgroundResource(R.drawable.img_accompany_micro_normal);
					videoIndicator.setBackgroundResource(R.drawable.img_accompany_video_play);
					videoTab.setBackgroundResource(R.drawable.bg_accompany_tab_item);
					microTab.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
					isMicroSelected = true;
					viewPager.setCurrentItem(0);
				}
				break;
			default:
				break;
		}

	}


}
