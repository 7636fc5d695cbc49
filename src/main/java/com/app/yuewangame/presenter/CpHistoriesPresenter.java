/*
 * Requests one page of CP matches at a time, passing the previous page back to the controller, and
 * hands each page, or the server's error reason, to the view.
 */
package com.app.yuewangame.presenter;

import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.CpHistoriesP;
import com.app.yuewangame.view.CpHistoriesView;

import framework.core.presenter.BaseViewPresenter;

/**
 * Loads the user's CP matches page by page.
 */
public class CpHistoriesPresenter extends BaseViewPresenter {
    private final CpHistoriesView view;

    public CpHistoriesPresenter(CpHistoriesView view) {
        super(view);
        this.view = view;
    }

    /** The page after last (null: the first page). */
    public void loadPage(CpHistoriesP last) {
        // Null becomes a fresh CpHistoriesP, so the first request passes an empty page object
        // rather than null.
        UserController.getInstance().saveCpHistories(last == null ? new CpHistoriesP() : last, new DataCallback<CpHistoriesP>() {
            @Override
            public void dataCallback(CpHistoriesP page) {
                if (checkCallbackData(page, true)) {
                    // Loading ends on every reply that passes the check, before the error check. A
                    // reply that fails checkCallbackData reaches neither showCpHistories nor
                    // requestDataFail.
                    view.requestDataFinish();
                    if (page.isErrorNone()) {
                        view.showCpHistories(page);
                    } else {
                        view.requestDataFail(page.getError_reason());
                    }
                }
            }
        });
    }
}
