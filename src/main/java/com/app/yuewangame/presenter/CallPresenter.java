/*
 * Builds a call record from a call number and a status value and sends it to the server through
 * the form controller.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.CallRecordP;
import com.app.yuewangame.model.CallView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * Reports how a call goes (CallActivity's CALL_STATUS_* values) to the server.
 */
public class CallPresenter extends BasePresenter {
    /**
     * Kept only for getView; updateCallStatus never calls it.
     */
    private final CallView view;

    public CallPresenter(CallView view) {
        this.view = view;
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    public void updateCallStatus(String callNo, int status) {
        CallRecordP record = new CallRecordP();
        record.setCall_no(callNo);
        record.setStatus(status);
        // The callback is empty, so the view is never told how the report turned out.
        AppControllerFacade.getFormController().saveCallRecord(record, new DataCallback<CallRecordP>() {
            @Override
            public void dataCallback(CallRecordP result) {
            }
        });
    }
}
