/*
 * Hosts a web page in a WebWidget and connects it to native features: shake events, audio volume
 * levels, picture taking and activity results go to the page or to the JS bridge controller. After
 * each page load, onPageFinish stores the URL's open_mobile_event query parameter in the shared
 * FRuntimeData. While that value is 1, back, close and widget status 4 do not finish the activity;
 * they call the page's appCloseWebView() and arm a 500 ms fallback. If the page has not taken over
 * by then, the fallback has MyHander ask the router to close the screen. Any other value makes
 * those actions finish the activity directly.
 */
package com.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.app.baseProduct.R;
import com.app.controller.ActivityRegistry;
import com.app.controller.AppControllerFacade;
import com.app.controller.ControllerLocator;
import com.app.controller.DataCallback;
import com.app.listener.ShakeListener;
import com.app.listener.WebViewListener;
import com.app.model.FRuntimeData;
import com.app.model.form.WebForm;
import com.app.widget.CoreWidget;
import com.app.widget.webwidgetoriginal.WebCallback;
import com.app.webwidget.WebWidget;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 游戏进行webview
 */
public class WebActivityOriginal extends BaseCameraActivity
        implements WebCallback, ShakeListener.ShakeCallback,WebViewListener{

    /**
     * The only message code MyHander reacts to; the delayed fallbacks send it when the page has
     * not taken over closing.
     */
    private static final int WebActionCloseForJS = 1;
    private WebWidget webWidget = null;
    private View netErrorView = null;
    private Button btnRefresh = null;
    /**
     * Runs both the delayed fallback Runnables and the close message they send, all on the thread
     * that created the activity.
     */
    private MyHander hander = new MyHander(this);
    private ShakeListener shakeListener;

    private ImageView img_back_full_screen;

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep it
     * reachable; once the activity is collected, the message is ignored.
     */
    private static class MyHander extends Handler {
        private WeakReference<WebActivityOriginal> mActivity = null;

        public MyHander(WebActivityOriginal activity) {
            this.mActivity = new WeakReference<WebActivityOriginal>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebActivityOriginal activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case WebActionCloseForJS:
                        // Closes through the app router with this fixed URL instead of calling
                        // finish() on the activity.
                        ControllerLocator.getAppController().getRouter()
                                .openUrl("app://close/web/game/local");
                        break;

                }
            }
        }
    }

    /**
     * Wires the refresh button, both title bar pictures and the full-screen back image to the one
     * shared onClickListener, and registers the activity with ActivityRegistry; onDestroy removes
     * that registration.
     */
    @Override
    protected void addViewAction() {
        btnRefresh.setOnClickListener(onClickListener);
        setLeftPic(R.drawable.icon_back_finish, onClickListener);
        setRightPic(R.drawable.icon_close, onClickListener);
        ActivityRegistry.getInstance().register(this);
        img_back_full_screen.setOnClickListener(onClickListener);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatch is by view id: the left title area and the full-screen back image both run
            // backAction, and the right picture applies the close rule directly.
            if (v.getId() == R.id.btn_network_error) {
                refresh();
            } else if (v.getId() == R.id.view_top_left) {
                backAction();
            } else if (v.getId() == R.id.view_top_right) {
                // The page is asked to close itself and gets 500 ms; the native close message is
                // sent only if JsControl is then still false and the current room id is 0,
                // otherwise nothing further happens here.
                if(FRuntimeData.getInstance().getOpen_mobile_event() == 1) {
                    webWidget.loadUrl("javascript:appCloseWebView()");
                    hander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (FRuntimeData.getInstance().isJsControl()) {
                                return;
                            }
                            if (FRuntimeData.getInstance().getCurrentRoomId() == 0) {
                                hander.sendEmptyMessage(WebActionCloseForJS);
                            }
                        }
                    },500);

                } else {
                    finish();
                }
            } else if (v.getId() == R.id.img_web_back) {
                backAction();
            }
        }
    };

    /**
     * The WebWidget gets the back key first, for example to step back in its own history; only
     * when it returns false does the close rule run, the same page-first rule that the close
     * picture uses.
     */
    private void backAction(){
        if (!webWidget.onKeyDown(KeyEvent.KEYCODE_BACK, null)) {
            //关闭web，返回游戏大厅标识
            if(FRuntimeData.getInstance().getOpen_mobile_event() == 1) {
                webWidget.loadUrl("javascript:appCloseWebView()");
                hander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (FRuntimeData.getInstance().isJsControl()) {
                            return;
                        }
                        if (FRuntimeData.getInstance().getCurrentRoomId() == 0) {
                            hander.sendEmptyMessage(WebActionCloseForJS);
                        }
                    }
                },500);

            } else {
                finish();
            }

        }
    }

    @Override
    public WebForm getForm() {
        return (WebForm) getParam();
    }

    @Override
    public void getPicture(DataCallback<String> callback) {
        takePicture(callback, CropActivity.class, 0);
    }

    /**
     * Every result goes to the JS bridge controller first, then to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppControllerFacade.getJsBridgeController().handleActivityResult(requestCode,
                resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Levels are forwarded only while open_mobile_event is 1 and the list is non-empty; Gson turns
     * the list 3, 0, 7 into [3,0,7], so the page runs javascript:listenerById([3,0,7]).
     */
    @Override
    public void onAudioVolumeIndication(List<Integer> statuses) {
        if(FRuntimeData.getInstance().getOpen_mobile_event() != 1) {
            return;
        }
        if (webWidget != null && statuses != null && statuses.size() > 0) {
            Gson gson = new Gson();
            String statusList = gson.toJson(statuses);
            if (!TextUtils.isEmpty(statusList)) {
                String js = "javascript:listenerById(" + statusList + ")";
                webWidget.loadUrl(js);
            }
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The error view, refresh button and full-screen back image are looked up before
        // super.onCreateContent, because addViewAction and webError dereference them without null
        // checks; the shake listener reports to this activity.
        setContentView(R.layout.activity_webold);
        netErrorView = findViewById(R.id.network_error);
        btnRefresh = (Button) findViewById(R.id.btn_network_error);
        img_back_full_screen = (ImageView) findViewById(R.id.img_web_back);
        View layout_top = findViewById(R.id.title_details);
        shakeListener = new ShakeListener(this);
        shakeListener.setShakeCallback(this);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        webWidget = (WebWidget) findViewById(R.id.widget_web);
        webWidget.setup(this, "", true);
        return webWidget;
    }

    /**
     * Releases the JS bridge, stops shake detection and drops the registry entry. It also resets
     * JsControl to false, so the shared flag does not carry over to the next web screen, and
     * destroys the widget before the superclass.
     */
    @Override
    protected void onDestroy() {
        AppControllerFacade.getJsBridgeController().release();
        if (shakeListener != null) {
            shakeListener.stop();
        }
        ActivityRegistry.getInstance().unregister();
        FRuntimeData.getInstance().setJsControl(false);
        webWidget.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * Recomputes the flag after every finished page from the view's current URL:
     * "...?open_mobile_event=1" stores 1, "=abc" fails parsing and stores -1, and a missing or
     * empty parameter stores -1.
     */
    @Override
    public void onPageFinish(WebView view) {
        if (view != null) {
            String url = view.getUrl();
            if (url != null) {
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                }catch ( UnsupportedOperationException e) {

                }
                // A URL that could not be parsed or is opaque, such as a data: URL, has no query
                // to read, so the flag is cleared and the activity finishes.
                if(uri == null || !uri.isHierarchical()) {
                    FRuntimeData.getInstance().setOpen_mobile_event(-1);
                    finish();
                } else {
                    //此参数为 1 时，关闭web交由 js 的 appCloseWebView() 处理
                    String open_mobile_event = uri.getQueryParameter("open_mobile_event");
                    if (!TextUtils.isEmpty(open_mobile_event)) {
                        try {
                            int event = Integer.parseInt(open_mobile_event);
                            FRuntimeData.getInstance().setOpen_mobile_event(event);
                        } catch (Exception e) {
                            FRuntimeData.getInstance().setOpen_mobile_event(-1);
                        }
                    } else {
                        FRuntimeData.getInstance().setOpen_mobile_event(-1);
                    }
                }
            } else {
                // A null URL clears the flag but keeps the activity open; a null view changes
                // nothing.
                FRuntimeData.getInstance().setOpen_mobile_event(-1);
            }
        }
    }

    /**
     * Shake detection runs only between onResume and onPause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (shakeListener != null) {
            shakeListener.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shakeListener != null) {
            shakeListener.start();
        }
    }

    /**
     * Shakes reach the page as shakePhoneCallback() only while open_mobile_event is 1.
     */
    @Override
    public void onShake() {
        if(FRuntimeData.getInstance().getOpen_mobile_event() != 1) {
            return;
        }
        if (webWidget != null) {
            webWidget.loadUrl("javascript:shakePhoneCallback()");
        }
    }


    /**
     * The return value tells the widget whether the status was handled. Status 4 with
     * open_mobile_event 1 starts the page-first close with its fallback and returns true, while 4
     * otherwise returns false. Status 2 always returns true, and any other value returns false.
     */
    @Override
    public boolean onWebViewStatus(int what) {
        if(what == 4){
            if(FRuntimeData.getInstance().getOpen_mobile_event() == 1) {
                webWidget.loadUrl("javascript:appCloseWebView()");
                hander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (FRuntimeData.getInstance().isJsControl()) {
                            return;
                        }
                        if (FRuntimeData.getInstance().getCurrentRoomId() == 0) {
                            hander.sendEmptyMessage(WebActionCloseForJS);
                        }
                    }
                },500);
                return true;
            } else {
                return false;
            }
        } else if(what == 2) {
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void title(String title) {
        setTitle(title);
    }

    /**
     * WebView加载失败页面
     */
    @Override
    public void webError() {
        // Swaps the widget for the error view; refresh does the reverse and reloads.
        netErrorView.setVisibility(View.VISIBLE);
        webWidget.setVisibility(View.GONE);
    }

    /**
     * 进入全屏模式
     */
    @Override
    public void webFullScreen() {
        // With the title bar hidden, the floating img_web_back image is the way back, and
        // onClickListener routes it to backAction.
        View layout_top = findViewById(R.id.title_details);
        if (layout_top != null) {
            layout_top.setVisibility(View.GONE);
        }
        img_back_full_screen.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新页面
     */
    private void refresh() {
        netErrorView.setVisibility(View.GONE);
        webWidget.setVisibility(View.VISIBLE);
        webWidget.reload();

    }
}
