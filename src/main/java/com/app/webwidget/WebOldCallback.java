package com.app.webwidget;

/** The old web screen as its WebWidget sees it; what (4 = the page wants to close) is the page's status. */
public interface WebOldCallback extends WebPageCallback {
    void onWebViewStatus(int what);
}
