package com.app.webwidget;

import android.webkit.WebView;

import com.app.controller.DataCallback;
import com.app.model.form.WebForm;

/** What both web screens are to their WebWidget. */
public interface WebPageCallback {
    WebForm getForm();

    void getPicture(DataCallback<String> callback);

    void onFinish();

    void onPageFinish(WebView view);

    void title(String title);

    void webError();
}
