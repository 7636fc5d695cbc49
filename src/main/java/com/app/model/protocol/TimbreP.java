package com.app.model.protocol;

import com.app.model.protocol.bean.TalentAuthHistoryB;

import java.util.List;

/** The timbre tags to choose from, and the user's voice certification (null before the first). */
public class TimbreP extends BaseProtocol {
    private List<String> tabs;
    private TalentAuthHistoryB talent_auth_history;

    public List<String> getTabs() { return tabs; }

    public TalentAuthHistoryB getTalent_auth_history() { return talent_auth_history; }
}
