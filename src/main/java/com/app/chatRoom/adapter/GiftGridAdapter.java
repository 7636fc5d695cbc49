/*
 * Backs one grid of the gift store. Type 1 shows backpack items with a count, and any other type
 * shows gifts with a price and currency. Loading goes through the presenter, and its answer comes
 * back through setGiftInfo or setBackpackInfo. Both call show, where page 1 replaces the list and
 * a later page adds to it. A tapped cell passes its gift back to the presenter as the selection.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.presenter.GiftStorePresenter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;

import java.util.ArrayList;
import java.util.List;

import lib.common.image.ImageLoader;

/**
 * A grid of the gift store: the gifts (type 0) or the backpack (type 1), page after page; a tapped
 * gift is chosen.
 */
public class GiftGridAdapter extends BaseAdapter {
    private final Context context;
    private final GiftStorePresenter presenter;
    private final int type;
    private final List<GiftB> gifts = new ArrayList<>();
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_load_default);
    /**
     * Holds the last page shown: loadMoreGifts asks for the page after it, and show updates it
     * from the answer.
     */
    private int page = 1;

    public GiftGridAdapter(Context context, GiftStorePresenter presenter, GridView grid, int type) {
        this.context = context;
        this.presenter = presenter;
        this.type = type;
    }

    public void loadGifts() {
        // The page is reset so that a fresh load starts over from page 1.
        page = 1;
        presenter.loadGifts(page);
    }

    public void loadMoreGifts() {
        // page is not advanced here; it moves only when show receives the answer, so a failed
        // request leaves it unchanged.
        presenter.loadGifts(page + 1);
    }

    public void loadBackpack() {
        presenter.loadBackpack();
    }

    /** The backpack comes whole: there is no further page. */
    public void loadMoreBackpack() {
        presenter.loadBackpack();
    }

    public void setGiftInfo(GiftInfoP info) {
        show(info.getCurrent_page(), info.getGifts());
    }

    public void setBackpackInfo(GiftInfoP info) {
        // Backpack answers are always treated as page 1, so each one replaces the whole list.
        show(1, info.getBackpacks());
    }

    private void show(int infoPage, List<GiftB> list) {
        // Page 1 or below, including 0, clears the list; for example, page 2 after page 1 adds its
        // gifts to the end.
        if (infoPage <= 1) {
            gifts.clear();
        }
        // Clamped so that a page of 0 from the server still counts as 1 for the next request.
        page = Math.max(1, infoPage);
        // A null list adds nothing, but the grid is still refreshed, so a first page with no gifts
        // shows an empty grid.
        if (list != null) {
            gifts.addAll(list);
        }
        notifyDataSetChanged();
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
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_gift_grid, parent, false);
        final GiftB gift = gifts.get(position);
        imageLoader.displayImage(gift.getImage_small_url(), (ImageView) view.findViewById(R.id.img_gift_icon));
        ((TextView) view.findViewById(R.id.txt_gift_name)).setText(gift.getName());
        ((TextView) view.findViewById(R.id.txt_gift_price)).setText(type == 1 ? "x" + gift.getAmount() : gift.getAmount() + ("gold".equals(gift.getPay_type()) ? "金币" : "钻"));
        // The listener is set again on every bind, so a recycled cell selects the gift it now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectGift(gift);
            }
        });
        return view;
    }
}
