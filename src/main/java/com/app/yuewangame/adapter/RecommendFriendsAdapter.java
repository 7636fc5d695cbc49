/*
 * Binds a list of RecommendFriendsB to rows showing avatar, nickname, a sex tag, a checked or
 * unchecked mark and a segment indicator. The adapter keeps the list reference it was given, so
 * addItems appends to the caller's own list and then refreshes. Selection is not changed here:
 * each row tap passes its check view, position and friend to OnItemCheckListener. The check image
 * follows friend.isChecked() on the next bind.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hx.R;
import com.app.model.protocol.bean.RecommendFriendsB;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import lib.common.image.ImageLoader;

import java.util.List;

/**
 * 推荐好友
 */
public class RecommendFriendsAdapter extends BaseAdapter {
    private List<RecommendFriendsB> friends;
    private ImageLoader imageLoader;
    private OnItemCheckListener listener;
    private Context context;
    private Drawable manDrawable;
    private Drawable womanDrawable;

    public RecommendFriendsAdapter(Context context, List<RecommendFriendsB> recommendFriends,
                                   OnItemCheckListener listener) {
        this.context = context;
        this.friends = recommendFriends;
        imageLoader = new ImageLoader(R.drawable.avatar_default_round);
        this.listener = listener;
        // Both sex icons are loaded once and shared by every row.
        womanDrawable = context.getResources().getDrawable(com.sohu.nuannuan.R.drawable.img_recommend_friend_women);
        manDrawable = context.getResources().getDrawable(com.sohu.nuannuan.R.drawable.img_recommend_friend_men);
    }

    /**
     * Each holder inflates its own row with a null parent, so layout params from the ListView are
     * not applied at inflation. Field initializers run before the constructor body, so itemView
     * already exists when avatar and rankImage are looked up.
     */
    class RecommendViewHolder {
        private final View itemView = LayoutInflater.from(context).inflate(com.sohu.nuannuan.R.layout
                .item_recommend_friends, null);

        private final CircleImageView avatar = (CircleImageView) itemView.findViewById(com.sohu.nuannuan.R.id.iv_user_avator);
        private ImageView rankImage = (ImageView) itemView.findViewById(com.sohu.nuannuan.R.id.imgView_rank);
        private final ImageView checkView;
        private final TextView nameView;
        private final TextView ageView;

        public RecommendViewHolder() {
            avatar.setImageSize(50, 50);
            checkView = (ImageView) itemView.findViewById(com.sohu.nuannuan.R.id.v_check);
            nameView = (TextView) itemView.findViewById(com.sohu.nuannuan.R.id.tv_username);
            ageView = (TextView) itemView.findViewById(com.sohu.nuannuan.R.id.v_user_age);
        }
    }

    private void bindView(final int position, final RecommendViewHolder holder) {
        final RecommendFriendsB friend = getItem(position);
        imageLoader.displayImage(friend.getAvatar_url(), holder.avatar, com.sohu.nuannuan.R.drawable.img_default_photo);
        holder.nameView.setText(friend.getNickname());
        // isMan() picks the label "男" and the male background and icon; anything else gets "女"
        // with the female styling. No age value is written, despite the view's name.
        if(friend.isMan()){
            holder.ageView.setText("男");
            holder.ageView.setBackgroundResource(com.sohu.nuannuan.R.drawable.bg_sex_men);
            holder.ageView.setCompoundDrawablesWithIntrinsicBounds(manDrawable, null, null, null);
        }else {
            holder.ageView.setText("女");
            holder.ageView.setBackgroundResource(com.sohu.nuannuan.R.drawable.bg_sex_women);
            holder.ageView.setCompoundDrawablesWithIntrinsicBounds(womanDrawable, null, null, null);
        }
        if (friend.isChecked()) {
            holder.checkView.setImageResource(com.sohu.nuannuan.R.drawable.img_recommend_friend_checked);
        } else {
            holder.checkView.setImageResource(com.sohu.nuannuan.R.drawable.img_recommend_friend_uncheck);
        }
        // An empty segment hides the rank image. A non-empty one only makes it visible; no image
        // is loaded into it here.
        if(TextUtils.isEmpty(friend.getSegment())){
        	holder.rankImage.setVisibility(View.GONE);
		}else {
			holder.rankImage.setVisibility(View.VISIBLE);
		}
        
        // The listener is replaced on every bind so the captured position and friend match the
        // data now in the recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.checkView, position, friend);
            }
        });

    }

    @Override
    public RecommendFriendsB getItem(int position) {
    	return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a friend when items are inserted.
        return position;
    }
    public void addItems(List<RecommendFriendsB> datas) {
    	friends.addAll(datas);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
    	// A list that AppUtils.isEmpty reports as empty yields 0 rows.
    	return AppUtils.isEmpty(friends) ? 0 : friends.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        if (AppUtils.isNull(convertView)) {
            holder = new RecommendViewHolder();
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }

        bindView(position, holder);
        return convertView;
    }

    public int getAnimatorRes(String statusPath) {
        // Returns the same animator resource for any input; statusPath is not read.
        return R.animator.mtrl_fab_hide_motion_spec;
    }

    public interface OnItemCheckListener {
        void onItemClick(ImageView checkView, int position, RecommendFriendsB curUser);
    }

}
