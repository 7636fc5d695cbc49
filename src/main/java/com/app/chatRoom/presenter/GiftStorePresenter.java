/*
 * Asks the app API for gift store pages and for the backpack, and sends gifts, reporting each
 * reply to the GiftStoreView. The two load methods pass a reply to the view only when
 * checkCallbackData accepts it and it carries no error; otherwise the view hears nothing from
 * them. sendGift wraps its request in the view's loading state and routes the reply by its error
 * code. source must be set through setSource before loadGifts, because it is read when the request
 * is built.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.iview.GiftStoreView;
import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * The gift store: pages of gifts and of the backpack, and sending a gift to the user (userId)
 * from the place the store was opened (source).
 */
public class GiftStorePresenter extends BasePresenter {
    private final GiftStoreView view;
    private final AppApi api = AppControllerFacade.getFormController();
    /**
     * Sent with every loadGifts request; it is null until setSource is called.
     */
    private String source;
    private int userId;

    public GiftStorePresenter(GiftStoreView view) {
        this.view = view;
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void loadGifts(int page) {
        api.fetchGiftInfo(page, 0, "", source, null, new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP info) {
                if (checkCallbackData(info, true) && info.isErrorNone()) {
                    view.onGiftInfo(info);
                }
            }
        });
    }

    /**
     * Unlike loadGifts, no page and no source are sent with this request.
     */
    public void loadBackpack() {
        api.saveGiftInfo(null, new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP info) {
                if (checkCallbackData(info, true) && info.isErrorNone()) {
                    view.onBackpackInfo(info);
                }
            }
        });
    }

    /**
     * Only tells the view; no request is made.
     */
    public void selectGift(GiftB gift) {
        view.onGiftSelected(gift);
    }

    /** The gift goes with the note (remark); error -2 (too few diamonds) asks the user to top up. */
    public void sendGift(int giftId, int count, int userId, String source, String remark) {
        view.startRequestData();
        api.sendGiftBack(giftId, count, userId, source, remark, new DataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP result) {
                // The loading state ends before any check, so it also ends when checkCallbackData
                // rejects the reply.
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isErrorNone()) {
                    view.onSendResult(result);
                } else if (result.getError_code() == -2) {
                    view.onRecharge();
                } else {
                    // Any error code other than -2 shows the server's reason through
                    // requestDataFail.
                    view.requestDataFail(result.getError_reason());
                }
            }
        });
    }
}
