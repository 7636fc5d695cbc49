/*
 * Keeps its own copy of rooms, which addData appends to (the constructor uses it too), and shows
 * each room as an item_room cell. The static bindRoom fills the name, member count and cover of
 * any cell with that layout; HotRoomsAdapter uses it with its own loader. A tap passes the room to
 * the listener given at construction.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.RoomListB;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

import lib.common.image.ImageLoader;

/**
 * A grid of rooms: cover, name and how many are in each; a tap goes to the listener.
 */
public class RoomAdapter extends BaseAdapter {
    public interface RoomItemListener {
        void onRoomClick(RoomListB room);
    }

    private final Context context;
    /**
     * The adapter's own list: the rooms passed in are added to it, so later changes to the
     * caller's list do not reach the grid.
     */
    private final List<RoomListB> rooms = new ArrayList<>();
    private final RoomItemListener listener;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.icon_banner_default);

    public RoomAdapter(Context context, List<RoomListB> rooms, RoomItemListener listener) {
        this.context = context;
        this.listener = listener;
        addData(rooms);
    }

    public void addData(List<RoomListB> more) {
        // A null list adds nothing but still triggers a redraw.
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
        // The room's id is used as the item id, so two rooms with the same id report the same item
        // id.
        return rooms.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_room, parent, false);
        }
        final RoomListB room = rooms.get(position);
        bindRoom(view, room, imageLoader);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called without a null check, so the adapter must be given a listener
                // before any cell is tapped.
                listener.onRoomClick(room);
            }
        });
        return view;
    }

    /** Fills an item_room cell. */
    public static void bindRoom(View cell, RoomListB room, ImageLoader imageLoader) {
        ((TextView) cell.findViewById(R.id.txt_room_name)).setText(room.getName());
        ((TextView) cell.findViewById(R.id.txt_room_count)).setText(String.valueOf(room.getMember_count()));
        imageLoader.displayImage(room.getAvatar_url(), (ImageView) cell.findViewById(R.id.img_room_cover));
    }
}
