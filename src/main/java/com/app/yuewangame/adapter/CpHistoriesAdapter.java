/*
 * Shows a paged list of CP match records that the presenter supplies. refresh and loadMore ask the
 * presenter for a page, and setCpHistories merges each page it receives into histories and keeps
 * it as lastPage. lastPage is the only paging state: loadMore reads it to decide whether another
 * page exists, then passes it to the presenter as the place to continue from. Each row shows the
 * partner's avatar, nickname and match time.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.protocol.CpHistoriesP;
import com.app.yuewangame.presenter.CpHistoriesPresenter;
import com.app.yuewangame.view.CpHistoriesView;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

import lib.common.image.ImageLoader;

/**
 * The user's CP matches: the partner's picture and name and the day of the match. The first page
 * replaces the list, later pages are added to it.
 */
public class CpHistoriesAdapter extends BaseAdapter {
    private final Context context;
    private final CpHistoriesPresenter presenter;
    private final List<CpHistoriesP.CpHistory> histories = new ArrayList<>();
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.avatar_default_round);
    /**
     * Null until the first page arrives, so loadMore does nothing until setCpHistories has
     * received a page.
     */
    private CpHistoriesP lastPage;

    public CpHistoriesAdapter(Context context, CpHistoriesView view, CpHistoriesPresenter presenter, ListView listView) {
        this.context = context;
        this.presenter = presenter;
    }

    public void refresh() {
        // Passing null asks for the first page; lastPage stays as it is until the answer comes
        // through setCpHistories.
        presenter.loadPage(null);
    }

    /** Asks for the next page while there is one. */
    public void loadMore() {
        // Example: current_page 2 of total_page 3 requests again with page 2 as the reference; at
        // 3 of 3 nothing is requested.
        if (lastPage != null && lastPage.getCurrent_page() < lastPage.getTotal_page()) {
            presenter.loadPage(lastPage);
        }
    }

    public void setCpHistories(CpHistoriesP page) {
        if (page == null) {
            return;
        }
        // A page numbered 1 or lower, including 0, drops the old rows, so a refresh replaces
        // earlier results instead of stacking on them.
        if (page.getCurrent_page() <= 1) {
            histories.clear();
        }
        // A page with a null list still becomes lastPage and still triggers a redraw.
        if (page.getCp_histories() != null) {
            histories.addAll(page.getCp_histories());
        }
        lastPage = page;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cp_history, parent, false);
        }
        // getUser() is used without a null check, so every record must carry a user.
        CpHistoriesP.CpHistory history = histories.get(position);
        imageLoader.displayImage(history.getUser().getAvatar_small_url(), (ImageView) convertView.findViewById(R.id.img_cp_avatar));
        ((TextView) convertView.findViewById(R.id.txt_cp_nickname)).setText(history.getUser().getNickname());
        ((TextView) convertView.findViewById(R.id.txt_cp_time)).setText(history.getCreated_at());
        return convertView;
    }
}
