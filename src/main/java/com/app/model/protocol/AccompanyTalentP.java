/*
 * Server answer for one page of the talent square, with its own page number and page count fields
 * rather than those of BaseListProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TalentAuthHistoriesB;

import java.util.List;

/** One page of the talent square. */
public class AccompanyTalentP extends BaseProtocol {
    private List<TalentAuthHistoriesB> talent_auth_histories;
    private int current_page;
    private int total_page;

    public List<TalentAuthHistoriesB> getTalent_auth_histories() { return talent_auth_histories; }
    public int getCurrent_page() { return current_page; }
    public int getTotal_page() { return total_page; }
}
