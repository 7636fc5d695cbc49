package com.app.model.protocol;

import com.app.model.form.Form;

/**
 * The fields every answer of the server carries: error 0 means success; otherwise error_code says
 * which failure, error_reason is shown to the user and error_url may name a page to open.
 */
public class BaseProtocol extends Form {
    private int error = 0;
    private int error_code = 0;
    private String error_reason;
    private String error_url;
    private String pay_url;

    public int getError() { return error; }

    public void setError(int error) { this.error = error; }

    public int getError_code() { return error_code; }

    public void setError_code(int error_code) { this.error_code = error_code; }

    public String getError_reason() { return error_reason; }

    public void setError_reason(String error_reason) { this.error_reason = error_reason; }

    public String getError_url() { return error_url; }

    public void setError_url(String error_url) { this.error_url = error_url; }

    /** The page where the user can pay, sent with a failure for lack of diamonds. */
    public String getPay_url() { return pay_url; }

    public void setPay_url(String pay_url) { this.pay_url = pay_url; }

    public boolean isErrorNone() { return error == 0; }
}
