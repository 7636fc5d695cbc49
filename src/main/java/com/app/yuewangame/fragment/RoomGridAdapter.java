/*
 * Backs a grid of rooms with its own list, which grows through addData. Each cell is filled
 * through RoomAdapter.bindRoom, and its follow button shows whether the room is followed. Taps on
 * the button or on the cell are passed out to the two listeners given at construction.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.model.protocol.bean.RoomListB;
import com.app.yuewangame.adapter.RoomAdapter;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

import lib.common.image.ImageLoader;

/**
 * A grid of followed or recommended (recommend) rooms, each cell with a follow button.
 */
public class RoomGridAdapter extends BaseAdapter {
    public interface OnFollowClickListener {
        void onFollowButtonClick(int position, RoomListB item, View viewClicked);
    }

    /**
     * followRoom is called for a tap on the cell itself, not on the follow button.
     */
    public interface OnRoomClickListener {
        void followRoom(RoomListB room);
    }

    private final Context context;
    /**
     * Owned by the adapter: addData copies the elements in, so the caller's list is not held.
     */
    private final List<RoomListB> rooms = new ArrayList<>();
    private final OnFollowClickListener followListener;
    private final OnRoomClickListener roomListener;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.icon_banner_default);

    public RoomGridAdapter(Context context, boolean recommend, List<RoomListB> rooms,
                           OnFollowClickListener followListener, OnRoomClickListener roomListener) {
        this.context = context;
        this.followListener = followListener;
        this.roomListener = roomListener;
        addData(rooms);
    }

    /**
     * A null list adds nothing but still notifies.
     */
    public void addData(List<RoomListB> more) {
        if (more != null) {
            rooms.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public RoomListB getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The room id serves as the item id.
        return rooms.get(position).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Recycled cells keep their old listeners, which is why both are set again on every bind,
        // with this position and room captured.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_room_grid, parent, false);
        }
        final View cell = view;
        final RoomListB room = rooms.get(position);
        RoomAdapter.bindRoom(cell, room, imageLoader);
        View follow = cell.findViewById(R.id.ll_follow_btn);
        // A followed room gets img_follow_add; one not followed gets img_follow_add_normal.
        follow.setBackgroundResource(room.isIs_follow() ? R.drawable.img_follow_add : R.drawable.img_follow_add_normal);
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followListener.onFollowButtonClick(position, room, cell);
            }
        });
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomListener.followRoom(room);
            }
        });
        return cell;
    }
}
