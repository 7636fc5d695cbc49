/*
 * Reads and writes the talent description for a TalentDescView. Reading takes the description out
 * of the talent list response, and writing sends a settings object that carries only the
 * description. Both calls tell the view startRequestData before the request and requestDataFinish
 * in every callback.
 */
package com.app.yuewangame.talent.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.TalentListP;
import com.app.model.protocol.TalentSettingP;
import com.app.yuewangame.talent.view.TalentDescView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

public class TalentDescPresenter extends BasePresenter {

    private AppApi controller;
    private DataCallback<TalentSettingP> settingCallback = null;
    private TalentDescView talentView;

    public TalentDescPresenter(TalentDescView view) {
        talentView = view;
        controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return talentView;
    }

    public void loadDescription() {
        talentView.startRequestData();

        // No separate description endpoint is called; the text is taken from the talent list
        // result.
        controller.fetchTalentList(new DataCallback<TalentListP>() {
            @Override
            public void dataCallback(TalentListP result) {
                if (checkResult(result, false)) {
                    if (result.isErrorNone()) {
                        talentView.showDescription(result.getDescription());
                    } else {
                        talentView.requestDataFail(result.getError_reason());
                    }
                }
                // Runs even when checkResult rejects the result, so the view's loading state
                // always ends.
                talentView.requestDataFinish();
            }
        });
    }

    /**
     * Only the description is set on the new TalentSettingP; every other field keeps its default.
     * On success the view gets onDescriptionUpdated with no text passed back.
     */
    public void saveDescription(String desc) {
        TalentSettingP settingP = new TalentSettingP();
        settingP.setDescription(desc);
        talentView.startRequestData();

        controller.saveTalentSetting(settingP, new DataCallback<TalentSettingP>() {
            @Override
            public void dataCallback(TalentSettingP result) {
                if (checkResult(result, false)) {
                    if (result.isErrorNone()) {
                        talentView.onDescriptionUpdated();
                    } else {
                        talentView.requestDataFail(result.getError_reason());
                    }
                }
                talentView.requestDataFinish();
            }
        });
    }
}
