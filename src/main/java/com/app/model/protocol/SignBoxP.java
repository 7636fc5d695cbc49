/*
 * Holds a sign-in box result and turns its numeric status into a display label and a flag.
 */
package com.app.model.protocol;

import com.app.utils.AppUtils;

public class SignBoxP extends BaseProtocol {
    private String message;
    private String parent_monitor_content;
    private String parent_monitor_url;
    private int sign_in_status;

    /**
     * Swaps in "" for any message AppUtils.isEmpty judges empty, so display code gets "" rather
     * than the raw stored value.
     */
    public String getMessage() {
        return AppUtils.isEmpty(message) ? "" : message;
    }

    public String getParent_monitor_content() {
        return parent_monitor_content;
    }

    public String getParent_monitor_url() {
        return parent_monitor_url;
    }

    /**
     * Only status 1 gives "已签到". Every other value, including 0 and 2, gives "未签到".
     */
    public String getSignStatus() {
        return 1 == sign_in_status ? "已签到" : "未签到";
    }

    public int getSign_in_status() {
        return sign_in_status;
    }

    /**
     * True only for status 2, so status 0 shows the unsigned label but returns false here.
     */
    public boolean isNoSign() {
        return 2 == sign_in_status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setParent_monitor_content(String parent_monitor_content) {
        this.parent_monitor_content = parent_monitor_content;
    }

    public void setParent_monitor_url(String parent_monitor_url) {
        this.parent_monitor_url = parent_monitor_url;
    }

    public void setSign_in_status(int sign_in_status) {
        this.sign_in_status = sign_in_status;
    }
}
