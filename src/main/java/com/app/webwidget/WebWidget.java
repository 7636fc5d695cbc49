package com.app.webwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.controller.AppControllerFacade;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.widget.CoreWidget;

/**
 * The web screens' page: a WebView that loads the address of the screen's WebForm, hands the
 * page's calls to the JS bridge ("android" in the page) and tells the screen its title, the end
 * of loading and errors.
 */
public class WebWidget extends CoreWidget {
    /** The name the pages reach the JS bridge by. */
    public static final String JS_NAME = "android";
    private WebView webView;
    private WebPageCallback callback;

    public WebWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the page and loads the form's address; title is shown until the page names itself. */
    public void setup(Activity activity, String title, boolean javaScript) {
        callback = (WebPageCallback) activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(javaScript);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(AppControllerFacade.getJsBridgeController(), JS_NAME);
        webView.setWebViewClient(new LinkClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                callback.onPageFinish(view);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                callback.webError();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                callback.title(t);
            }
        });
        addView(webView);
        if (!TextUtils.isEmpty(title)) {
            callback.title(title);
        }
        WebForm form = callback.getForm();
        if (form != null && !TextUtils.isEmpty(form.getUrl())) {
            webView.loadUrl(form.getUrl());
        }
    }

    /**
     * Keeps links to the app's server in the page; other web links open in the phone's browser, away from the
     * bridge; a link the page cannot load (app://, weixin://...) goes to the bridge's onCustomScheme.
     */
    public static class LinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(RuntimeData.getInstance().getAppConfig().ip).getHost())) {
                    return false;
                }
                AppControllerFacade.getJsBridgeController().openInBrowser(url);
                return true;
            }
            AppControllerFacade.getJsBridgeController().onCustomScheme(url);
            return true;
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    /** Back goes a page back; false when there is none (the screen then closes). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        webView.destroy();
    }
}
