/*
 * Sends match-related requests through the UserController singleton. submitMatchAction sends a
 * game id with an int argument, submitMatchResult sends the accept-or-cancel choice, and matchGame
 * asks for a match. No method here starts or ends the view's loading state. Every error reason
 * goes to requestDataFail.
 */
package com.app.yuewangame.game.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MatchGameP;
import com.app.yuewangame.game.view.MatchGameView;

import framework.core.presenter.BasePresenter;

/**
 * Sends match requests and responses. Only a found partner (matchGame) is passed to the view;
 * otherwise only failures are reported.
 */
public class MatchGamePresenter extends BasePresenter {

    private AppApi controller;
    private MatchGameView view;

    public MatchGamePresenter(MatchGameView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public MatchGameView getView() {
        return view;
    }

    /**
     * @param game_id 游戏id
     */
    public void submitMatchAction(String game_id, int args) {
        // game_id and args are passed unchanged. A successful result produces no view call.
        controller.requestStringIntY(game_id, args, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                    } else {
                        getView().requestDataFail(data.getError_reason());
                    }
                }
            }


        });
    }

    /**
     * 匹配到游戏后提交匹配的结果,目前是接受或者取消
     * @param game_id 游戏id
     */
    public void submitMatchResult(String game_id, int is_accepted) {
        // is_accepted is passed as an int. Success produces no view call, so only failures show up
        // in the view.
        controller.postStringIntAction(game_id, is_accepted,new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                    } else {
                        getView().requestDataFail(data.getError_reason());
                    }
                }
            }


        });
    }


    /**
     * 请求匹配游戏
     */
    public void matchGame() {
        // A successful MatchGameP is delivered through showMatchGame.
        controller.fetchMatchGame(new DataCallback<MatchGameP>() {
            @Override
            public void dataCallback(MatchGameP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        getView().showMatchGame(data);
                    } else {
                        getView().requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }
}
