/*
 * Loads the talent list and saves the talent description for a TalentListView. Both calls bracket
 * their request with startRequestData and requestDataFinish on the view field directly.
 */
package com.app.yuewangame.talent.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.TalentListP;
import com.app.model.protocol.TalentSettingP;
import com.app.utils.AppUtils;
import com.app.yuewangame.talent.view.TalentListView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

public class TalentListPresenter extends BasePresenter {

    private AppApi controller;
    private DataCallback<TalentSettingP> settingCallback = null;
    private TalentListView talentView;

    public TalentListPresenter(TalentListView view) {
        talentView = view;
        controller = UserController.getInstance();
    }

    public void loadTalentList() {
        talentView.startRequestData();
        controller.fetchTalentList(new DataCallback<TalentListP>() {
            @Override
            public void dataCallback(TalentListP result) {
                // The result is null-checked here before checkResult, unlike saveDescription's
                // callback.
                if (!AppUtils.isNull(result) && checkResult(result, false)) {
                    if (result.isErrorNone()) {
                        talentView.showTalentList(result);
                    } else {
                        talentView.requestDataFail(result.getError_reason());
                    }
                }
                talentView.requestDataFinish();
            }
        });

    }

    /**
     * Sends a settings object carrying only the description. On success the view gets the
     * description from the response, not the desc argument.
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
                        talentView.onDescriptionSaved(result.getDescription());
                    } else {
                        talentView.requestDataFail(result.getError_reason());
                    }
                }
                talentView.requestDataFinish();
            }
        });
    }

    @Override
    public RoomContractView getView() {
        // The callbacks in this class use talentView directly rather than this method.
        return null;
    }
}
