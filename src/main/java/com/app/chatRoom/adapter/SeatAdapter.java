/*
 * Draws a room's seat grid from the list the room screen passes in. Each cell shows the occupant's
 * avatar and name, plus a mic-off mark when that occupant's microphone is off. An empty seat shows
 * a lock for status 0, or else a free-seat icon with its number. When a seat carries an emoji
 * code, play hands it to the presenter once: the slot machine with preset reel pictures, dice,
 * mora, number draw and coin flip as seat animations, and any other code as a GIF. The playing map
 * remembers the seat object handed over at each position, so later redraws do not start it again.
 */
package com.app.chatRoom.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.ChatRoomActivity;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.utils.AppUtils;

import java.util.List;

import lib.common.image.ImageLoader;
import pl.droidsonroids.gif.GifImageView;

/**
 * The seats of a room: who sits where (or a free or closed seat) and a muted microphone; a seat
 * with an emoji code plays it (a game emoji as its game, others as a GIF) once through the
 * presenter. A tap goes to the presenter too. The list is the room screen's own seat list.
 */
public class SeatAdapter extends BaseAdapter {
    private final List<LiveSeatB> seats;
    private final ImageLoader imageLoader;
    private final LiveRoomPresenter presenter;
    private final GridView grid;
    /**
     * Maps each position to the seat object last handed to the presenter. The check is by
     * reference, so a new object at the same position plays again.
     */
    private final SparseArray<LiveSeatB> playing = new SparseArray<>();

    public SeatAdapter(List<LiveSeatB> seats, ImageLoader imageLoader, LiveRoomPresenter presenter, GridView grid) {
        this.seats = seats;
        this.imageLoader = imageLoader;
        this.presenter = presenter;
        this.grid = grid;
    }

    /** The room's seats now. */
    public void setSeats(List<LiveSeatB> list) {
        // If the caller passes the adapter's own list, copying is skipped, because clearing it
        // first would empty both.
        if (list != seats) {
            seats.clear();
            seats.addAll(list);
        }
        // Forgetting what has played means every seat with a code animates again on the next draw.
        playing.clear();
        notifyDataSetChanged();
    }

    public void updateSeat(int position, LiveSeatB seat) {
        // Positions out of range are ignored, with no refresh.
        if (position >= 0 && position < seats.size()) {
            seats.set(position, seat);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return seats.size();
    }

    @Override
    public LiveSeatB getItem(int position) {
        return seats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_seat, parent, false);
        final LiveSeatB seat = seats.get(position);
        ImageView avatar = view.findViewById(R.id.img_seat_avatar);
        TextView name = view.findViewById(R.id.txt_seat_name);
        // The mark needs an occupant, so an empty seat never shows it.
        view.findViewById(R.id.img_seat_mic_off).setVisibility(seat.getUser_id() > 0 && !seat.isMicrophone() ? View.VISIBLE : View.GONE);
        if (seat.getUser_id() > 0) {
            imageLoader.displayImage(seat.getAvatar_small_url(), avatar, R.drawable.img_load_default);
            name.setText(seat.getNickname());
        } else {
            avatar.setImageResource(seat.getStatus() == 0 ? R.drawable.icon_seat_lock : R.drawable.icon_seat_empty);
            // A free seat is numbered from 1; for example, position 0 reads as seat 1.
            name.setText(seat.getStatus() == 0 ? "已封" : (position + 1) + "号麦");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seat is read from the list at tap time, not the one bound earlier, so the
                // presenter gets the seat current then.
                presenter.updateSeatMusic(position, seats.get(position));
            }
        });
        play(position, seat, view);
        return view;
    }

    private void play(int position, LiveSeatB seat, View view) {
        GifImageView gif = view.findViewById(R.id.img_seat_gif);
        ImageView result = view.findViewById(R.id.img_seat_result);
        // A seat without a code drops its playing entry and clears the GIF, so a later code on
        // this seat can play.
        if (TextUtils.isEmpty(seat.getCode())) {
            playing.remove(position);
            gif.setImageDrawable(null);
            return;
        }
        // If the same object was already handed over, a redraw of the grid skips it.
        if (playing.get(position) == seat) {
            return;
        }
        playing.put(position, seat);
        String code = seat.getCode();
        if (code.equals(ChatRoomActivity.SLOT_MACHINE_CODE)) {
            ImageView[] reels = {view.findViewById(R.id.img_seat_slot_1), view.findViewById(R.id.img_seat_slot_2), view.findViewById(R.id.img_seat_slot_3)};
            int[] colors = {R.array.arrays_laohuji_red, R.array.arrays_laohuji_green, R.array.arrays_laohuji_glod};
            int[] shown = null;
            // Reel pictures are set only when exactly three random indices came; otherwise shown
            // stays null for the presenter.
            if (seat.getRandomArrays() != null && seat.getRandomArrays().length == 3) {
                shown = new int[3];
                for (int i = 0; i < 3; i++) {
                    // The colour falls back to the reel's own index when the colour list is
                    // missing or too short. A colour of 4 picks the array at 4 % 3 = 1, the green
                    // set.
                    int color = seat.getColorRandomNumber() != null && seat.getColorRandomNumber().size() > i ? seat.getColorRandomNumber().get(i) : i;
                    // The random index for this reel picks the picture within that colour's array.
                    shown[i] = AppUtils.getResourceIdArray(colors[color % 3])[seat.getRandomArrays()[i]];
                    reels[i].setImageResource(shown[i]);
                    // The reels are hidden after their pictures are set, and the presenter gets
                    // both the reels and the ids in shown.
                    reels[i].setVisibility(View.INVISIBLE);
                }
            }
            presenter.showSeatAnimation(position, seat, result, reels, shown);
        } else if (code.equals(ChatRoomActivity.DICE_CODE) || code.equals(ChatRoomActivity.MORA_CODE)
                || code.equals(ChatRoomActivity.PUMPING_NUMBER_CODE) || code.equals(ChatRoomActivity.FLIPCOIN_CODE)) {
            // These game codes pass no reels and no picture ids.
            presenter.showSeatAnimation(position, seat, result, null, null);
        } else {
            presenter.showSeatGif(position, seat, gif);
        }
    }
}
