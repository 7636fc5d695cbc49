/*
 * Binds TalentAuthHistoriesB records to rows showing a cover image, a nickname and a count badge,
 * and passes the record for a tapped row to a TalentDetailView. The isVideo flag, fixed at
 * construction, decides whether the badge shows the video satisfied count or the voice satisfied
 * count. The list given to the constructor is kept by reference and grown by addItems, so the
 * caller and the adapter work on the same entries.
 */
package com.app.yuewangame.talent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.nuannuan.R;
import com.app.model.protocol.bean.TalentAuthHistoriesB;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.yuewangame.talent.view.TalentDetailView;

import lib.common.image.ImageLoader;

import java.util.List;

public class AuthHistoryAdapter extends BaseAdapter {

    private List<TalentAuthHistoriesB> histories;
    private ImageLoader imageLoader;
    private TalentDetailView itemListener;
    private boolean isVideo;
    private Context context;

    public AuthHistoryAdapter(List<TalentAuthHistoriesB> histories, TalentDetailView itemListener, Context context, boolean isVideo) {
        this.histories = histories;
        this.context = context;
        this.imageLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
        this.itemListener = itemListener;
        this.isVideo = isVideo;
    }

    @Override
    public TalentAuthHistoriesB getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the same list the constructor received, then redraws the rows.
     */
    public void addItems(List<TalentAuthHistoriesB> list) {
        histories.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount reports 0 whenever AppUtils.isListEmpty says the list is empty.
        return AppUtils.isListEmpty(histories) ? 0 : histories.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AuthHistoryHolder authHistoryHolder = null;
        View v = convertView;
        // A new row gets a holder that is stored as its tag, and a recycled row reuses the holder
        // from that tag.
        if (AppUtils.isNull(convertView)) {
            authHistoryHolder = new AuthHistoryHolder();
            v = authHistoryHolder.rootView;
            v.setTag(authHistoryHolder);
        } else {
            authHistoryHolder = (AuthHistoryHolder) convertView.getTag();
        }
        final TalentAuthHistoriesB accompanyListItem = getItem(position);
        //加载图片
        if (!AppUtils.isEmpty(accompanyListItem.getCover_url())) {
            imageLoader.loadImage(accompanyListItem.getCover_url(), authHistoryHolder.avatarView, R.drawable.img_default_photo);
            LogUtil.debug("XX测试", accompanyListItem.getAvatar_small_url());
        } else {
            authHistoryHolder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_default_photo));
        }
        //加载名字
        authHistoryHolder.nameView.setText(accompanyListItem.getNickname());
        //加载数量
        if (isVideo) {
            int video_satisfied_num = accompanyListItem.getVideo_satisfied_num();
            if (video_satisfied_num <= 0) {
                authHistoryHolder.countBackView.setVisibility(View.GONE);
            } else {
                authHistoryHolder.countBackView.setVisibility(View.VISIBLE);
                authHistoryHolder.countView.setText(String.valueOf(video_satisfied_num));
            }
        } else {
            int voice_satisfied_num = accompanyListItem.getVoice_satisfied_num();
            if (voice_satisfied_num <= 0) {
                authHistoryHolder.countBackView.setVisibility(View.GONE);
            } else {
                authHistoryHolder.countBackView.setVisibility(View.VISIBLE);
                authHistoryHolder.countView.setText(String.valueOf(voice_satisfied_num));
            }
        }
        //set onclicklisten
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.showAuthHistories(accompanyListItem);
            }
        });
        // Only the last row shows the bottom spacer; with 5 items, that is position 4.
        if (position == getCount() - 1) {
            authHistoryHolder.bottomSpace.setVisibility(View.VISIBLE);
        } else {
            authHistoryHolder.bottomSpace.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Inflates item_accompany_list without a parent and caches its child views. The inflated root
     * becomes the row view.
     */
    private class AuthHistoryHolder {
        final View rootView;
        final CircleImageView avatarView;
        final TextView nameView, countView;
        final View bottomSpace, countBackView;

        public AuthHistoryHolder() {
            this.rootView = LayoutInflater.from(context).inflate(R.layout.item_accompany_list, null);
            this.avatarView = (CircleImageView) rootView.findViewById(R.id.iv_back);
            this.avatarView.setCornerRadius(5, 5);
            this.nameView = (TextView) rootView.findViewById(com.app.hx.R.id.tv_name);
            this.countView = (TextView) rootView.findViewById(R.id.tv_count);
            this.bottomSpace = rootView.findViewById(R.id.v_space);
            this.countBackView = rootView.findViewById(R.id.item_more_room_count_back);
        }
    }
}
