/*
 * Plain answer that Gson fills field by field from JSON keys of the same names, with a getter and
 * setter per field and no logic of its own. Counts left out of the JSON stay 0, and the rules
 * array, the lists and the gift stay null.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.DrawV3HistoriesB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.PrizeB;

import java.util.List;

/**
 * The egg draw: its prizes and rules, the user's balances and free draws, the kettle gift to buy, and who won what.
 */
public class DrawV3HisoriesP extends BaseProtocol {
    private int diamond;
    private int gold;
    private int kettle_num;
    private int free_draw_num;
    /**
     * Rule texts as a String array, one entry per element of the JSON array.
     */
    private String[] rules;
    private List<PrizeB> prize_list;
    /**
     * Filled from the JSON key draw_v5_histories, whose name the getter and setter keep.
     */
    private List<DrawV3HistoriesB> draw_v5_histories;
    private GiftB gift;

    public int getDiamond() { return diamond; }

    public void setDiamond(int diamond) { this.diamond = diamond; }

    public int getGold() { return gold; }

    public void setGold(int gold) { this.gold = gold; }

    public int getKettle_num() { return kettle_num; }

    public void setKettle_num(int kettle_num) { this.kettle_num = kettle_num; }

    public int getFree_draw_num() { return free_draw_num; }

    public void setFree_draw_num(int free_draw_num) { this.free_draw_num = free_draw_num; }

    public String[] getRules() { return rules; }

    public void setRules(String[] rules) { this.rules = rules; }

    public List<PrizeB> getPrize_list() { return prize_list; }

    public void setPrize_list(List<PrizeB> prize_list) { this.prize_list = prize_list; }

    public List<DrawV3HistoriesB> getDraw_v5_histories() { return draw_v5_histories; }

    public void setDraw_v5_histories(List<DrawV3HistoriesB> draw_v5_histories) { this.draw_v5_histories = draw_v5_histories; }

    public GiftB getGift() { return gift; }

    public void setGift(GiftB gift) { this.gift = gift; }
}
