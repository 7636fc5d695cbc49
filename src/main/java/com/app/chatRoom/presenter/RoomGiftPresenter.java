/*
 * Pages through the gift records of the room given by setRoomId, which must be called first
 * because the room id is read as each form is built. page holds the last page number the server
 * returned, 0 before any reply, and every request asks for page + 1.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.iview.RoomGiftView;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.GiftRecordP;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * The gifts sent in a room, page after page.
 */
public class RoomGiftPresenter extends BasePresenter {
    private final RoomGiftView view;
    private int roomId;
    private int page;

    public RoomGiftPresenter(RoomGiftView view) {
        this.view = view;
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /** The first page again. */
    public void refreshGiftRecords() {
        page = 0;
        loadGiftRecords();
    }

    /** The next page. */
    public void loadGiftRecords() {
        GiftRecordP form = new GiftRecordP();
        form.setRoom_id(roomId);
        // For example, after a refresh page is 0, so page 1 is asked for. If the reply says
        // current_page 1, the next loadGiftRecords asks for page 2.
        AppControllerFacade.getFormController().saveGiftRecord(page + 1, form, new DataCallback<GiftRecordP>() {
            @Override
            public void dataCallback(GiftRecordP record) {
                if (!checkCallbackData(record, true)) {
                    return;
                }
                if (record.isErrorNone()) {
                    page = record.getCurrent_page();
                    view.onGiftRecord(record);
                    view.requestDataFinish();
                } else {
                    // On an error page is left unchanged, so calling again retries the same page.
                    view.requestDataFail(record.getError_reason());
                }
            }
        });
    }
}
