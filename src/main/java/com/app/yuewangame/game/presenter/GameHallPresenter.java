/*
 * Loads the game hall for a GameHallView. The hallData field is sent with every fetchGameHall
 * call. refreshHall decides whether to clear it first or to stop because the last page was
 * reached. Successful responses go to showHall, error reasons go to requestDataFail, and the
 * loading state ends in every case.
 */
package com.app.yuewangame.game.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.GameHallP;
import com.app.yuewangame.game.view.GameHallView;

import framework.core.presenter.BasePresenter;

public class GameHallPresenter extends BasePresenter {

    private AppApi controller;
    private GameHallView view;
    private GameHallP hallData;

    public GameHallPresenter(GameHallView hallView) {
        this.view = hallView;
        this.controller = UserController.getInstance();
    }

    @Override
    public GameHallView getView() {
        return view;
    }

    private void requestHall() {
        getView().startRequestData();
        controller.fetchGameHall(new DataCallback<GameHallP>() {
            @Override
            public void dataCallback(GameHallP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        getView().showHall(data);
                    } else {
                        getView().requestDataFail(data.getError_reason());
                    }
                }
                getView().requestDataFinish();
            }
        }, hallData);
    }

    /**
     * true means refresh and clears hallData before requesting; false means load more. For
     * example, a current_page of 3 with total_page 3 shows the "no more" toast and sends nothing,
     * while 2 of 3 requests again. A null hallData always requests.
     */
    public void refreshHall(boolean isRereshOrLoadMore) {
        if (isRereshOrLoadMore) {
            hallData = null;
        } else {
            if (hallData != null && hallData.getCurrent_page() >= hallData.getTotal_page()) {
                getView().showToast("已经没有了~");
                return;
            }
        }
        requestHall();

    }
}
