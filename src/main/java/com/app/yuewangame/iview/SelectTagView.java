package com.app.yuewangame.iview;

import com.app.model.protocol.UserTagsP;

import framework.core.view.RoomContractView;

/**
 * The tag selection screen, as its presenter sees it.
 */
public interface SelectTagView extends RoomContractView {
    /** The tags the user can choose from. */
    void showTags(UserTagsP userTag);

    void onTagsSubmitted(UserTagsP userTag);

    void onTagsSkipped(UserTagsP userTag);
}
