/*
 * Shows a room's gift records, one row per record with the sender, the gift name and count, and
 * the receiver. Records arrive page by page through setGiftRecords, which replaces the list for
 * page 1 and adds later pages to the end. Tapping either name passes that user's id to the
 * listener set through setOnUserClickListener.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.presenter.RoomGiftPresenter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.GiftRecordP;
import com.app.model.protocol.bean.GiftNotifyB;

import java.util.List;

/**
 * The gifts sent in a room, a row each (sender, gift, receiver); tapping a name opens that user.
 */
public class GiftNotifyAdapter extends RecyclerView.Adapter<GiftNotifyAdapter.Holder> {
    public interface OnUserClickListener {
        void onUserClick(int userId);
    }

    private final Context context;
    /**
     * The list passed in is cleared and filled in place, so the caller's list changes with it.
     */
    private final List<GiftNotifyB> gifts;
    /**
     * May stay unset, in which case taps on names do nothing.
     */
    private OnUserClickListener listener;

    public GiftNotifyAdapter(Context context, List<GiftNotifyB> gifts, RoomGiftPresenter presenter) {
        this.context = context;
        this.gifts = gifts;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    /** A page of the gifts (the first page replaces the list). */
    public void setGiftRecords(GiftRecordP record) {
        // Page 0 or 1 replaces the rows; page 2 adds its records after page 1's rows.
        if (record.getCurrent_page() <= 1) {
            gifts.clear();
        }
        if (record.getGift_notifies() != null) {
            gifts.addAll(record.getGift_notifies());
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_room_gift_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final GiftNotifyB gift = gifts.get(position);
        holder.sender.setText(gift.getSender_nickname());
        // For a gift named Rose with num 3, the middle text ends in "Rose x3".
        holder.gift.setText("送 " + gift.getName() + " x" + gift.getNum());
        holder.receiver.setText(gift.getUser_nickname());
        // Both name listeners are set again on every bind, so a recycled row reports the ids of
        // the record it now shows.
        holder.sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The sender's name reports sender_id, and the receiver's name below reports
                    // user_id.
                    listener.onUserClick(gift.getSender_id());
                }
            }
        });
        holder.receiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClick(gift.getUser_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView sender;
        final TextView gift;
        final TextView receiver;

        Holder(View view) {
            super(view);
            sender = view.findViewById(R.id.txt_record_sender);
            gift = view.findViewById(R.id.txt_record_gift);
            receiver = view.findViewById(R.id.txt_record_receiver);
        }
    }
}
