/*
 * Loads data for a game detail screen and reports to a GameDetailView. loadGameDetails and
 * loadBeforeEnterGame wrap their requests in startRequestData/requestDataFinish and toast error
 * reasons. loadBeforeEnterGame also ends the view's refresh. The two share calls run without any
 * loading state and act only on success, so their failures are silent.
 */
package com.app.yuewangame.game.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.ShareParmes;
import com.app.model.protocol.BeforeEnterGameP;
import com.app.model.protocol.GameDetailsP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.util.LogUtil;
import com.app.yuewangame.game.view.GameDetailView;

import framework.core.presenter.BasePresenter;

public class GameDetailPresenter extends BasePresenter {

    private GameDetailView detailView;
    private AppApi controller;

    public GameDetailPresenter(GameDetailView view) {
        this.detailView = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public GameDetailView getView() {
        return detailView;
    }

    /**
     * game_id and result_id are passed unchanged to fetchGameDetails. Only a successful result
     * reaches showGameDetails.
     */
    public void loadGameDetails(int game_id, int result_id) {
        getView().startRequestData();
        controller.fetchGameDetails(game_id, result_id, new DataCallback<GameDetailsP>() {
            @Override
            public void dataCallback(GameDetailsP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        getView().showGameDetails(data);
                    } else {
                        getView().showToast(data.getError_reason());
                    }
                }
                // Runs after success, error, or a failed checkCallbackData, so the loading state
                // always ends.
                getView().requestDataFinish();
            }


        });
    }

    /**
     * 获取进入游戏界面的各种信息
     *
     */
    public void loadBeforeEnterGame(int gameId) {
        getView().startRequestData();
        controller.fetchBeforeEnterGame(gameId,new DataCallback<BeforeEnterGameP>() {
            @Override
            public void dataCallback(BeforeEnterGameP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        getView().showBeforeEnterGame(data);
                    } else {
                        getView().showToast(data.getError_reason());
                    }
                }
                getView().requestDataFinish();
                // Always passes true, even when the request failed or the data was rejected.
                getView().finishRefresh(true);
            }


        });
    }

    /**
     * Builds share parameters from the game id with share_source fixed to "game". Only a
     * successful response reaches showShareDetails.
     */
    public void loadShareDetails(int game_id) {
        ShareParmes sharedParams = new ShareParmes();
        sharedParams.game_id = game_id;
        sharedParams.share_source = "game";
        controller.fetchShareDetails(sharedParams, new DataCallback<ShareDetailsP>() {
            @Override
            public void dataCallback(ShareDetailsP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        getView().showShareDetails(data);
                    }
                }
            }
        });
    }

    /**
     * 分享游戏成功提交给服务端
     * @param game_id 游戏id
     */
    public void shareGameResult(int game_id, int shared_type,int result_id) {
        // The arguments go to submitIntMapAction in the order game id, shared type, result id,
        // null. A successful result is only logged.
        controller.submitIntMapAction(game_id, shared_type,result_id,null,new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        LogUtil.log("XX", "游戏分享成功");
                    }
                }
            }
        });
    }
}
