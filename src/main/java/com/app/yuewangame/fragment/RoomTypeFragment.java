/*
 * Shows the rooms of one type in a pull-to-refresh grid, loading them through a RoomsPresenter it
 * creates once. Pulling down or loadData asks for the first page, and pulling up asks for the
 * next. The presenter answers through showRooms, showEmpty and requestDataFinish, which replace or
 * extend the adapter and stop the refresh spinner. NearbyFragment overrides getType to reuse all
 * of this.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.app.activity.CoreActivity;
import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.protocol.bean.RoomListB;
import com.app.yuewangame.adapter.RoomAdapter;
import com.app.yuewangame.iview.RoomListView;
import com.app.yuewangame.presenter.RoomsPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sohu.nuannuan.R;

import framework.core.fragment.BaseTabFragment;
import framework.core.presenter.BasePresenter;

import java.util.List;

/**
 * The rooms of one category (argument "type"), pulled down to refresh and up for more.
 */
public class RoomTypeFragment extends BaseTabFragment implements RoomListView, RoomAdapter.RoomItemListener {
    private RoomsPresenter presenter;
    private PullToRefreshGridView roomGrid;
    private RoomAdapter adapter;

    /**
     * Subclasses override this; with no arguments or no "type" key it is null, and that null goes
     * to the presenter and into click_from.
     */
    protected String getType() {
        return getArguments() == null ? null : getArguments().getString("type");
    }

    @Override
    protected BasePresenter createPresenter() {
        // Created lazily and kept, so repeated calls hand back the same presenter that the refresh
        // listeners use.
        if (presenter == null) {
            presenter = new RoomsPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_type, container, false);
        setRootView(view);
        roomGrid = (PullToRefreshGridView) view.findViewById(R.id.gv_view_rooms);
        // BOTH enables both pull-down and pull-up.
        roomGrid.setMode(PullToRefreshBase.Mode.BOTH);
        roomGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                presenter.loadMoreRooms(getType());
            }
        });
        return view;
    }

    @Override
    protected void loadData() {
        refresh();
    }

    /**
     * Public so that NearbyFragment and other holders can reload the tab.
     */
    public void refresh() {
        presenter.refreshRooms(getType());
    }

    @Override
    public void showRooms(List<RoomListB> rooms, boolean isRefresh) {
        // A refresh, or the first page to arrive, replaces the adapter; later pages are appended
        // to the existing one.
        if (isRefresh || adapter == null) {
            adapter = new RoomAdapter(getActivity(), rooms, this);
            roomGrid.setAdapter(adapter);
        } else {
            adapter.addData(rooms);
        }
    }

    @Override
    public void showEmpty() {
        showToast("没有更多了哦!");
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the grid's pull spinner once the presenter reports that the request is over.
        roomGrid.onRefreshComplete();
    }

    @Override
    public void onRoomClick(RoomListB room) {
        enterRoom(room.getId(), room.getUser_id(), room.getChannel_name());
    }

    @Override
    public void enterRoom(int roomId, int userId, String channelName) {
        UserForm form = new UserForm();
        form.room_id = roomId;
        form.user_id = userId;
        form.channel_name = channelName;
        // The room type is recorded as where the user came from, and the host activity's class
        // goes with the form; the host must be a CoreActivity for joinRoom.
        form.click_from = getType();
        form.aClass = getActivity().getClass();
        AppControllerFacade.getJsBridgeController().joinRoom((CoreActivity) getActivity(), form);
    }
}
