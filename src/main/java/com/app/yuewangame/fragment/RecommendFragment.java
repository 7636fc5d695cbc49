/*
 * Shows three room grids on the home screen, filled from HomePresenter whenever the host calls
 * showRooms. Once its activity exists the fragment registers itself with HomeActivity, which must
 * be the host. The fragment only reads the presenter's lists and builds new adapters, and a room
 * tap goes back to the same presenter to enter the room.
 */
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
import com.app.yuewangame.MoreRoomsActivity;
import com.app.yuewangame.adapter.RoomAdapter;
import com.app.yuewangame.presenter.HomePresenter;
import com.sohu.nuannuan.R;

import framework.core.fragment.BaseTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommendations of the home screen, as its presenter last loaded them: hot rooms (the
 * pinned ones first), new stars and rooms of interest, each section with "more" opening all the
 * rooms of its kind.
 */
public class RecommendFragment extends BaseTabFragment implements RoomAdapter.RoomItemListener {
    /**
     * GRIDS, MORE and KINDS are parallel by index: hot, star, interest; the sections built in
     * showRooms follow the same order.
     */
    private static final int[] GRIDS = {R.id.gv_recommend_hot, R.id.gv_recommend_star, R.id.gv_recommend_interest};
    private static final int[] MORE = {R.id.txt_more_hot, R.id.txt_more_star, R.id.txt_more_interest};
    private static final String[] KINDS = {"热门", "新秀", "感兴趣的"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        setRootView(view);
        for (int i = 0; i < MORE.length; i++) {
            // Copied into a final local so each listener keeps its own kind rather than the loop
            // index.
            final String kind = KINDS[i];
            view.findViewById(MORE[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreRoomsActivity.start(getActivity(), kind);
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeActivity) getActivity()).bindRecommend(this);
    }

    public void showRooms(HomePresenter presenter) {
        // Called before the view exists, or after it is gone, the call does nothing; the host has
        // to call again later.
        if (getRootView() == null) {
            return;
        }
        // Pinned rooms come first, then the hot rooms not yet present by id: top [5, 9] and hot
        // [9, 3] give [5, 9, 3]. Repeats inside the hot list are dropped too, while repeats inside
        // the pinned list are kept.
        List<RoomListB> hot = new ArrayList<>(presenter.getTopRooms());
        for (RoomListB room : presenter.getHotRooms()) {
            if (!contains(hot, room)) {
                hot.add(room);
            }
        }
        List<List<RoomListB>> sections = new ArrayList<>();
        sections.add(hot);
        sections.add(presenter.getStarRooms());
        sections.add(presenter.getRecommendRooms());
        // Each grid gets a fresh adapter over its own copy of the list, so later changes to the
        // presenter's lists reach the grid only when showRooms runs again.
        for (int i = 0; i < GRIDS.length; i++) {
            ((GridView) findView(GRIDS[i])).setAdapter(new RoomAdapter(getActivity(), new ArrayList<>(sections.get(i)), this));
        }
    }

    /**
     * Matches by room id only, by a linear scan, so merging costs about top times hot comparisons.
     */
    private static boolean contains(List<RoomListB> rooms, RoomListB room) {
        for (RoomListB r : rooms) {
            if (r.getId() == room.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRoomClick(RoomListB room) {
        UserForm form = new UserForm();
        form.room_id = room.getId();
        form.user_id = room.getUser_id();
        form.channel_name = room.getChannel_name();
        // Tags the entry as coming from the recommendations before handing the form to
        // HomeActivity's presenter.
        form.click_from = "recommend";
        ((HomeActivity) getActivity()).getHomePresenter().enterRoom(form);
    }
}
