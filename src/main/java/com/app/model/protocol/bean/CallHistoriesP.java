/*
 * Carries one page of the call history as a list of CallHistoryB on top of BaseListProtocol's
 * fields.
 */
package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.protocol.BaseListProtocol;

public class CallHistoriesP extends BaseListProtocol {
    private List<CallHistoryB> calls;

    public List<CallHistoryB> getCalls() { return calls; }
    public void setCalls(List<CallHistoryB> calls) { this.calls = calls; }
}
