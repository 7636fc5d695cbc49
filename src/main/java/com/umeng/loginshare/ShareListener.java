package com.umeng.loginshare;

/**
 * How a share went: status 1 shared, 0 not; showType the share's kind; code 1 done, 0 failed,
 * 2 cancelled.
 */
public interface ShareListener {
    void shareReport(int status, int showType, int code);
}
