/*
 * Shows received gifts as tiles in a RecyclerView, filling a list the caller owns; setData clears
 * or extends that list before a full redraw. When userId is non-zero an extra tile sits at
 * position 0, so each later position is one more than its gift's index; with userId 0, positions
 * and indexes match. Every card, including the send tile at 0, passes taps to the item listener
 * with its adapter position, so the listener must apply the same offset to find the gift.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.yuewangame.model.ItemClickListener;
import com.app.yuewangame.presenter.DetailsPresenter;
import com.sohu.nuannuan.R;

import java.util.List;

import lib.common.image.ImageLoader;

/**
 * The gift wall: on another's page card 0 is the "send a gift" tile, then the gifts received with
 * their counts.
 */
public class ReceivedGiftAdapter extends RecyclerView.Adapter<ReceivedGiftAdapter.Holder> {
    private final List<GiftB> gifts;
    private final Context context;
    private final int userId;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_default_photo);
    /**
     * Optional; taps are ignored until it is set.
     */
    private ItemClickListener listener;

    public ReceivedGiftAdapter(List<GiftB> gifts, Context context, int userId, DetailsPresenter presenter) {
        this.gifts = gifts;
        this.context = context;
        this.userId = userId;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /** A first page replaces the cards, a later one adds to them. */
    public void setData(GiftInfoP giftInfo, boolean isRefresh) {
        if (isRefresh) {
            gifts.clear();
        }
        // A null gift list still triggers a redraw, so a refresh with no gifts on another's page
        // leaves only the send tile.
        if (giftInfo.getGifts() != null) {
            gifts.addAll(giftInfo.getGifts());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 4 gifts on another's page gives 5 cards; on one's own page it gives 4.
        return gifts.size() + (userId != 0 ? 1 : 0);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_details_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // On another's page, position 0 gives index -1, the send tile, and position 3 gives gift
        // 2.
        int index = userId != 0 ? position - 1 : position;
        if (index < 0) {
            holder.image.setImageResource(R.drawable.details_tile_add);
            holder.name.setText("送礼物");
        } else {
            GiftB gift = gifts.get(index);
            imageLoader.displayImage(gift.getImage_url(), holder.image, R.drawable.img_default_photo);
            holder.name.setText(gift.getName() + " x" + gift.getNum());
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.img_tile);
            name = view.findViewById(R.id.txt_tile_name);
        }
    }
}
