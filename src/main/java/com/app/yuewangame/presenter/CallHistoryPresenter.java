/*
 * Pages through the call history. refresh sends no previous page, while loadMore passes the last
 * page received so the request continues after it. lastPage is the only state and each successful
 * reply replaces it, so a refresh also resets where loadMore continues.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.bean.CallHistoriesP;
import com.app.yuewangame.model.CallHistoryView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * Loads the signed-in user's calls a page at a time, newest first.
 */
public class CallHistoryPresenter extends BasePresenter {
    private final CallHistoryView view;
    /**
     * Null until the first page arrives; a loadMore before then asks for the first page.
     */
    private CallHistoriesP lastPage;

    public CallHistoryPresenter(CallHistoryView view) {
        this.view = view;
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    public void refresh() {
        load(null);
    }

    public void loadMore() {
        // Stops once the last page is in. For example, page 3 of 3 ends here with a toast, while
        // page 2 of 3 loads the next one.
        if (lastPage != null && lastPage.getCurrent_page() >= lastPage.getTotal_page()) {
            view.requestDataFinish();
            view.showToast("没有更多了");
            return;
        }
        load(lastPage);
    }

    private void load(CallHistoriesP after) {
        AppControllerFacade.getFormController().saveCallHistories(after, new DataCallback<CallHistoriesP>() {
            @Override
            public void dataCallback(CallHistoriesP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                // Loading ends before the error check, so the view leaves its loading state on
                // success and on failure alike.
                view.requestDataFinish();
                if (p.isErrorNone()) {
                    // A failure leaves the previous lastPage in place, so the next loadMore asks
                    // for the same page again.
                    lastPage = p;
                    view.onHistoryLoaded(p);
                } else {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }
}
