/*
 * Fills one page of the egg draw's prize grid with a picture and a name for each prize in the list
 * given at construction. The list is read at each bind, and the adapter never changes it.
 */
package com.app.chatRoom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.PrizeB;

import java.util.List;

import lib.common.image.ImageLoader;

/**
 * A page (page) of the egg draw's prizes: picture and name each.
 */
public class PrizeGridAdapter extends RecyclerView.Adapter<PrizeGridAdapter.Holder> {
    private final List<PrizeB> prizes;
    private final int page;
    /**
     * One loader, set up with the default jewel drawable, serves every cell.
     */
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.dialog_egg_prize_jewel);

    public PrizeGridAdapter(List<PrizeB> prizes, int page) {
        this.prizes = prizes;
        this.page = page;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_egg_prize, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The prize is looked up by position at each bind, so a recycled holder shows the prize
        // now at that position.
        PrizeB prize = prizes.get(position);
        imageLoader.displayImage(prize.getImage_url(), holder.image);
        holder.name.setText(prize.getName());
    }

    @Override
    public int getItemCount() {
        // The count follows the given list's size at the time of the call.
        return prizes.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.img_prize);
            name = view.findViewById(R.id.txt_prize_name);
        }
    }
}
