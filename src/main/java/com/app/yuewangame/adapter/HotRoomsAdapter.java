/*
 * Shows hot rooms two to a row, reading every row from the presenter's room groups rather than
 * keeping its own copy. refresh and loadMore pass the request on to the presenter. reset only
 * redraws, so it must be called after the presenter's groups have changed. Each row fills a left
 * and a right cell with RoomAdapter.bindRoom, and a tap on a cell asks the presenter to enter that
 * room.
 */
package com.app.yuewangame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.app.model.protocol.RoomGroupUIB;
import com.app.model.protocol.bean.RoomListB;
import com.app.yuewangame.presenter.HotRoomPresenter;
import com.sohu.nuannuan.R;

import lib.common.image.ImageLoader;

/**
 * The hot rooms, two to a row, as the presenter pairs them; a tap enters the room.
 */
public class HotRoomsAdapter extends BaseAdapter {
    private final Activity activity;
    private final HotRoomPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.icon_banner_default);

    public HotRoomsAdapter(Activity activity, ListView listView, HotRoomPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void refresh() {
        presenter.loadRooms();
    }

    public void loadMore() {
        presenter.loadMoreRooms();
    }

    /** The rows are redrawn from the presenter's. */
    public void reset() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Count and items are read live from the presenter, so the list only matches the groups
        // after reset has notified it.
        return presenter.getRoomGroups().size();
    }

    @Override
    public RoomGroupUIB getItem(int position) {
        return presenter.getRoomGroups().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_hot_rooms, parent, false);
        }
        // The twos array is read at indexes 0 and 1, so it must have at least two entries; a null
        // entry is drawn as an empty cell.
        RoomListB[] twos = getItem(position).getTwos();
        bindCell(view.findViewById(R.id.ll_room_left), twos[0]);
        bindCell(view.findViewById(R.id.ll_room_right), twos[1]);
        return view;
    }

    private void bindCell(View cell, final RoomListB room) {
        if (room == null) {
            // INVISIBLE rather than GONE keeps the empty cell's space, so a half-filled row keeps
            // the same layout as a full one.
            cell.setVisibility(View.INVISIBLE);
            // Clearing the listener stops a recycled cell from still entering the room it showed
            // before.
            cell.setOnClickListener(null);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        RoomAdapter.bindRoom(cell, room, imageLoader);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.enterRoom(room.getId(), room.getUser_id(), null, room.getChannel_name());
            }
        });
    }
}
