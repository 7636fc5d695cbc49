/*
 * Server answer with a call number and an integer status of the call, plus base fields.
 */
package com.app.model.protocol;

public class CallRecordP extends BaseProtocol {
    private String call_no;
    private int status;

    public String getCall_no() { return call_no; }
    public void setCall_no(String call_no) { this.call_no = call_no; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
