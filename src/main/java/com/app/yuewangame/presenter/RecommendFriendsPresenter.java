/*
 * Pages through recommended users and follows the ones picked. loadUsers and refreshUsers both go
 * through load, which passes the previous page (null for the first) to recommendFriends. A good
 * answer replaces lastPage and reaches the view with a flag that is true only for a first page.
 * followUsers turns the picked users into id strings and sends them under the recommend source. On
 * success it gives the view the same ids joined by commas.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.AppApi;
import com.app.controller.AppController;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.RecommendFriendsP;
import com.app.model.protocol.bean.RecommendFriendsB;
import com.app.yuewangame.RecommendFriendsActivity;
import com.app.yuewangame.model.RecommendFriendsView;

import framework.core.presenter.BaseViewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended friends: pages of users (the server gives the page after the one sent; none sent
 * means the first), and following the chosen ones.
 */
public class RecommendFriendsPresenter extends BaseViewPresenter {
    private final RecommendFriendsView view;
    private final AppApi controller;
    /** The last page loaded; null before the first. */
    private RecommendFriendsP lastPage;

    public RecommendFriendsPresenter(RecommendFriendsView view) {
        super(view);
        this.view = view;
        controller = AppControllerFacade.getFormController();
    }

    /**
     * Returns the facade's app controller, not the form controller held in controller, and looks
     * it up anew on each call.
     */
    public AppController getController() {
        return AppControllerFacade.getAppController();
    }

    /** The first page, replacing the list (on opening and on pull-down). */
    public void loadUsers() {
        load(null);
    }

    /** The page after the last one loaded (on pull-up). */
    public void refreshUsers() {
        // Only a page already loaded can show the end. With current_page 3 and total_page 3 the
        // view is finished and told there is no more. Before any page (lastPage null) this falls
        // through and fetches the first page.
        if (lastPage != null && lastPage.getCurrent_page() >= lastPage.getTotal_page()) {
            view.requestDataFinish();
            view.showNoMoreData();
            return;
        }
        load(lastPage);
    }

    /**
     * after is final so the callback can read it; its being null is what marks the answer as a
     * first page that replaces the list.
     */
    private void load(final RecommendFriendsP after) {
        controller.recommendFriends(after, new DataCallback<RecommendFriendsP>() {
            @Override
            public void dataCallback(RecommendFriendsP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                view.requestDataFinish();
                if (p.isErrorNone()) {
                    // lastPage changes only on success, so after a failed pull-up the next one
                    // asks again after the same page.
                    lastPage = p;
                    view.onUsersLoaded(p, after == null);
                } else {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    public void followUsers(List<RecommendFriendsB> users) {
        // ids is final because the callback joins it. For example, users with ids 7 and 12 give
        // ["7", "12"] and the view gets "7,12".
        final List<String> ids = new ArrayList<>();
        for (RecommendFriendsB user : users) {
            ids.add(String.valueOf(user.getId()));
        }
        controller.fetchFollowersByIds(RecommendFriendsActivity.SOURCE_RECOMMEND, ids, new DataCallback<FollowersP>() {
            @Override
            public void dataCallback(FollowersP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                view.requestDataFinish();
                if (p.isErrorNone()) {
                    view.onSubmitSuccess(TextUtils.join(",", ids));
                } else {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    public void skip() {
        view.skipToHome();
    }
}
