/*
 * Loads and saves talent settings and fetches gift info for a TalentSettingView. Each kind of
 * request gets one callback, created lazily on first use and reused on later calls. The view's
 * three label strings are stored here, and only the secondary one is sent with gift queries.
 * loadSetting and saveSetting do not call startRequestData, though their callbacks end with
 * requestDataFinish; the gift callback calls neither.
 */
package com.app.yuewangame.talent.presenter;

import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.TalentSettingP;
import com.app.model.protocol.bean.GiftB;
import com.app.yuewangame.talent.view.TalentSettingView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

import java.util.ArrayList;
import java.util.List;

public class TalentSettingPresenter extends BasePresenter {

    private UserController controller;
    private DataCallback<TalentSettingP> settingCallback = null;
    private DataCallback<TalentSettingP> settingSaveCallback = null;
    private DataCallback<GiftInfoP> giftCallback = null;
    private TalentSettingView talentView;
    /**
     * Returned by getGiftList as this same list object, so changes a caller makes to it are seen
     * here.
     */
    private List<GiftB> giftList = new ArrayList<>();
    /**
     * All three labels start as empty strings, so the getters return null only if a setter was
     * given null.
     */
    private String primaryLabel = "";
    private String secondaryLabel = "";
    private String tertiaryLabel = "";

    public TalentSettingPresenter(TalentSettingView view) {
        talentView = view;
        controller = UserController.getInstance();
    }

    /**
     * Built once and then reused. An error result with an empty reason is dropped without
     * notifying the view.
     */
    private void ensureGiftCallback() {
        if (giftCallback == null) {
            giftCallback = new DataCallback<GiftInfoP>() {
                @Override
                public void dataCallback(GiftInfoP result) {
                    if (checkResult(result, false)) {
                        if (result.isErrorNone()) {
                            talentView.showGiftInfo(result);
                        } else if (!TextUtils.isEmpty(result.getError_reason())) {
                            talentView.requestDataFail(result.getError_reason());
                        }
                    }
                }
            };
        }
    }

    public void loadSetting() {
        // Created on the first call only, so repeated loads share one callback instance.
        if (settingCallback == null) {
            settingCallback = new DataCallback<TalentSettingP>() {
                @Override
                public void dataCallback(TalentSettingP result) {
                    if (checkResult(result, false)) {
                        if (result.isErrorNone()) {
                            talentView.showSetting(result);
                        } else {
                            talentView.requestDataFail(result.getError_reason());
                        }
                    }
                    talentView.requestDataFinish();
                }
            };
        }
        controller.fetchTalentSettings(settingCallback);
    }

    public String getTertiaryLabel() {
        return tertiaryLabel;
    }

    /**
     * The given settingP is sent as passed in. Success is reported through onSettingSaved without
     * returning the saved values.
     */
    public void saveSetting(TalentSettingP settingP) {
        if (settingSaveCallback == null) {
            settingSaveCallback = new DataCallback<TalentSettingP>() {
                @Override
                public void dataCallback(TalentSettingP result) {
                    if (checkResult(result, false)) {
                        if (result.isErrorNone()) {
                            talentView.onSettingSaved();
                        } else {
                            talentView.requestDataFail(result.getError_reason());
                        }
                    }
                    talentView.requestDataFinish();
                }
            };
        }
        controller.saveTalentSetting(settingP, settingSaveCallback);
    }

    public void setSecondaryLabel(String secondaryLabel) {
        this.secondaryLabel = secondaryLabel;
    }

    public void setPrimaryLabel(String primaryLabel) {
        this.primaryLabel = primaryLabel;
    }

    public void setTertiaryLabel(String tertiaryLabel) {
        this.tertiaryLabel = tertiaryLabel;
    }

    @Override
    public RoomContractView getView() {
        return talentView;
    }

    public void loadGiftInfo(String giftType) {
        ensureGiftCallback();
        // The current secondaryLabel is sent with the query, so setSecondaryLabel must be called
        // before this for a new value to apply.
        controller.fetchGiftInfo(1, 0, giftType,
                secondaryLabel, null,
                giftCallback);
    }

    public List<GiftB> getGiftList() {
        return giftList;
    }

    public String getSecondaryLabel() {
        return secondaryLabel;
    }

    public String getPrimaryLabel() {
        return primaryLabel;
    }
}
