/*
 * Wraps one TalentAuthHistoryB; with only a getter, the field stays null unless filled
 * reflectively.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TalentAuthHistoryB;

/** The user's last video certification. */
public class TalentVideoHistoryP extends BaseProtocol {
    private TalentAuthHistoryB talent_auth_history;

    public TalentAuthHistoryB getTalent_auth_history() { return talent_auth_history; }
}
