package com.app.yuewangame.ranking;

import android.widget.TextView;

import com.app.model.protocol.HiCoinsP;

import framework.core.view.RoomContractView;

/**
 * A ranking page as RankPresenter sees it: which ranking it shows and where its texts go.
 */
public interface RankView extends RoomContractView {
    /** The ranking asked for: day, week, total (wealth), charm or cp. */
    String getPeriod();

    int getType();

    TextView getCurrentRankText();

    TextView getChangedRankText();

    TextView getEmptyText();

    void showRankData(HiCoinsP hiCoinsP);
}
