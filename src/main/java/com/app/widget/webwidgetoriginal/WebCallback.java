package com.app.widget.webwidgetoriginal;

import com.app.webwidget.WebPageCallback;

/** The original web screen as its WebWidget sees it: it can also go full screen. */
public interface WebCallback extends WebPageCallback {
    void webFullScreen();
}
