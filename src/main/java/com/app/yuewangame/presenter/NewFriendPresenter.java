/*
 * Shows the friend requests sent to the signed-in user and acts on them through FriendNavigator.
 * Requests are paged with lastPage: refreshNewFriends starts from null, and loadMoreNewFriends
 * continues from the last page or stops at the end. agreeFriend accepts one request and refreshes
 * its row, and clearNewFriends empties the list once the server confirms.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserP;
import com.app.yuewangame.iview.FriendNavigator;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * The friend requests sent to the signed-in user, a page at a time: agree to one, or clear them all.
 */
public class NewFriendPresenter extends BasePresenter {
    private final FriendNavigator view;
    private final AppApi controller;
    /**
     * The last page received. It is set only on success, so a failed load is retried from the same
     * page.
     */
    private UserP lastPage;

    public NewFriendPresenter(FriendNavigator view) {
        this.view = view;
        controller = AppControllerFacade.getFormController();
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    /**
     * No loading state is started here; the view's own refresh indicator is ended by
     * requestDataFinish.
     */
    public void refreshNewFriends() {
        load(null);
    }

    public void loadMoreNewFriends() {
        // For example, current_page 2 with total_page 2 ends the loading and shows a toast instead
        // of sending a request.
        if (lastPage != null && lastPage.getCurrent_page() >= lastPage.getTotal_page()) {
            view.requestDataFinish();
            view.showToast("没有更多了");
            return;
        }
        load(lastPage);
    }

    private void load(final UserP after) {
        controller.fetchNewFriends(after, new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP page) {
                if (!checkCallbackData(page, true)) {
                    return;
                }
                view.requestDataFinish();
                if (!page.isErrorNone()) {
                    view.requestDataFail(page.getError_reason());
                    return;
                }
                lastPage = page;
                // A refresh empties the list before the first page is added, so the rows are not
                // repeated.
                if (after == null) {
                    view.clearList();
                }
                view.addFriendItem(page);
            }
        });
    }

    /** Agrees to the request of the user shown at position. */
    public void agreeFriend(int userId, final int position) {
        controller.confirmRequest(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isErrorNone()) {
                    view.showToast("已添加为好友");
                    // Only the row at position is refreshed, a range of one item, so that it shows
                    // the accepted state.
                    view.updateItemRange(position, 1);
                } else {
                    view.requestDataFail(result.getError_reason());
                }
            }
        });
    }

    public void clearNewFriends() {
        controller.clearNewFriends(new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isErrorNone()) {
                    // The view's list is cleared only after the server confirms; after a failure
                    // the rows stay as they were.
                    view.clearList();
                } else {
                    view.requestDataFail(result.getError_reason());
                }
            }
        });
    }
}
