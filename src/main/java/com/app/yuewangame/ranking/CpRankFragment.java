package com.app.yuewangame.ranking;

/**
 * The CP ranking, shown as the charm ranking is.
 */
public class CpRankFragment extends CharmRankFragment {
    @Override
    public String getPeriod() {
        return "cp";
    }

    @Override
    public int getType() {
        return 3;
    }
}
