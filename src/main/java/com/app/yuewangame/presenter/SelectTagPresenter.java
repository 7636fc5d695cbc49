/*
 * Loads the tag list and sends the user's choice, all via the form controller. submitTags and
 * skipTags use the same fetchUserTagsByList call, with "update" and the chosen tags, or with
 * "skip" and an empty list. Every callback goes through answered, which ends the request and
 * reports any server error, so each view hook runs only on success.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.UserTagsP;
import com.app.yuewangame.iview.SelectTagView;

import framework.core.presenter.BaseViewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag selection: loads the tags, then saves the chosen ones ("update") or tells the server the
 * user skipped ("skip").
 */
public class SelectTagPresenter extends BaseViewPresenter {
    private final SelectTagView view;
    private final AppApi controller;

    public SelectTagPresenter(SelectTagView view) {
        super(view);
        this.view = view;
        controller = AppControllerFacade.getFormController();
    }

    /**
     * getTags calls no startRequestData, though answered still calls requestDataFinish on any
     * accepted response.
     */
    public void getTags() {
        controller.fetchUserTags(new DataCallback<UserTagsP>() {
            @Override
            public void dataCallback(UserTagsP p) {
                if (answered(p)) {
                    view.showTags(p);
                }
            }
        });
    }

    public void submitTags(List<String> tags) {
        view.startRequestData();
        controller.fetchUserTagsByList("update", tags, new DataCallback<UserTagsP>() {
            @Override
            public void dataCallback(UserTagsP p) {
                if (answered(p)) {
                    view.onTagsSubmitted(p);
                }
            }
        });
    }

    public void skipTags() {
        view.startRequestData();
        // A fresh empty list is sent, so the call always has a non-null list even with nothing
        // chosen.
        controller.fetchUserTagsByList("skip", new ArrayList<String>(), new DataCallback<UserTagsP>() {
            @Override
            public void dataCallback(UserTagsP p) {
                if (answered(p)) {
                    view.onTagsSkipped(p);
                }
            }
        });
    }

    /**
     * Returns true only when checkCallbackData accepts p and p has no error. A rejected p returns
     * false before requestDataFinish; an errored one returns false after requestDataFail.
     */
    private boolean answered(UserTagsP p) {
        if (!checkCallbackData(p, true)) {
            return false;
        }
        view.requestDataFinish();
        if (!p.isErrorNone()) {
            view.requestDataFail(p.getError_reason());
        }
        return p.isErrorNone();
    }
}
