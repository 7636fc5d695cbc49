package com.app.controller.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.core.js.JsCallback;

import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.GiftInfoP;
import base.core.listener.GiftListener;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.activity.CoreActivity;
import com.app.base.BaseFragment;
import com.app.controller.ApiController;
import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.AppController;
import com.app.controller.ClientState;
import com.app.controller.ControllerLocator;
import com.app.controller.DataCallback;
import com.app.download.DownloadTask;
import com.app.form.UserForm;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.yuewangame.widget.floatview.FloatViewManager;
import com.io.agoralib.AgoraEventListener;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.form.WebForm;
import com.app.model.form.WeexEventForm;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.activity.CoreActivity;
import com.app.form.UserForm;
import com.app.util.LogUtil;
import com.app.widget.WidgetListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lib.common.request.RequestCallback;

/**
 * The base of the app's router, the ApiController that pages and screens call
 * (AppControllerFacade.getJsBridgeController()). openUrl sends app:// links to handleAppUrl (through
 * onCustomScheme), opens the server's pages (url://m/..., /m/..., m/..., /api/..., http(s)://...) in
 * the web screen and hands apk://, browser:// and yf:// links to UrlRouter (the EventLogger).
 */
public abstract class BaseJsController implements ApiController {
    private static final String TAG = "BaseJsController";
    private static final String FLAG_PAUSED = "paused";
    private static final String FLAG_SYNC_PAUSED = "sync_paused";
    private static final String FLAG_SERVICE = "service";

    private final Map<String, Boolean> flags = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> credentials = new HashMap<>();
    private final Map<Integer, WidgetListener> widgets = new HashMap<>();
    private LiveRoomInfoP currentRoomInfo;
    private AgoraEventListener roomMsgListener;
    private ClientState clientState;
    private String selectedPage;
    private String selectedItem;

    protected AppController getAppController() {
        return ControllerLocator.getAppController();
    }

    /** The screen that shows web pages. */
    public abstract Class<? extends Activity> getWebActivityClass();

    /** Opens what an app:// link names; true when it was handled. */
    public abstract boolean handleAppUrl(String url);

    /** The same as openUrl(url); the flag asks for the page's own title bar, which every page here has. */
    public void openUrl(String url, boolean withTitle) {
        openUrl(url);
    }

    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("app://")) {
            onCustomScheme(url);
        } else if (url.startsWith("url://")) {
            openWebView(url.substring("url://".length()), false);
        } else if (url.startsWith("/") || url.startsWith("m/")
                || url.startsWith("http://") || url.startsWith("https://")) {
            openWebView(url, false);
        } else if (!openWeixin(url)) {
            AppControllerFacade.getEventLogger().logPage(url);
        }
    }

    /**
     * Opens the page in the web screen; a server path (m/...) is made into a full address. The flag
     * is kept for the callers: every page opens in the same web screen.
     */
    /** Enters the room the form names (DetailsActivity: the user's room). */
    public void enterRoom(UserForm form) {
        enterRoomFrom(getAppController().getCoreActivity(), form);
    }

    /** The room funnel's entry from a screen; the router opens the room. */
    protected void enterRoomFrom(CoreActivity activity, UserForm form) {
        LogUtil.d(TAG, "enterRoom: no room screen for " + form.room_id);
    }

    /** Opens phone binding (app://users/bind_mobile), saying where it was asked from. */
    public void bindPhone(UserForm form) {
        openUrl("app://users/bind_mobile?src=" + form.click_from);
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /** A result that came back to a web screen (a picture, sign-in, payment): onActivityResult handles it. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /** A web screen closes: the bridge holds nothing for its page between screens. */
    public void release() {
    }

    public void openWebView(String url, boolean flag) {
        WebForm form = new WebForm();
        form.setUrl(RuntimeData.getInstance().getURL(url));
        getAppController().goTo(getWebActivityClass(), form);
    }

    /** The same as openWebView. */
    public void openWebPage(String url, boolean flag) {
        openWebView(url, flag);
    }

    /** The same as openUrl. */
    public void handleUrl(String url) {
        openUrl(url);
    }

    // ---- opening screens (RouterImpl) ----

    /** Opens the screen. */
    public void gotoActivity(Class<? extends Activity> clazz) {
        gotoActivityWithForm(clazz, null);
    }

    /** Opens the screen with the form (the ranking rows open a profile this way). */
    public void goTo(Class<? extends Activity> clazz, Form form) {
        gotoActivityWithForm(clazz, form);
    }

    /** Opens the screen with the form as its "param". */
    public void gotoActivityWithForm(Class<? extends Activity> clazz, Form form) {
        if (clazz != null) {
            getAppController().goTo(clazz, form);
        }
    }

    /** Opens the screen with the form; finish: the current screen closes. */
    public void gotoActivityWithData(Class<? extends Activity> clazz, Form form, boolean finish) {
        Activity current = getAppController().getActivity();
        gotoActivityWithForm(clazz, form);
        if (finish && current != null) {
            current.finish();
        }
    }

    /** Opens the screen with the form and the intent flags (e.g. new task and clear top). */
    public void gotoActivityWithFlags(Class<? extends Activity> clazz, Form form, int flags) {
        if (clazz == null) {
            return;
        }
        Intent intent = new Intent(getAppController().getContext(), clazz);
        intent.addFlags(flags);
        getAppController().startWithForm(intent, form);
    }

    /** Opens the web screen on the server page. */
    public void gotoActivityWithUrl(Class<? extends Activity> clazz, String url, boolean flag) {
        WebForm form = new WebForm();
        form.setUrl(RuntimeData.getInstance().getURL(url));
        gotoActivityWithForm(clazz, form);
    }

    /** The server no longer knows the session: the reason is shown. */
    public void onTokenInvalid(String url, String reason) {
        if (!TextUtils.isEmpty(reason)) {
            getAppController().showToast(reason);
        }
    }

    /** The server calls the user's account is about. */
    protected AppApi getLoginController() {
        return AppControllerFacade.getFormController();
    }

    // ---- the room funnel: every way into a room ends in gotoChatRoom / gotoChatRoomForResult ----

    /** Asks the server for the room and opens the voice room screen that fits it. */
    public abstract void gotoChatRoom(CoreActivity activity, UserForm form);

    /** As gotoChatRoom, the room screen answering to the fragment's screen. */
    public abstract void gotoChatRoomForResult(BaseFragment view, UserForm form);

    public void goToRoom(CoreActivity activity, UserForm form) {
        gotoChatRoom(activity, form);
    }

    public void enterRoom(CoreActivity activity, UserForm form) {
        gotoChatRoom(activity, form);
    }

    public void openRoom(CoreActivity activity, UserForm form) {
        gotoChatRoom(activity, form);
    }

    public void joinRoom(CoreActivity activity, UserForm form) {
        gotoChatRoom(activity, form);
    }

    public void openRoomFromFragment(Fragment fragment, UserForm form) {
        gotoChatRoom((CoreActivity) fragment.getActivity(), form);
    }

    public void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            RuntimeData.getInstance().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.error(TAG, "openInBrowser: no browser for " + url);
        }
    }

    /** Hands the file to the system download manager; it lands in the app's download folder. */
    public void startDownload(String url, String title, String description, boolean wifiOnly) {
        Context context = RuntimeData.getInstance().getContext();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (!TextUtils.isEmpty(title)) {
            request.setTitle(title);
        }
        if (!TextUtils.isEmpty(description)) {
            request.setDescription(description);
        }
        request.setAllowedNetworkTypes(wifiOnly ? DownloadManager.Request.NETWORK_WIFI
                : DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        getAppController().registerDownload(new DownloadTask(url, manager.enqueue(request)));
    }

    // ---- the bridge: JsBridgeController gives these their behaviour ----

    public abstract void registerComponent();

    public abstract void logContext(String name);

    public abstract void setLogin(boolean isLogin);

    public abstract void sendJsResult(String name, JsCallback callback);

    public abstract void onInit();

    /** A message a page sent through the bridge; id names what it is about. */
    public void onMessage(String id, String msg, JsCallback callback) {
        LogUtil.d(TAG, "onMessage:" + id + " " + msg);
    }

    public abstract void onToast(String msg);

    public abstract void onShare(ShareB b);

    /** A link a web page cannot load itself (app://, weixin://...), and openUrl's app:// links: app:// goes to handleAppUrl, the rest through openUrl. */
    public void onCustomScheme(String url) {
        if (url.startsWith("app://")) {
            handleAppUrl(url);
        } else {
            openUrl(url);
        }
    }

    /** Opens a weixin:// link in WeChat; false when the link is not one or WeChat is missing. */
    public boolean openWeixin(String url) {
        if (url == null || !url.startsWith("weixin://")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            RuntimeData.getInstance().getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public abstract boolean payByWeixin(PayForm form);

    public abstract boolean payByThirdParty(PayForm form);

    public abstract void onGroupRequest(String uid, String groupId, String avator, DataCallback<GeneralResultP> callback);

    public abstract void openForm(Form form);

    public abstract void requestLocation(DataCallback<double[]> onComplete);

    public abstract void reportChannel();

    public abstract void onThirdLogin(ThirdLogin login, String code, JsCallback callback);

    public abstract void requestThemes(DataCallback<ClientThemesP> callback);

    public abstract void requestGeneralResult(DataCallback<GeneralResultP> callback);

    public abstract void requestPayments(String api_user_id, DataCallback<PaymentsP> callback);

    // ---- ApiController ----

    @Override
    public void setOffline(boolean offlineMode) {
        RuntimeData.getInstance().isNetUsable = !offlineMode;
    }

    @Override
    public void resetData() {
        flags.clear();
        widgets.clear();
        clientState = null;
        selectedPage = null;
        selectedItem = null;
    }

    @Override
    public void clearAll() {
        resetData();
        accounts.clear();
        credentials.clear();
        fields().edit().clear().apply();
        clearCache();
    }

    @Override
    public void pauseAll() {
        setFlag(FLAG_PAUSED, true);
    }

    @Override
    public void resumeAll() {
        setFlag(FLAG_PAUSED, false);
    }

    @Override
    public void setFlag(String key, boolean isOpen) {
        flags.put(key, isOpen);
    }

    @Override
    public boolean isFlagSet(String key) {
        Boolean value = flags.get(key);
        return value != null && value;
    }

    @Override
    public void setClientState(ClientState state) {
        this.clientState = state;
    }

    @Override
    public ClientState getClientState() {
        return clientState;
    }

    @Override
    public void setWidgetState(int widget, WidgetListener on) {
        widgets.put(widget, on);
    }

    @Override
    public void setTabIndex(int index) {
        FRuntimeData.getInstance().setDefault_tab_index(index);
    }

    /** The client keeps no theme colours of its own: delivers null. */
    @Override
    public void fetchThemeList(DataCallback<double[]> dataCallback) {
        dataCallback.dataCallback(null);
    }

    /** Lets the user pick an app to send the link with. */
    @Override
    public void shareLink(String id) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, id);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeData.getInstance().getContext().startActivity(chooser);
    }

    @Override
    public void shareContent(ShareB share) {
        onShare(share);
    }

    @Override
    public void openLink(String id) {
        openUrl(id);
    }

    @Override
    public void updateField(String key, String value) {
        saveField(key, value);
    }

    @Override
    public void removeItem(String key) {
        fields().edit().remove(key).apply();
    }

    @Override
    public void openDialog(String title) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle(title).setPositiveButton("确定", null).show();
        }
    }

    @Override
    public void bindAccount(String id, String token) {
        accounts.put(id, token);
    }

    @Override
    public void deleteAccount(String id) {
        accounts.remove(id);
    }

    @Override
    public void login(String id, String email, String password, boolean remember) {
        credentials.put(id, password);
        if (remember) {
            getAppController().saveCredentials(email, password);
        }
    }

    @Override
    public boolean validatePay(PayForm payForm) {
        return canPay(payForm);
    }

    @Override
    public void payOrder(String id, String orderId, String price, RequestCallback callback, boolean inputPass, boolean paySuccess) {
        pay(callback);
    }

    /** The session id stands for the user's token. */
    @Override
    public String getToken() {
        return RuntimeData.getInstance().getSid();
    }

    @Override
    public void thirdPartyLogin(ThirdLogin type, String token, RequestCallback callback) {
        if (callback != null) {
            callback.startRequestData();
        }
        onThirdLogin(type, token, null);
        if (callback != null) {
            callback.requestDataFinish();
        }
    }

    @Override
    public void notifyChange(Object obj) {
        LogUtil.d(TAG, "notifyChange:" + obj);
    }

    /** Reads the stored session again, unless syncing was paused with pauseSync. */
    @Override
    public void syncData() {
        if (!isFlagSet(FLAG_SYNC_PAUSED)) {
            getAppController().refreshSession();
        }
    }

    /** Deletes the files in the app's cache folder. */
    @Override
    public void clearCache() {
        File[] files = RuntimeData.getInstance().getContext().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteTree(file);
            }
        }
    }

    @Override
    public void handleForm(Form form) {
        openForm(form);
    }

    @Override
    public void pauseSync() {
        setFlag(FLAG_SYNC_PAUSED, true);
    }

    @Override
    public void checkAuthState(boolean isUpload, DataCallback<Boolean> dataCallback) {
        dataCallback.dataCallback(RuntimeData.getInstance().isLogin());
    }

    @Override
    public void placeOrder(String key, String value, String paymentId, RequestCallback callback, boolean isCve) {
        pay(callback);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        AppCompatDelegate.setDefaultNightMode(nightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    public void loadDetail(String paymentId, final RequestCallback callback) {
        if (callback != null) {
            callback.startRequestData();
        }
        requestPayments(paymentId, new DataCallback<PaymentsP>() {
            @Override
            public void dataCallback(PaymentsP obj) {
                if (callback != null) {
                    callback.requestDataFinish();
                }
            }
        });
    }

    /** Builds the current screen again. */
    @Override
    public void reload() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.recreate();
        }
    }

    @Override
    public void selectPage(String status) {
        this.selectedPage = status;
    }

    @Override
    public void logout() {
        setLogin(false);
        getAppController().clearSession();
    }

    @Override
    public void fetchStatus(DataCallback<GeneralResultP> dataCallback) {
        requestGeneralResult(dataCallback);
    }

    @Override
    public void showMessage(Context context, String title) {
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadThemes(DataCallback<ClientThemesP> dataCallback) {
        requestThemes(dataCallback);
    }

    @Override
    public void fetchPayments(String id, DataCallback<PaymentsP> dataCallback) {
        requestPayments(id, dataCallback);
    }

    @Override
    public void startService() {
        registerComponent();
        setFlag(FLAG_SERVICE, true);
    }

    @Override
    public void stopService() {
        setFlag(FLAG_SERVICE, false);
    }

    /** Opens the system settings screen named by the intent action value (all settings when empty). */
    @Override
    public void openSettings(String value) {
        Intent intent = new Intent(TextUtils.isEmpty(value) ? Settings.ACTION_SETTINGS : value);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            RuntimeData.getInstance().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.error(TAG, "openSettings: no screen for " + value);
        }
    }

    /** 保存字段值: kept in the app's preferences. */
    @Override
    public void saveField(String key, String value) {
        fields().edit().putString(key, value).apply();
    }

    @Override
    public boolean verifyPay(PayForm payForm) {
        return canPay(payForm);
    }

    /** The client keeps no list of protocol links: delivers null. */
    @Override
    public void fetchUrlList(DataCallback<ProtocolUrlListP> callback) {
        callback.dataCallback(null);
    }

    @Override
    public void showForm(Form form) {
        openForm(form);
    }

    /** Sends the event to the pages as the local broadcast "action.weex.global.event". */
    @Override
    public void postData(String target, HashMap<String, Object> params) {
        WeexEventForm event = new WeexEventForm();
        event.name = target;
        event.params = params;
        Intent intent = new Intent("action.weex.global.event");
        intent.putExtra("param", event);
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    public void openWithCallback(String id, RequestCallback onClickListener) {
        if (onClickListener != null) {
            onClickListener.startRequestData();
        }
        openUrl(id);
        if (onClickListener != null) {
            onClickListener.requestDataFinish();
        }
    }

    @Override
    public void submitForm(String key, String value, String paymentId, DataCallback<GeneralResultP> callback) {
        saveField(key, value);
        requestGeneralResult(callback);
    }

    @Override
    public boolean checkPayment(PayForm payForm) {
        return canPay(payForm);
    }

    @Override
    public void checkAccount(String id) {
        LogUtil.d(TAG, "checkAccount:" + id + " bound:" + isBound(id));
    }

    @Override
    public boolean isBound(String id) {
        return accounts.containsKey(id);
    }

    @Override
    public void selectItem(String id) {
        this.selectedItem = id;
    }

    @Override
    public boolean matchCredentials(String id, String password) {
        return password != null && password.equals(credentials.get(id));
    }

    /** Starts a payment through the third-party channel and tells the callback when it is over. */
    private void pay(RequestCallback callback) {
        if (callback != null) {
            callback.startRequestData();
        }
        payByThirdParty(new PayForm());
        if (callback != null) {
            callback.requestDataFinish();
        }
    }

    private SharedPreferences fields() {
        return RuntimeData.getInstance().getContext().getSharedPreferences("js_fields", Context.MODE_PRIVATE);
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** The same as openWebView. */
    public void openWebPage(String url) {
        openWebView(url, false);
    }

    /** Opens the page in the app's web screen. */
    public void openWebView(String url) {
        openWebView(url, false);
    }

    /** Keeps the room being shown floating over the other screens (null: none). */
    public void showFloatView(UserForm form) {
        FloatViewManager.getInstance().updateFloatView(form);
    }

    /** The room the user is in (null: none). */
    public void setCurrentRoomInfo(LiveRoomInfoP room) {
        currentRoomInfo = room;
    }

    /** Who hears the messages web pages send to the room (null: nobody). */
    public void setRoomMsgListener(AgoraEventListener listener) {
        roomMsgListener = listener;
    }

    // The rest of the router, given by the app (RouterImpl).
    protected abstract void openTopic(String topic_id, String topic_name);
    protected abstract void openGroupChat(String id, String type, String extra);
    public abstract void releaseGiftPanel();
    public abstract void showQuestionDialog();
    public abstract void showWaitingDialog(Form form);
    public abstract void openWorks();
    public abstract Class<? extends Activity> getMakeMoneyActivity();
    public abstract void notifyClientUrl(String client_url);
    public abstract void openAccountSecurity(UserForm userForm);
    public abstract void openLoginRegist();
    public abstract void shareToPlatform(ShareDetailsP param);
    public abstract void openFeedDetail(String id);
    public abstract void openRoomNearby();
    public abstract void onAccountLocked();
    public abstract void onDeviceLocked();
    public abstract void showGiftPanel(Context context, int type, int from, GiftInfoP selfGift, GiftInfoP otherGift, GiftListener listener);
    public abstract void openAccompanyGround();
    public abstract void onPayResult(String orderId, String collectNo, int payStatus, String payShow);
    public abstract void shareFeed(Activity activity, int mediaType, ShareDetailsP shareFeedP);
    public abstract void onThirdLoginResult(int requestCode, int resultCode, Intent data);
    public abstract void showBindMobileDialog(String id);
    public abstract void startAudioMixing(String strSourceFilePath);
    public abstract void clearLoginData();
    public abstract void releaseThirdManager();
    public abstract void exitApp();
    public abstract String getAudioWords();
    public abstract void openShareInfo(ShareDetailsP shareFeedP);
    public abstract void onKickOut();
    public abstract boolean isInChat();
    public abstract void startLocation();
    public abstract void startAgoraListen(String channelName, String uId);
    public abstract void stopAgoraListen();
    public abstract void sendMsgByChannel(AgroaMsg agroaMsg, Context context);
    public abstract void setNoDisturb(int isDinstrub);
    public abstract void setCloseState(int isclose);
    public abstract void openSysNotify();
    public abstract void openThirdAuth();
    public abstract void openMain();
    public abstract boolean pay(PayForm form);
    public abstract void openMatchGameByType(int type, int isDiamond);
    public abstract void updateChatState(int type, int status);
    public abstract void openGroupDetail(String id);
    public abstract void openJokesMain();
    public abstract void openRankList();
    public abstract void openDetails(UserForm form);
    public abstract void openFeeds();
    public abstract void openNewFriend();
    public abstract void refreshHome(Activity activity);
    public abstract void onAppStart();
    public abstract void getProtocolUrls(DataCallback<ProtocolUrlListP> callback);
    public abstract void onAppForeground(boolean isForeground);
    public abstract void handleMessage(Object object);
}
