/*
 * Loads accompany talents page by page and loads a single anchor's detail for a TalentDetailView.
 * The last successful page response is kept in accompanyTalent and passed back to the controller,
 * with the request type, as the paging position. refresh clears it so the next request starts
 * over, while loadMore reuses it. A guard stops requests once the current page reaches the total.
 */
package com.app.yuewangame.talent.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.AccompanyTalentP;
import com.app.model.protocol.AnchorDetailP;
import com.app.utils.AppUtils;
import com.app.yuewangame.talent.view.TalentDetailView;

import framework.core.presenter.BasePresenter;

public class TalentDetailPresenter extends BasePresenter {

    /**
     * Callers pass these constants as the type argument of refresh and loadMore, which forward it
     * to the controller.
     */
    public final static int REFRESH_TYPE = 1;
    public final static int LOAD_MORE_TYPE = 2;
    private TalentDetailView talentView;
    private AppApi controller;
    /**
     * Null before the first load and after refresh; it is replaced only by a successful response.
     */
    private AccompanyTalentP accompanyTalent;

    public TalentDetailPresenter(TalentDetailView view) {
        talentView = view;
        controller = UserController.getInstance();
    }

    private void requestPage(int type) {
        talentView.startRequestData();

        // Only applies once a page exists. For example, current_page 3 with total_page 3 shows the
        // "no more" toast and ends loading without a request. After refresh the field is null, so
        // the check is skipped.
        if (!AppUtils.isNull(accompanyTalent) &&
                accompanyTalent.getCurrent_page() >= accompanyTalent.getTotal_page()) {
            talentView.showToast("已经没有啦~");
            talentView.requestDataFinish();
            return;
        }

        controller.getAccompanyTalents(accompanyTalent, type, new DataCallback<AccompanyTalentP>() {
            @Override
            public void dataCallback(AccompanyTalentP result) {
                if (checkResult(result, false)) {
                    if (result.isErrorNone()) {
                        // On failure the previous page object stays, so a retry asks from the same
                        // position.
                        accompanyTalent = result;
                        talentView.showAccompanyTalent(accompanyTalent);
                    } else {
                        talentView.requestDataFail(result.getError_reason());
                    }
                }
                talentView.requestDataFinish();
            }
        });
    }

    /**
     * Clearing the cursor first means the end-of-pages guard is skipped and the controller
     * receives null.
     */
    public void refresh(int dir) {
        accompanyTalent = null;
        requestPage(dir);
    }

    public void loadMore(int dir) {
        requestPage(dir);
    }

    @Override
    public TalentDetailView getView() {
        return talentView;
    }

    /**
     * Independent of the paging state; it touches only the view.
     */
    public void loadAnchorDetail(String id) {
        getView().startRequestData();

        controller.getAnchorDetail(id, new DataCallback<AnchorDetailP>() {
            @Override
            public void dataCallback(AnchorDetailP result) {
                if (checkResult(result, false)) {
                    if (result.isErrorNone()) {
                        getView().showAnchorDetail(result);
                    } else {
                        getView().requestDataFail(result.getError_reason());
                    }
                }
                getView().requestDataFinish();
            }
        });
    }
}
