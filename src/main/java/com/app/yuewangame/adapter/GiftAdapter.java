/*
 * Lists shop items in a list the caller passes in, which the adapter changes in place, so the
 * caller's list and the grid are the same object. setGiftInfo replaces the contents with a server
 * answer and redraws, and updateGiftInfo does exactly the same. Each cell shows the image, the
 * name, the price per period and a button whose label depends on whether the item is already
 * bought. Both the button and the preview area pass a tap to the registered listener with the gift
 * and its name.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.yuewangame.presenter.AutoShopPresenter;
import com.sohu.nuannuan.R;

import java.util.List;

import lib.common.image.ImageLoader;

/**
 * The cars of the shop in a grid: picture, name, price, a preview and a buy (or renew) button.
 * userId is whom a purchase is for (0 = the user).
 */
public class GiftAdapter extends BaseAdapter {
    /**
     * Receives taps from a cell; the view argument tells the buy button apart from the preview
     * area.
     */
    public interface GiftClickListener {
        void onGiftClick(View view, GiftB gift, String name);
    }

    private final Context context;
    private final AutoShopPresenter presenter;
    private final List<GiftB> gifts;
    private final int userId;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_details_gift_default);
    /**
     * Optional; until it is set, taps do nothing.
     */
    private GiftClickListener listener;

    public GiftAdapter(Context context, AutoShopPresenter presenter, List<GiftB> gifts, int userId) {
        this.context = context;
        this.presenter = presenter;
        this.gifts = gifts;
        this.userId = userId;
    }

    public void setOnGiftClickListener(GiftClickListener listener) {
        this.listener = listener;
    }

    /** Shows the gifts of the answer in place of the old ones. */
    public void setGiftInfo(GiftInfoP p) {
        // Clearing first means an answer with no gifts empties the grid instead of keeping the old
        // items.
        gifts.clear();
        if (p.getGifts() != null) {
            gifts.addAll(p.getGifts());
        }
        notifyDataSetChanged();
    }

    public void updateGiftInfo(GiftInfoP p) {
        setGiftInfo(p);
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public GiftB getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_autoshop, parent, false);
        }
        GiftB gift = gifts.get(position);
        imageLoader.displayImage(gift.getImage_url(), (ImageView) ViewHolder.get(convertView, R.id.img_autoshop));
        ((TextView) ViewHolder.get(convertView, R.id.txt_autoshop_name)).setText(gift.getName());
        ((TextView) ViewHolder.get(convertView, R.id.txt_autoshop_price)).setText(gift.getAmount() + "钻石/30天");
        TextView buy = ViewHolder.get(convertView, R.id.btn_autoshop_purchase);
        // When isBuy_status is true the button shows the renew label, otherwise the buy label.
        buy.setText(gift.isBuy_status() ? "续费" : "购买");
        // One handler serves both clickable views and reads listener at tap time, so a listener
        // set after binding still receives taps.
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onGiftClick(v, gift, gift.getName());
            }
        };
        buy.setOnClickListener(click);
        // The preview area reports through the same callback; the caller can tell the two apart by
        // the id of v.
        ViewHolder.get(convertView, R.id.ll_autoshop_test).setOnClickListener(click);
        return convertView;
    }
}
