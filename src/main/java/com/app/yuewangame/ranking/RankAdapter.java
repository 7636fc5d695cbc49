/*
 * Feeds the ranking list below the header. Each page from RankPresenter arrives through setData,
 * which keeps only places after the top three and gives PullRefreshListAdapter a fresh copy of the
 * accumulated rows. loadData and refreshData map onto the base class's loadMore and refresh, whose
 * onLoadMore and onRefresh hooks call the presenter. Rows are built in getView with ViewHolder
 * lookups. Tapping an avatar opens that user's detail page through the JS bridge controller.
 */
package com.app.yuewangame.ranking;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.ViewHolder;
import com.app.model.protocol.HiCoinsP;
import com.app.model.protocol.bean.HiCoinsB;
import com.app.widget.PullRefreshListAdapter;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

import lib.common.image.ImageLoader;

/**
 * The places after the first three of a ranking; a row's avatar opens the user's page.
 */
public class RankAdapter extends PullRefreshListAdapter<HiCoinsB> {
    private final Activity activity;
    private final RankPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.avatar_default_round);
    /**
     * Rows accumulated across pages; only a first page clears them.
     */
    private final List<HiCoinsB> shown = new ArrayList<>();

    public RankAdapter(Activity activity, RankPresenter presenter, ListView listView, int rankType) {
        super(listView);
        this.activity = activity;
        this.presenter = presenter;
    }

    public void loadData() {
        loadMore();
    }

    public void refreshData() {
        refresh();
    }

    @Override
    protected void onRefresh() {
        presenter.refresh();
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMore();
    }

    /** A first page replaces the rows, a later one adds to them. */
    public void setData(HiCoinsP hiCoinsP) {
        // A current_page of 1 or less clears the rows. For example, page 1 with ranks 1–20 keeps
        // ranks 4–20, then page 2 with ranks 21–40 appends all 20.
        if (hiCoinsP.getCurrent_page() <= 1) {
            shown.clear();
        }
        if (hiCoinsP.getUsers() != null) {
            for (HiCoinsB user : hiCoinsP.getUsers()) {
                // Ranks 1 to 3 belong to the header, so they are left out of the list.
                if (user.getRank() > 3) {
                    shown.add(user);
                }
            }
        }
        // updateItems receives a separate list, not shown itself.
        updateItems(new ArrayList<>(shown));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflated rows are reused, so every field and the click listener are set anew on each
        // call.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_rank_list, parent, false);
        }
        final HiCoinsB user = getItemAt(position);
        ViewHolder.<TextView>get(view, R.id.txt_ranking_order).setText(String.valueOf(user.getRank()));
        ViewHolder.<TextView>get(view, R.id.txt_ranking_name).setText(user.getNickname());
        ViewHolder.<TextView>get(view, R.id.txt_ranking_money).setText(String.valueOf(user.getHi_coin()));
        ImageView avatar = ViewHolder.get(view, R.id.icon_ranking_url);
        imageLoader.displayImage(user.getAvatar_url(), avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm form = new UserForm();
                // The listener captures this position's user, so a reused row opens the user it
                // now shows.
                form.user_id = user.getId();
                AppControllerFacade.getJsBridgeController().openUserDetail(form);
            }
        });
        return view;
    }
}
