package com.app.yuewangame.model;

import com.app.model.protocol.RecommendFriendsP;

import framework.core.view.RoomContractView;

/**
 * The recommended friends screen, as its presenter sees it.
 */
public interface RecommendFriendsView extends RoomContractView {
    /** A page of users; clearOldData when it is the first page, replacing the list. */
    void onUsersLoaded(RecommendFriendsP p, boolean clearOldData);

    void showNoMoreData();

    /** The users with these ids (comma separated) are now followed. */
    void onSubmitSuccess(String ids);

    void skipToHome();
}
