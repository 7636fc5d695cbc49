/*
 * Loads the current room's PK history from the app API page by page. Every loaded entry is kept in
 * histories, so on each success the view is handed the whole list loaded so far. page remembers
 * the last page the server confirmed and is passed back as the cursor for the next request; null
 * means start from the beginning. A failure goes to requestDataFail and leaves page as it was, so
 * calling again asks for the same page.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.iview.PkHistoryView;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.FRuntimeData;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.PkHistoryP;

import java.util.ArrayList;
import java.util.List;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * The PKs of the room the user is in, page after page (the pages loaded so far are shown together).
 */
public class PkHistoryPresenter extends BasePresenter {
    private final PkHistoryView view;
    private final List<PkActionInfoP> histories = new ArrayList<>();
    private PkHistoryP page;

    public PkHistoryPresenter(PkHistoryView view) {
        this.view = view;
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    /** The first page again. */
    public void loadHistory() {
        page = null;
        loadMoreHistory();
    }

    /** The next page. */
    public void loadMoreHistory() {
        // The room id is read when the request is made, so it follows whichever room FRuntimeData
        // holds at that moment.
        AppControllerFacade.getFormController().fetchPkHistory(FRuntimeData.getInstance().getCurrentRoomId(), page, new DataCallback<PkHistoryP>() {
            @Override
            public void dataCallback(PkHistoryP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                if (p.isErrorNone()) {
                    // A reply for page 1 or lower starts the list over, so a reload doesn't
                    // duplicate entries. For example, pages 1 and 2 with 10 and 5 entries give 15,
                    // and reloading page 1 goes back to 10.
                    if (p.getCurrent_page() <= 1) {
                        histories.clear();
                    }
                    if (p.getPk_histories() != null) {
                        histories.addAll(p.getPk_histories());
                    }
                    // Only the page number is carried into the next request.
                    page = new PkHistoryP();
                    page.setCurrent_page(p.getCurrent_page());
                    // The reply's own list is replaced by a copy of everything loaded. The view
                    // gets the full list, and later pages don't change the list it already holds.
                    p.setPk_histories(new ArrayList<>(histories));
                    view.showPkHistory(p);
                } else {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }
}
