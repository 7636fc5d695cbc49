/*
 * Shows nearby users in a RecyclerView backed by the caller's list. The list is kept by reference,
 * so the caller can append to it and then notify the adapter. Each row shows an avatar, nickname
 * and distance, with blank text or a default round avatar when a value is missing. Row taps go to
 * an optional OnUserClickListener that can be set at any time.
 */
package com.app.yuewangame.game.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hx.R;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.widget.CircleImageView;

import lib.common.image.ImageLoader;

import java.util.List;

public class NearbyUserAdapter extends RecyclerView.Adapter<NearbyUserAdapter.NearbyUserHolder> {

    private List<UserSimpleB> users;
    private ImageLoader imageLoader;
    private OnUserClickListener listener;
    public NearbyUserAdapter(List<UserSimpleB> users) {
        this.users = users;
        // The loader is built with 0 as its argument; the default avatar is passed on each call in
        // onBindViewHolder instead.
        imageLoader = new ImageLoader(0);
    }

    @Override
    public NearbyUserHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.sohu.nuannuan.R.layout.item_nearby_list, parent, false);
        return new NearbyUserHolder(view);
    }

    @Override
    public void onBindViewHolder(NearbyUserHolder nearbyUserHolder, int i) {
        final UserSimpleB  user = users.get(i);
        // Prefers the small avatar URL and falls back to the full one. If both are empty, the
        // default drawable is set directly and nothing is loaded.
        String avatarUrl = TextUtils.isEmpty(user.getAvatar_small_url()) ? user.getAvatar_url() : user.getAvatar_small_url();
        if(!TextUtils.isEmpty(avatarUrl)){
            imageLoader.loadImage(avatarUrl, nearbyUserHolder.avatarView, R.drawable.avatar_default_round);
        } else {
            nearbyUserHolder.avatarView.setImageResource(R.drawable.avatar_default_round);
        }
        // Empty text is set explicitly so a recycled row never keeps the previous user's name or
        // distance.
        if(!TextUtils.isEmpty(user.getNickname())){
            nearbyUserHolder.nameView.setText(user.getNickname());
        } else {
            nearbyUserHolder.nameView.setText("");
        }
        if(!TextUtils.isEmpty(user.getDistance())){
            nearbyUserHolder.distanceView.setText(user.getDistance());
        } else {
            nearbyUserHolder.distanceView.setText("");
        }
        nearbyUserHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not at bind time, so a listener set
                // after rows are bound still receives taps. With no listener set, taps do nothing.
                if(listener != null){
                    listener.onUserClick(user);
                }
            }
        });
    }

    public void setOnUserClickListener(OnUserClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class NearbyUserHolder extends RecyclerView.ViewHolder{
        LinearLayout layout;
        CircleImageView avatarView;
        TextView nameView;
        TextView distanceView;
        public NearbyUserHolder(View view) {
            super(view);
            layout = view.findViewById(com.sohu.nuannuan.R.id.ll_item);
            avatarView = view.findViewById(R.id.img_head);
            nameView = view.findViewById(R.id.tv_name);
            distanceView = view.findViewById(com.sohu.nuannuan.R.id.tv_distance);
        }
    }
    public interface OnUserClickListener{
        void onUserClick(UserSimpleB user);
    }
}
