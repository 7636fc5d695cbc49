package com.app.model.protocol;

import java.util.Map;

/**
 * Tags by id: all that can be chosen, or after a change the user's own; need_recommend says
 * whether recommended friends come next.
 */
public class UserTagsP extends BaseProtocol {
    private Map<String, String> tags;
    private boolean need_recommend;

    public Map<String, String> getTags() {
        return tags;
    }

    public boolean isNeed_recommend() {
        return need_recommend;
    }
}
