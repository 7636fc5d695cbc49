package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.app.form.UserForm;
import com.app.model.protocol.bean.RoomListB;
import com.app.yuewangame.HomeActivity;
import com.app.yuewangame.adapter.RoomAdapter;
import com.app.yuewangame.presenter.HomePresenter;
import com.sohu.nuannuan.R;

import framework.core.fragment.BaseTabFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The recommended rooms of the home screen: pinned, recommended, star and hot rooms as the home
 * screen's presenter last loaded them, each room once.
 */
public class RecommendFragment extends BaseTabFragment implements RoomAdapter.RoomItemListener {
    private GridView roomGrid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        setRootView(view);
        roomGrid = (GridView) view.findViewById(R.id.gv_view_recommend_rooms);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeActivity) getActivity()).bindRecommend(this);
    }

    public void showRooms(HomePresenter presenter) {
        if (roomGrid == null) {
            return;
        }
        List<RoomListB> rooms = new ArrayList<>();
        Set<Integer> ids = new HashSet<>();
        for (List<RoomListB> part : new List[]{presenter.getTopRooms(), presenter.getRecommendRooms(),
                presenter.getStarRooms(), presenter.getHotRooms()}) {
            for (RoomListB room : part) {
                if (ids.add(room.getId())) {
                    rooms.add(room);
                }
            }
        }
        roomGrid.setAdapter(new RoomAdapter(getActivity(), rooms, this));
    }

    @Override
    public void onRoomClick(RoomListB room) {
        UserForm form = new UserForm();
        form.room_id = room.getId();
        form.user_id = room.getUser_id();
        form.channel_name = room.getChannel_name();
        form.click_from = "recommend";
        ((HomeActivity) getActivity()).getHomePresenter().enterRoom(form);
    }
}
