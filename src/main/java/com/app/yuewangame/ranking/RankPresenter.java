/*
 * Loads one ranking a page at a time for a RankView, whose getPeriod picks the ranking asked of
 * fetchHiCoins. refresh asks for the first page, and loadMore passes the held page to get the next
 * one, stopping at the last. Each accepted answer becomes page, updates the user's current-rank
 * and change texts, and goes to showRankData. A first page also fills the top-three header rows
 * and toggles the empty text. getHeaderView makes the header once and reuses it, so it must exist
 * before showTop can fill it.
 */
package com.app.yuewangame.ranking;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.HiCoinsP;
import com.app.model.protocol.bean.HiCoinsB;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

import lib.common.image.ImageLoader;

/**
 * One ranking, a page at a time: the first three in the header, the user's own place in the
 * view's texts, the rest in the list.
 */
public class RankPresenter extends BasePresenter {
    /**
     * Header rows for places 1, 2 and 3 in order; showTop pairs index i with the i-th user of a
     * first page.
     */
    private static final int[] TOP_ROWS = {R.id.ll_rank_top1, R.id.ll_rank_top2, R.id.ll_rank_top3};
    private final RankView view;
    private final AppApi controller;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.avatar_default_round);
    /**
     * The last page accepted, null until then. refresh does not clear it; only the next success
     * replaces it.
     */
    private HiCoinsP page;
    private View header;

    public RankPresenter(RankView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    /** The header with the first three. */
    public View getHeaderView(Activity activity) {
        if (header == null) {
            // Inflated without a parent because the list adds it as a header; later calls return
            // this View whatever Activity they pass.
            header = LayoutInflater.from(activity).inflate(R.layout.layout_rank_header, null, false);
        }
        return header;
    }

    public void refresh() {
        request(null);
    }

    /** The next page; past the last one the list just stops. */
    public void loadMore() {
        // For example, current_page 5 with total_page 5 only ends the pull and requests nothing;
        // before any page it fetches the first.
        if (page != null && page.getCurrent_page() >= page.getTotal_page()) {
            view.requestDataFinish();
            return;
        }
        request(page);
    }

    private void request(final HiCoinsP current) {
        view.startRequestData();
        controller.fetchHiCoins(view.getPeriod(), current, new DataCallback<HiCoinsP>() {
            @Override
            public void dataCallback(HiCoinsP result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                view.requestDataFinish();
                if (!result.isErrorNone()) {
                    view.requestDataFail(result.getError_reason());
                    return;
                }
                page = result;
                // Only a first page (current null) touches the header and the empty text; later
                // pages leave them as they were.
                if (current == null) {
                    showTop(result);
                    view.getEmptyText().setVisibility(result.getUsers() == null || result.getUsers().isEmpty() ? View.VISIBLE : View.GONE);
                }
                view.getCurrentRankText().setText(result.getCurrent_rank_text());
                // A change of 0 shows nothing, and any other value shows as its number, e.g. -2 as
                // "-2".
                view.getChangedRankText().setText(result.getChanged_rank() == 0 ? "" : String.valueOf(result.getChanged_rank()));
                view.showRankData(result);
            }
        });
    }

    private void showTop(HiCoinsP result) {
        // If getHeaderView has not run yet, the top three are not shown at all.
        if (header == null) {
            return;
        }
        for (int i = 0; i < TOP_ROWS.length; i++) {
            View row = header.findViewById(TOP_ROWS[i]);
            // Indexes past the list's end give null, so a first page with two users hides the
            // third row.
            HiCoinsB user = result.getUsers() != null && i < result.getUsers().size() ? result.getUsers().get(i) : null;
            // INVISIBLE keeps the row's space. A user at this index with a rank above 3 also hides
            // the row.
            row.setVisibility(user == null || user.getRank() > 3 ? View.INVISIBLE : View.VISIBLE);
            if (user != null) {
                ((TextView) row.findViewById(R.id.txt_ranking_name)).setText(user.getNickname());
                ((TextView) row.findViewById(R.id.txt_ranking_money)).setText(String.valueOf(user.getHi_coin()));
                // An empty avatar URL skips the load, leaving whatever image the row showed
                // before.
                if (!TextUtils.isEmpty(user.getAvatar_url())) {
                    imageLoader.displayImage(user.getAvatar_url(), (ImageView) row.findViewById(R.id.icon_ranking_url));
                }
            }
        }
    }
}
