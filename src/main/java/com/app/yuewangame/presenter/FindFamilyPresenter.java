/*
 * Runs searches for IFindFamilyView and sends each answer to the view method for its kind.
 * loadHotFamilies fetches the suggested families and shows them only when the answer succeeds. The
 * four search methods all go through request(), which uses the type "union" for families, "room"
 * for rooms and "user" for users. request() ends the loading state, then shows either an error, an
 * empty view or the results.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.SearchInfoP;
import com.app.yuewangame.iview.IFindFamilyView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * Search: the families to suggest, and families, rooms or users by name (or id).
 */
public class FindFamilyPresenter extends BasePresenter {
    private final IFindFamilyView view;
    private final AppApi controller;

    public FindFamilyPresenter(IFindFamilyView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    public void loadHotFamilies() {
        controller.fetchSearchInfoAll(new DataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP result) {
                // A failed answer or a null family list is ignored here; no error is shown and the
                // loading state is not changed.
                if (checkCallbackData(result, false) && result.isErrorNone() && result.getUnions() != null) {
                    view.onFamilyListLoaded(result.getUnions());
                }
            }
        });
    }

    public void search(String name) {
        request("union", name);
    }

    /** A family from the history, by the uid kept there. */
    public void searchHistory(String uid) {
        // The uid is searched as the keyword, just like a name.
        request("union", uid);
    }

    public void searchHotFamily(String name) {
        request("union", name);
    }

    public void searchRooms(String name) {
        request("room", name);
    }

    public void searchUsers(String name) {
        request("user", name);
    }

    private void request(final String type, String keyword) {
        view.startRequestData();
        // searchInfo receives null as its first argument. type chooses both the kind of search and
        // the view method that handles the result.
        controller.searchInfo(null, type, keyword, new DataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                view.requestDataFinish();
                // A failed search is reported twice: through onSearchFailed with the whole answer,
                // and through requestDataFail with the reason.
                if (!result.isErrorNone()) {
                    view.onSearchFailed(result);
                    view.requestDataFail(result.getError_reason());
                } else if ("room".equals(type)) {
                    if (result.getRooms() == null || result.getRooms().isEmpty()) {
                        view.showEmptyView();
                    } else {
                        view.onRoomListLoaded(result.getRooms());
                    }
                } else if ("user".equals(type) ? isEmpty(result.getUsers()) : isEmpty(result.getUnions())) {
                    view.showEmptyView();
                } else {
                    view.onSearchResult(result);
                }
            }
        });
    }

    private static boolean isEmpty(java.util.List<?> list) {
        return list == null || list.isEmpty();
    }
}
