/*
 * Saves, loads and updates a user's timbre (up to three tags plus voice file data) for a
 * TimbreView. It extends BaseViewPresenter and hands the view to super. Every callback calls
 * requestDataFinish first, before checking the result, and errors are shown as toasts rather than
 * through requestDataFail. submitTimbre and updateTimbre both report success through the same
 * onTimbreSaved.
 */
package com.app.yuewangame.talent.presenter;

import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.TimbreP;
import com.app.yuewangame.talent.view.TimbreView;

import framework.core.presenter.BaseViewPresenter;

import java.util.List;

public class TimbreEditPresenter extends BaseViewPresenter {

    private TimbreView timbreView;
    private UserController controller;

    public TimbreEditPresenter(TimbreView view) {
        super(view);
        timbreView = view;
        controller = UserController.getInstance();
    }

    public void submitTimbre(List<String> list, String voiceUrl, String voiceImgUrl,
                             String voiceFileName, int voiceDuration) {
        timbreView.startRequestData();

        // The list fills three fixed tag slots. Missing slots become "" and items after the third
        // are ignored, so ["a","b"] sends "a", "b", "". The list must be non-null.
        String first = "", second = "", third = "";
        if (list.size() > 0) first = list.get(0);
        if (list.size() > 1) second = list.get(1);
        if (list.size() > 2) third = list.get(2);
        controller.submitTimbre(first, second, third, voiceUrl, voiceImgUrl, voiceFileName, voiceDuration,
                new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP result) {
                        // Loading ends before the result is inspected, so it ends even when
                        // checkResult rejects the result.
                        timbreView.requestDataFinish();
                        if (checkResult(result, false)) {
                            if (result.isErrorNone()) {
                                timbreView.onTimbreSaved();
                            } else {
                                timbreView.showToast(result.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * A rejected result still ends loading, because requestDataFinish runs first.
     */
    public void loadTimbre() {
        timbreView.startRequestData();
        controller.fetchTimbre(new DataCallback<TimbreP>() {
            @Override
            public void dataCallback(TimbreP result) {
                timbreView.requestDataFinish();
                if (checkResult(result, false)) {
                    if (result.isErrorNone()) {
                        timbreView.showTimbre(result);
                    } else {
                        timbreView.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Same three-slot mapping as submitTimbre but with no voice file name, and success reaches the
     * view through the same onTimbreSaved.
     */
    public void updateTimbre(List<String> list, String voiceUrl, String voiceImgUrl, int voiceDuration) {
        timbreView.startRequestData();

        String first = "", second = "", third = "";
        if (list.size() > 0) first = list.get(0);
        if (list.size() > 1) second = list.get(1);
        if (list.size() > 2) third = list.get(2);
        controller.updateTimbre(first, second, third, voiceUrl, voiceImgUrl, voiceDuration,
                new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP result) {
                        timbreView.requestDataFinish();
                        if (checkResult(result, false)) {
                            if (result.isErrorNone()) {
                                timbreView.onTimbreSaved();
                            } else {
                                timbreView.showToast(result.getError_reason());
                            }
                        }
                    }
                });
    }
}
