package com.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.app.controller.AppControllerFacade;
import com.app.model.form.Form;
import com.app.model.form.WebForm;
import com.app.webwidget.WebWidget;

/**
 * Shows a web page: the address comes in the WebForm the screen is opened with. The view is built
 * in code (a WebView filling the screen, the JS bridge in it as in WebWidget); links to the app's server stay in the screen and back goes back a page.
 */
public class WebActivity extends CoreActivity {
    private WebView webView;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(AppControllerFacade.getJsBridgeController(), WebWidget.JS_NAME);
        webView.setWebViewClient(new WebWidget.LinkClient());
        setContentView(webView);
        Form form = getParam();
        if (form instanceof WebForm && !TextUtils.isEmpty(((WebForm) form).getUrl())) {
            webView.loadUrl(((WebForm) form).getUrl());
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
