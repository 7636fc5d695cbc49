/*
 * Shows a pullable grid of recommended users and lets the user pick some to follow, or skip
 * straight to the home screen. The presenter is created lazily by getPresenter, loads pages, and
 * calls back onUsersLoaded. A fresh load preselects every user, while an appended page adds its
 * users unselected. onItemClick toggles a user and keeps the add button enabled only while
 * something is selected. Following sends selectedUsers; on success the returned ids are stored
 * through the presenter's controller and the screen closes after opening home.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.model.protocol.RecommendFriendsP;
import com.app.model.protocol.bean.RecommendFriendsB;
import com.app.utils.AppUtils;
import com.app.yuewangame.adapter.RecommendFriendsAdapter;
import com.app.yuewangame.model.RecommendFriendsView;
import com.app.yuewangame.presenter.RecommendFriendsPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：推荐给你友
 */
public class RecommendFriendsActivity extends CommonActivity implements RecommendFriendsView, View.OnClickListener, RecommendFriendsAdapter.OnItemCheckListener {
    /**
     * Key under which onSubmitSuccess stores the followed ids in the presenter's controller.
     */
    public static final String EXTRA_IDS = "ids";
    public static final String EMPTY_TEXT = "";
    public static final String SOURCE_RECOMMEND = "recommend";
    private RecommendFriendsPresenter presenter;
    private TextView jumpView;
    private View addBackView;
    private PullToRefreshGridView gridView;
    private RecommendFriendsAdapter adapter;
    private List<RecommendFriendsB> users;
    /**
     * Users currently checked; this list is what a follow request sends and what sets the add
     * button's state.
     */
    private List<RecommendFriendsB> selectedUsers;
    private String selfIntroduce;

    @Override
    public void onSubmitSuccess(String ids) {
        showToast(EMPTY_TEXT);
        goTo(HomeActivity.class);
        presenter.getController().putValue(EXTRA_IDS, ids);
        finish();
    }

    @Override
    public void onItemClick(ImageView view, int position, RecommendFriendsB item) {
        // Membership in selectedUsers decides the toggle. The item's checked flag and the icon are
        // kept in step with it, and emptying the list disables the add button.
        if (selectedUsers.contains(item)) {
            view.setImageResource(R.drawable.img_recommend_friend_uncheck);
            item.setChecked(false);
            selectedUsers.remove(item);
            if (AppUtils.isEmpty(selectedUsers)) {
                disableAddButton();
            } else {
                enableAddButton();
            }
        } else {
            view.setImageResource(R.drawable.img_recommend_friend_checked);
            item.setChecked(true);
            selectedUsers.add(item);
            if (AppUtils.isEmpty(selectedUsers)) {
                disableAddButton();
            } else {
                enableAddButton();
            }
        }
    }

    @Override
    public void showNoMoreData() {
        showToast("\u6ca1\u6709\u66f4\u591a\u4e86\u54e6!");
    }

    @Override
    public void skipToHome() {
        goTo(HomeActivity.class);
        finish();
    }

    @Override
    public void initView() {
        jumpView = (TextView) findViewById(R.id.tv_jump);
        addBackView = findViewById(R.id.v_add_back);
        gridView = (PullToRefreshGridView) findViewById(R.id.gv_view_recommend_details);
        // BOTH allows pulling down and pulling up. The lists are created here because
        // onUsersLoaded and onItemClick use them.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        users = new ArrayList<>();
        selectedUsers = new ArrayList<>();
    }

    @Override
    public void initData() {
        jumpView.setOnClickListener(this);
        addBackView.setOnClickListener(this);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getPresenter().refreshUsers();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getPresenter().loadUsers();
            }
        });
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        getPresenter().loadUsers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump: //跳过
                getPresenter().skip();
                break;
            case R.id.v_add_back: //加关注
                // Progress is shown before the request and hidden by requestDataFinish or
                // requestDataFail; the selection list is passed as it stands at tap time.
                startRequestData();
                getPresenter().followUsers(selectedUsers);
                break;
        }
    }

    public void disableAddButton() {
        if (!AppUtils.isNull(addBackView)) {
            addBackView.setClickable(false);
            addBackView.setEnabled(false);
            addBackView.setBackgroundResource(R.drawable.bg_add_recommed_normal);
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
        // Also stops the pull-to-refresh animation started from either pull direction.
        gridView.onRefreshComplete();
    }


    @Override
    protected RecommendFriendsPresenter getPresenter() {
        // Created on first use, so the presenter exists when onAfterCreate triggers the first
        // load.
        if (AppUtils.isNull(presenter)) {
            presenter = new RecommendFriendsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void startRequestData() {
        showProgress(getString(R.string.txt_progress));
    }

    @Override
    public void onUsersLoaded(RecommendFriendsP p, boolean clearOldData) {
        //数据为空，跳过
        if (AppUtils.isEmpty(p.getUsers())) {
            // This also applies to appended pages, so an empty later page leaves the screen too.
            goTo(HomeActivity.class);
            finish();
            return;
        }
        selfIntroduce = p.getSelf_introduce();
        // A fresh load replaces the users and selects all of them, so the add button starts
        // enabled and a new adapter rebuilds the grid.
        if (clearOldData) {
            users = p.getUsers();
            selectedUsers.clear();
            selectedUsers.addAll(users);
            enableAddButton();
            adapter = new RecommendFriendsAdapter(getContext(), p.getUsers(), this);
            gridView.setAdapter(adapter);
        } else {
            // An appended page is dropped if no adapter exists yet. Otherwise its users join the
            // list and the grid but not selectedUsers.
            if (!AppUtils.isNull(adapter)) {
                users.addAll(p.getUsers());
                enableAddButton();
                adapter.addItems(p.getUsers());
            }
        }
    }

    public void enableAddButton() {
        if (!AppUtils.isNull(addBackView)) {
            addBackView.setClickable(true);
            addBackView.setEnabled(true);
            addBackView.setBackgroundResource(R.drawable.activity_selecttag_begin_enable_selector);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_friends;
    }
}
