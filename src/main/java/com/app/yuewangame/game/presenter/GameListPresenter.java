/*
 * Pages through the game list for a GameListView and accumulates every loaded page in games.
 * hallData holds the last successful response; it is passed back to updateGameHall and its page
 * numbers gate loadMore. refresh clears both and starts again, while loadMore requests only while
 * pages remain. Every path that starts the loading state also ends it, either after the response
 * or directly when nothing is left.
 */
package com.app.yuewangame.game.presenter;

import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.GameHallP;
import com.app.model.protocol.bean.GamesB;
import com.app.utils.AppUtils;
import com.app.yuewangame.game.view.GameListView;

import framework.core.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class GameListPresenter extends BasePresenter {

    private UserController controller;
    private GameListView view;
    private GameHallP hallData;
    /**
     * Live list returned by getGames, so callers see later appends and the clear in refresh.
     */
    private List<GamesB> games = new ArrayList<>();

    public GameListPresenter(GameListView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public GameListView getView() {
        return view;
    }

    private void requestGames() {
        controller.updateGameHall(1, hallData,new DataCallback<GameHallP>() {
            @Override
            public void dataCallback(GameHallP data) {
                if (checkCallbackData(data,false)) {
                    if (data.isErrorNone()) {
                        // Keeping the response lets the next loadMore compare current_page with
                        // total_page and pass it back to updateGameHall.
                        hallData=data;
                        // Appends without de-duplication, so receiving the same page twice lists
                        // its games twice.
                        games.addAll(data.getGames());
                        view.showGameList(hallData);
                    } else {
                        // An error with an empty reason is not reported to the view.
                        if (!TextUtils.isEmpty(data.getError_reason()))
                            view.requestDataFail(data.getError_reason());
                    }
                }
                getView().requestDataFinish();
            }
        });
    }

    public List<GamesB> getGames() {
        return games;
    }

    /**
     * 加载更多，如果已经到了最后一页内容,
     * 还会加载，那么会提示"已经没有了~"
     */
    public void loadMore() {
        getView().startRequestData();
        // A null hallData (nothing loaded yet) counts as more to load. For example, page 2 of 5
        // requests again, while 5 of 5 takes the else branch.
        if (AppUtils.isNull(hallData) ||
                hallData.getCurrent_page() < hallData.getTotal_page()) {
            requestGames();
        } else {
            getView().showToast("已经没有了~");
            // No request is sent on this path, so the loading state must be ended here.
            getView().requestDataFinish();
        }
    }

    public void refresh() {
        // Cleared before the new first page arrives so it is not appended to the old list.
        games.clear();
        getView().startRequestData();
        hallData=null;
        requestGames();
    }
}
