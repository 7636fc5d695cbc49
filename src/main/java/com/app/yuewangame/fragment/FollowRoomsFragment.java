/*
 * Shows the rooms the user follows and a grid of recommended rooms, with pull-down to reload and
 * pull-up to page, all driven through one lazily created FollowRoomsPresenter. Results come back
 * through the FollowRoomsView callbacks: onRoomsLoaded rebuilds both adapters on a refresh and
 * appends to them on a page load. startRequestData, requestDataFinish and requestDataFail bracket
 * each request with the progress dialog and end the pull gesture. Follow-button clicks from either
 * grid go to the presenter's follow or unfollow, and the outcome returns through updateFollowState
 * with the same button view.
 */
package com.app.yuewangame.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.base.BaseFragment;
import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.utils.AppUtils;
import com.app.utils.RoomNavigator;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.iview.FollowRoomsView;
import com.app.yuewangame.presenter.FollowRoomsPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sohu.nuannuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间（关注推荐房间）
 */
public class FollowRoomsFragment extends BaseFragment implements FollowRoomsView, RoomGridAdapter.OnFollowClickListener, RoomGridAdapter.OnRoomClickListener {

    /**
     * 房间位置：关注
     */
    public static final String TYPE_FOLLOW = "follow";

    private FollowRoomsPresenter followPresenter;

    private NoScrollGridView followedGrid; //关注房间
    private NoScrollGridView recommendGrid; //推荐房间
    private View noFollowPrompt; //没关注提示
    private PullToRefreshScrollView refreshLayout;
    private TextView recommendTitle;

    private RoomGridAdapter followedAdapter; //房间适配器
    private RoomGridAdapter recommendAdapter; //房间适配器

    private List<RoomListB> followedList;
    private List<RoomListB> recommendList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_follow;
    }


    /**
     * Created on first use and then reused, so loadData, the pull listener and the follow clicks
     * all talk to one presenter instance.
     */
    @Override
    protected FollowRoomsPresenter getPresenter() {
        if (AppUtils.isNull(followPresenter)) {
            followPresenter = new FollowRoomsPresenter(this);
        }
        return followPresenter;
    }

    @Override
    protected void loadData() {
        super.loadData();
        getPresenter().refresh();
    }

    @Override
    public void initData() {
        // refreshLayout is only assigned in initView, so initView must have run before this, or
        // the call throws a NullPointerException.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                getPresenter().loadMore();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                getPresenter().refresh();
            }
        });
    }

    @Override
    public void initView() {
        refreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.psv_refresh);
        followedGrid = (NoScrollGridView) rootView.findViewById(R.id.gv_view_followed);
        recommendGrid = (NoScrollGridView) rootView.findViewById(R.id.gv_view_recommend);
        noFollowPrompt = rootView.findViewById(R.id.v_no_follow_prompt);
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        recommendTitle = (TextView) rootView.findViewById(R.id.tv_recommend_title);

    }

    @Override
    public void enterRoom(int roomid, int userid, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("src", "房间列表");//统计页面来源
        // Reports an analytics event tagged with the page source before the room opens.
        MobclickAgent.onEvent(getContext(), "10007", map);
        UserForm form = new UserForm();
        form.room_id = roomid;
        form.channel_name = name;
        // The form carries the class of whatever activity RuntimeData currently holds, not
        // necessarily this fragment's host.
        form.aClass = (Class<? extends Activity>) RuntimeData.getInstance().getCurrentActivity().getClass();
        AppControllerFacade.getJsBridgeController().openRoom((CoreActivity) getActivity(), form);
    }

    @Override
    public void onNoMoreData() {
        showToast("没有更多了哦!");
    }

    @Override
    public void onRoomsLoaded(List<RoomListB> follow, List<RoomListB> recommend, boolean refresh) {
        // A null context means the fragment is detached, so the result is dropped without touching
        // any view.
        if (AppUtils.isNull(getContext())) {
            return;
        }
        if (refresh) {
            clearRoomLists();
            // With no followed rooms the old followedAdapter is not replaced; it stays on the now
            // hidden grid and the prompt is shown instead.
            if (AppUtils.isEmpty(follow)) {
                followedGrid.setVisibility(View.GONE);
                noFollowPrompt.setVisibility(View.VISIBLE);
                refreshRecommend(recommend);
            } else {
                followedGrid.setVisibility(View.VISIBLE);
                noFollowPrompt.setVisibility(View.GONE);
                bindFollowedAdapter(follow);
                refreshRecommend(recommend);
            }
        } else {
            // A page can arrive before any refresh created an adapter, so in that case the page
            // becomes the adapter's first data.
            if (AppUtils.isNull(followedAdapter)) {
                bindFollowedAdapter(follow);
            } else {
                followedAdapter.addData(follow);
            }
            if (AppUtils.isNull(recommendAdapter)) {
                bindRecommendAdapter(recommend);
            } else {
                recommendAdapter.addData(recommend);
            }
        }
    }

    @Override
    public void requestDataFail(String error) {
        hideProgress();
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
        refreshLayout.onRefreshComplete();
    }

    @Override
    public void startRequestData() {
        showProgress(getString(R.string.txt_progress));
    }

    @Override
    public void followRoom(RoomListB room) {
        RoomNavigator.getInstance().navigate(this, TYPE_FOLLOW, room, true);
    }

    /**
     * An empty or null list hides both the title and the grid and leaves recommendAdapter as it
     * was; a non-empty list shows them and binds a fresh adapter.
     */
    private void refreshRecommend(List<RoomListB> recommend) {
        if (AppUtils.isEmpty(recommend)) {
            recommendTitle.setVisibility(View.GONE);
            recommendGrid.setVisibility(View.GONE);
        } else {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendGrid.setVisibility(View.VISIBLE);
            bindRecommendAdapter(recommend);
        }
    }

    /**
     * 绑定关注适配器
     */
    private void bindFollowedAdapter(List<RoomListB> follows) {
        // A new adapter replaces the previous one on every call, and this fragment is passed as
        // both the follow-click and room-click listener.
        followedAdapter = new RoomGridAdapter(getContext(), false, follows, this, this);
        followedGrid.setAdapter(followedAdapter);
    }

    /**
     * 绑定推荐适配器
     */
    private void bindRecommendAdapter(List<RoomListB> recommend) {
        recommendAdapter = new RoomGridAdapter(getContext(), true, recommend, this, this);
        recommendGrid.setAdapter(recommendAdapter);
    }

    private void clearRoomLists() {
        // An empty but existing list is replaced by a new one instead of being cleared; either way
        // both lists end up empty.
        if (AppUtils.isEmpty(followedList)) {
            followedList = new ArrayList<>();
        } else {
            followedList.clear();
        }
        if (AppUtils.isEmpty(recommendList)) {
            recommendList = new ArrayList<>();
        } else {
            recommendList.clear();
        }
    }

    @Override
    public void onFollowButtonClick(int position, RoomListB item, View viewClicked) {
        // The button is looked up inside the clicked item view, so presenter results can restyle
        // that exact button.
        View followBtn = viewClicked.findViewById(R.id.ll_follow_btn);
        // The item's current is_follow flag decides the direction: unfollowed items get follow,
        // followed items get unfollow.
        if (!item.isIs_follow()) {
            getPresenter().follow(followBtn, item);
        } else {
            getPresenter().unfollow(followBtn, item);
        }
    }

    @Override
    public void updateFollowState(View follow, RoomListB item, boolean isFollowed) {
        // Storing the new state on the item makes the next click on the same button go the other
        // way.
        item.setIs_follow(isFollowed);
        if (isFollowed) {
            follow.setBackgroundResource(R.drawable.img_follow_add);
        } else {
            follow.setBackgroundResource(R.drawable.img_follow_add_normal);
        }
    }
}
