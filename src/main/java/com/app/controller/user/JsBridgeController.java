package com.app.controller.user;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.core.listener.GiftListener;
import base.core.js.JsCallback;
import base.core.pay.PayManager;
import base.core.room.RoomView;
import base.core.view.IView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.controller.ActivityRouter;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.model.BaseConst;
import com.app.model.FRuntimeData;
import com.app.model.RouterForm;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.form.WeexEventForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.JsB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThirdLogin;
import lib.common.message.MessageManager;
import com.app.util.LogUtil;
import com.app.util.ScreenUtils;
import com.app.util.StorageUtil;
import com.app.utils.BaseLocationManager;
import com.app.utils.ImageUtil;
import com.app.wxpay.WxPayManager;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Abstract: a concrete subclass must supply every open* page hook, the room and match callbacks
 * and the payment-result handler that handleAppUrl and the JavaScript entry points call into.
 */
public abstract class JsBridgeController extends BaseJsController {

    /**
     * Holds the last positive unread-message count that handleRouter received; it keeps its old
     * value when a form carries zero or less.
     */
    private int msgNumber = 0;

    private String getSid() {
        return RuntimeData.getInstance().getSid();
    }

    @Override
    public void registerComponent() {
        synchronized (lock) {
            if (isRegistered) {
                return;
            }
            isRegistered = false;
        }
        try {
            isRegistered = true;
        } catch (Exception e) {
            LogUtil.d("XX", "registerComponent:" + e.toString());
        }
    }

    /**
     * Becomes true on the first registerComponent call, and later calls return early while it
     * stays set.
     */
    private boolean isRegistered = false;

    private String lock = "";

    @Override
    public void logContext(String name) {
        LogUtil.v("kira", "context:"
                + getAppController().getActivity() + " userId:" + name);
    }

    @Override
    public void setLogin(boolean isLogin){
        RuntimeData.getInstance().setLoginStatus(isLogin);
    }

    @Override
    public void sendJsResult(String name, JsCallback callback) {
        JSONObject result = new JSONObject();
        LogUtil.d("milo", "" + result.toString());
        callback.onResult(name, result);
    }

    public void onJoinChannel(String channelName, String userId) {
    }

    public abstract void onSessionStart();

    public void onLeaveChannel() {
    }

    /**
     * Stamps the client API version onto the shared app config only if one is loaded, then starts
     * the message manager.
     */
    @Override
    public void onInit() {
        if (RuntimeData.getInstance().getAppConfig() != null) {
            RuntimeData.getInstance().getAppConfig().api_version = BaseConst.API_VERSION;
        }
        MessageManager.getInstance().init();
    }

    @Override
    public void onMessage(String id, String msg, JsCallback callback) {
        super.onMessage(id, msg, callback);
        handleAppUrl(id);
    }


    @Override
    public void onToast(String msg) {

    }

    /**
     * Turns a router form into a "messageRouter" event and sends it as a local broadcast with
     * action "action.weex.global.event", so only receivers inside this app see it.
     */
    public void handleRouter(RouterForm form) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getAppController().getContext());
        Intent intent = new Intent();
        intent.setAction("action.weex.global.event");
        WeexEventForm weexEventForm = new WeexEventForm();

        HashMap<String, Object> params = new HashMap<>();
        weexEventForm.name = "messageRouter";
        params.put("uid",form.getUid());
        params.put("type",form.getType());

        // Optional keys are added only when present: with an empty URL and a count of 0, the
        // params hold just uid and type.
        if(!TextUtils.isEmpty(form.getUrl())) {
            params.put("url",form.getUrl());
        }

        // For example, a count of 3 sets msgNumber to 3 and adds "number"=3; a count of 0 leaves
        // both the field and the map untouched.
        if (form.getMsgNumber() > 0) {
            msgNumber = form.getMsgNumber();
            params.put("number",form.getMsgNumber());
        }
        weexEventForm.params = params;
        intent.putExtra("param", weexEventForm);
        broadcastManager.sendBroadcast(intent);
    }

    public abstract void openRouter(RouterForm form);

    public void fetchRoom(int roomID) {
        AppControllerFacade.getFormController().exitRoom(roomID, new DataCallback<GeneralResultP>() { @Override public void dataCallback(GeneralResultP result) { } });
    }

    /**
     * The callback fires with TRUE only when an exit request was sent because the current room id
     * was above 0 and the server answered without error. When there is no room, or the request
     * fails, the callback is never called.
     */
    public void leaveRoom(final DataCallback<Boolean> callback) {
        if (FRuntimeData.getInstance().getCurrentSeat() != null) {
            AgroaMsg msg = new AgroaMsg();
            msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
            LiveSeatB currentSeat = FRuntimeData.getInstance().getCurrentSeat();
            // This changes the shared seat object held by FRuntimeData itself, so other readers of
            // the current seat see user id 0 from here on.
            currentSeat.setUser_id(0);
            msg.seatInfo = currentSeat;
            RuntimeData.getInstance().getContext();
        }
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            AppControllerFacade.getFormController().exitRoom(FRuntimeData.getInstance().getCurrentRoomId(), new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP result) {
                    if (result != null && result.isErrorNone()) {
                        // The room id is reset to 0 before the caller is told, so code run from
                        // the callback already sees that no room is active.
                        FRuntimeData.getInstance().setCurrentRoomId(0);
                        callback.dataCallback(Boolean.TRUE);
                    }
                }
            });
        }
    }

    @Override
    public void onShare(ShareB b) {

    }

    public void onShareResult(Activity activity, int code, ShareDetailsP details){

    }

    @Override
    public void onCustomScheme(String url) {
        super.onCustomScheme(url);
        if (!TextUtils.isEmpty(url)) {
            if (url.equals("app://close/web/game/local")) {
                leaveChannel();
                closeWebView();
            }
        }
    }

    public abstract void openPage(String pageName);

    @Override
    public boolean openWeixin(String url) {
        boolean bool = false;
        if (url != null && url.equals("weixin://")) {
            bool = true;
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            try {
                RuntimeData.getInstance().getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(RuntimeData.getInstance().getContext(),
                        "未检测到微信", Toast.LENGTH_SHORT).show();
            }
        }
        if (bool) {
            return bool;
        }
        return super.openWeixin(url);
    }

    @Override
    public boolean payByWeixin(PayForm form) {
        return WxPayManager.getInstance().pay(form);
    }

    @Override
    public boolean payByThirdParty(PayForm form) {
        return PayManager.getInstance().pay(form);
    }

    /**
     * Sends an intent with the fixed action "enterchatroom from chatroom" through ActivityRouter,
     * which carries the form holding room_id and user_id.
     */
    public void enterChatRoom(UserForm form) {

        Intent intent = new Intent("enterchatroom from chatroom");
        ActivityRouter.getInstance().sendIntent(intent, form);
    }

    /**
     * Always opens the page through the app controller with the third argument false, forwarding
     * the request code so the result can reach onActivityResult.
     */
    public void openActivity(Class<? extends Activity> activityClass, Form form, int requestCode) {
        getAppController().openPage(activityClass, form, false, requestCode);
    }


    @Override
    public boolean handleAppUrl(String url) {
        Uri uri = Uri.parse(url);
        int roomID = 0;
        // A missing or empty id leaves roomID at 0, and a non-numeric id is caught and also gives
        // 0, so "id=abc" opens with room 0.
        if (!TextUtils.isEmpty(uri.getQueryParameter("id"))) {
            try {
                roomID = Integer.parseInt(uri.getQueryParameter("id"));
            } catch (Exception e) {
                roomID = 0;
                e.printStackTrace();
            }
        }
        int userID = 0;
        if (!TextUtils.isEmpty(uri.getQueryParameter("user_id"))) {
            userID = Integer.parseInt(uri.getQueryParameter("user_id"));
        }
        UserForm form = new UserForm();
        form.user_id = userID;
        form.room_id = roomID;
        if (url.startsWith("app://home")) {
            openHome();
        } else if (url.startsWith("app://users/new")) {
            openNewUser();
        } else if (url.startsWith("app://users/logout")) {
            openLogout();
        } else if (url.startsWith("app://back")) {
            Activity activity = RuntimeData.getInstance().getCurrentActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (url.startsWith("app://users/update_info")) {
            openUpdateInfo();
        } else if (url.startsWith("app://rooms/detail?id")) {
            enterChatRoom(form);
        } else if (url.startsWith("app://users/other_detail?user_id")) {
            openOtherUser(form);
        } else if (url.startsWith("app://users/detail")) {
            openMyDetail();
        } else if(url.startsWith("app://messages/show?user_id")) { //原生跳转聊天窗口，必须参数user_id,其他可选nickname,avatar_url
            MessageChatForm messageChatForm = new MessageChatForm();
            if (!TextUtils.isEmpty(uri.getQueryParameter("nickname"))) {
                messageChatForm.toNickName = uri.getQueryParameter("nickname");
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("avatar_url"))) {
                messageChatForm.toUserAvatar = uri.getQueryParameter("avatar_url");
            }
            messageChatForm.toUserId = String.valueOf(userID);
            openChat(messageChatForm);
        } else if (url.startsWith("app://share?")) {
            ShareDetailsP b = new ShareDetailsP();
            String title = uri.getQueryParameter("title");
            String description = uri.getQueryParameter("description");
            String imageUrl = uri.getQueryParameter("image_url");
            String shareUrl = uri.getQueryParameter("share_url");
            String platform = uri.getQueryParameter("platform");
            String shareHistoryId = uri.getQueryParameter("share_history_id");
            String type = uri.getQueryParameter("type");
            String xcxId = uri.getQueryParameter("xcx_id");
            if (!TextUtils.isEmpty(title)) {
                b.setTitle(title);
            }
            if (!TextUtils.isEmpty(description)) {
                b.setDescription(description);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                b.setImage_url(imageUrl);
            }
            if (!TextUtils.isEmpty(shareUrl)) {
                b.setUrl(shareUrl);
            }
            if (!TextUtils.isEmpty(platform)) {
                b.setShare_platform(platform);
            }
            // share_history_id must be a decimal integer when present, since it is parsed
            // directly.
            if (!TextUtils.isEmpty(shareHistoryId)) {
                b.setShare_history_id(Integer.parseInt(shareHistoryId));
            }
            if (!TextUtils.isEmpty(type)) {
                b.setType(type);
            }
            if (!TextUtils.isEmpty(xcxId)) {
                b.setXcx_id(xcxId);
            }

            openShare(b);

        } else if(url.startsWith("app://feeds/detail")) { //动态
            if (!TextUtils.isEmpty(uri.getQueryParameter("id"))) {
                openFeed(uri.getQueryParameter("id"));
            }
        } else if(url.startsWith("app://system_messages")) { //系统消息
            openSystemMessages();
        }else if(url.startsWith("app://group_chats/detail")) { //群聊
            if (!TextUtils.isEmpty(uri.getQueryParameter("id"))) {
                openGroupChat(uri.getQueryParameter("id"));
            }
        }else if(url.startsWith("app://group_chats/entrance?")) { //群聊入口
            MessageChatForm messageChatForm = new MessageChatForm();
            if (!TextUtils.isEmpty(uri.getQueryParameter("id"))) {
                openGroupEntrance(uri.getQueryParameter("id"), "", "");
            }
        } else if(url.startsWith("app://feed_topics")) { //动态话题
            // Both the topic id and the topic name must be non-empty, otherwise nothing opens.
            if (!TextUtils.isEmpty(uri.getQueryParameter("feed_topic_id"))
                    && !TextUtils.isEmpty(uri.getQueryParameter("feed_topic_name"))) {
                openFeedTopic(uri.getQueryParameter("feed_topic_id"),
                        uri.getQueryParameter("feed_topic_name"));
            }
        } else if(url.startsWith("app://video_auth")) { //视频认证页面
            openVideoAuth();
        } else if(url.startsWith("app://voice_auth")) { //声音认证页面
            openVoiceAuth();
        } else if(url.startsWith("app://talent_auth_histories/setting")) { //才艺设置
            openTalentSettings();
        } else if(url.startsWith("app://talent_auth_histories/square")) { //才艺广场
            openTalentSquare();
        } else if(url.startsWith("app://games/match")) { //匹配
            openMatchGame();
        } else if(url.startsWith("app://users/sign_in")) { //签到
            openSignIn();
        } else if(url.startsWith("app://feeds/create")) { //发表动态
            openCreateFeed();
        } else {
            // Any URL that matches no prefix ends up here, and the default implementation ignores
            // it.
            onUnknownUrl(url);
        }
        return true;
    }

    public void onUnknownUrl(String url) {

    }

    public void onUserForm(UserForm form){

    }

    public void onUserSelected(UserForm form) {

    }

    protected abstract void openFeedTopic(String feed_topic_id, String feed_topic_name);

    protected abstract void openGroupEntrance(String groupId, String currentMsgNum, String currentMsgType);

    /**
     * The only concrete page hook: it opens the sign-in activity without a form.
     */
    public void openSignIn() {
        getAppController().goTo(com.app.yuewangame.SignActivity.class, null);
    }

    public abstract void openMatchGame();

    public abstract void openLogout();

    public abstract void openWallet();

    public abstract void openNewUser();

    public abstract void openProfile();

    public abstract void openUpdateInfo();

    public abstract void openHome();

    public abstract void openRank();

    public abstract void openSettings();

    public abstract void openOther();

    public abstract void openMyDetail();

    public abstract void openOtherUser(UserForm form);

    public abstract void openFormPage(Form form);

    public abstract void sendGift(Context context, int fromId, int toId, GiftInfoP gift, GiftInfoP giftInfo, GiftListener listener);

    public void onRefresh() {

    }

    public void onReload() {

    }

    public void onMikeSwitch(int stata){

    }

    public void onHornSwitch(int stata){

    }

    /**
     * 随机匹配
     */
    public abstract void onRandomMatch(int gender, int roomType);

    public abstract void onCreateRoom();

    public abstract void onMatchGame(int gender, int roomType);

    public abstract void openShare(ShareDetailsP b);

    /**
     * By default no payment form is allowed; subclasses override this to enable payment.
     */
    @Override
    public boolean canPay(PayForm form) {
        return false;
    }

    @Override
    public void onGroupRequest(String uid, String groupId, String avator, DataCallback<GeneralResultP> callback) {

    }

    public abstract void openGroupChat(String id);

    public abstract void openChat(MessageChatForm form);

    public abstract void shareToChat(MessageChatForm form, ShareDetailsP b);

    @Override
    public void openForm(Form form) {

    }

    public void onActivityForm(CoreActivity activity, UserForm form){

    }

    public void onRoomForm(RoomView views, UserForm roomForm){

    }

    /**
     * The location manager is created on first use with the application-level context from
     * RuntimeData and reused for later requests.
     */
    @Override
    public void requestLocation(DataCallback<double[]> onComplete) {
        if(locationManager == null) {
            locationManager = new BaseLocationManager(RuntimeData.getInstance().getContext());
        }
        locationManager.requestLocation(onComplete);
    }

    private BaseLocationManager locationManager = null;

    public abstract void openUserDetail(UserForm user);

    public abstract void openVideoAuth();

    public abstract void openVoiceAuth();

    public abstract void openTalentSettings();

    public abstract void openTalentSquare();

    public void onAgoraMessage(AgroaMsg msg, Context context){

    }

    public abstract void openFeed(String id);

    public abstract void openNotifications();

    public abstract void openSystemMessages();

    public abstract void openCreateFeed();

    private Vibrator vibrator;

    /**
     * Callable from page JavaScript. The system vibrator service is looked up once and cached in
     * the field.
     */
    @JavascriptInterface
    public void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) RuntimeData.getInstance().getContext()
                    .getApplicationContext().getSystemService(RuntimeData.getInstance().getContext()
                            .VIBRATOR_SERVICE);
        }
        // In the platform's pattern format this waits 500 ms, vibrates 200 ms, waits 500 ms and
        // vibrates 200 ms; a repeat index of -1 plays the pattern once.
        long[] pattern = {500, 200, 500, 200};
        vibrator.vibrate(pattern, -1);
    }

    private JsCallback pendingCallback = null;

    @JavascriptInterface
    public void appCloseWebViewCall(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                FRuntimeData.getInstance().setJsControl(true);
                // A non-empty payload sets the JavaScript-control flag and is parsed as JSON,
                // while an empty one closes the web view at once; malformed JSON is only logged.
                org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                int state = jsonObject.getInt("state");
            } else {
                closeWebView();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Finishes the current activity only when it is a WebActivity, so calling this from another
     * screen leaves that screen open.
     */
    @JavascriptInterface
    public void closeWebView() {
        Activity cAc = RuntimeData.getInstance().getCurrentActivity();
        if (cAc != null && cAc instanceof WebActivity) {
            cAc.finish();
        }

        // The channel is left only when no room is active, which keeps the voice channel of a
        // joined room open after the page closes.
        if (FRuntimeData.getInstance().getCurrentRoomId() == 0) {
            onLeaveChannel();
        }
    }

    /**
     * Reports the channel id and its source, both read from RuntimeData, to the server.
     */
    @Override
    public void reportChannel() {
        AppControllerFacade.getFormController().reportChannelInfo(RuntimeData.getInstance().getCid(), RuntimeData.getInstance().getCidFrom());

    }

    @JavascriptInterface
    public void randomMatchGame(int gender, int roomType) {
        onRandomMatch(gender, roomType);
    }

    /**
     * Expects JSON with string fields "channel_key" and "channel_name". If either is missing or
     * the JSON is malformed, the exception is logged and no channel is joined.
     */
    @JavascriptInterface
    public void joinLiveChannel(String json) {

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            onJoinChannel(jsonObject.getString("channel_key"), jsonObject.getString("channel_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects JSON with an integer "state" and passes it to onMikeSwitch, which ignores it unless
     * a subclass overrides it; bad input is only logged.
     */
    @JavascriptInterface
    public void mikeSwitchController(String json) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            int state = jsonObject.getInt("state");
            onMikeSwitch(state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the same {"state": n} shape as the microphone switch and forwards it to onHornSwitch.
     */
    @JavascriptInterface
    public void hornSwitchController(String json) {

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            int state = jsonObject.getInt("state");
            onHornSwitch(state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void leaveChannel() {
        System.out.print("leaveChannel:");
        onLeaveChannel();
    }


    public abstract Class<? extends Activity> getWebActivityClass();

    /**
     * Parses JSON into a JsB. With file_type "base64" the data is decoded to a file; with any
     * other type the data is treated as a URL and downloaded. The target path is fixed before
     * either branch, for example ".../Pictures/img_1700000000000.jpg".
     */
    @JavascriptInterface
    public void saveImage(String json) {
        LogUtil.i("XX", "JS调用saveImage:" + json);
        JsB jsB = JSON.parseObject(json, JsB.class);
        if (jsB != null) {
            final String path = getPicturesDir() + File.separator + "img_" + System.currentTimeMillis() + ".jpg";
            if (jsB.getFile_type().equals("base64")) {
                // The first 22 characters are dropped before decoding, so null data or data
                // shorter than 22 characters returns without writing.
                if (jsB.getData() == null || jsB.getData().length() < 22) {
                    return;
                }
                String sub = jsB.getData().substring(22);
                ImageUtil.saveBase64ToFile(sub, path);
                // The media scanner broadcast makes the new image visible to gallery apps; in the
                // download branch it is sent only after the download finishes.
                RuntimeData.getInstance().getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
            } else {
                AppControllerFacade.getFormController().downloadFile(jsB.getData(), path, null, new ProgressUIListener() {
                    @Override
                    public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {

                    }

                    @Override
                    public void onUIProgressFinish() {
                        RuntimeData.getInstance().getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    }
                });
            }
            LogUtil.i("XX", "JS调用saveImage:图片路径:" + path);
        }
    }


    /**
     * Builds the path by appending "Pictures" to the external directory string and creates the
     * directory on each call.
     */
    public String getPicturesDir() {
        String externalDir = StorageUtil.getExternalDir(0L) + "Pictures";
        StorageUtil.createDir(externalDir);
        return externalDir;
    }

    /**
     * Uses the same 22-character cut as saveImage but sends no media scan broadcast, so the file
     * may not appear in the gallery right away.
     */
    @JavascriptInterface
    public void saveImageBase64(String base64) {
        LogUtil.i("XX", "JS调用saveImageBase64:" + base64);
        if (base64 != null && base64.length() >= 22) {
            final String path = getPicturesDir() + File.separator + "img_" + System.currentTimeMillis() + ".jpg";
            String sub = base64.substring(22);
            ImageUtil.saveBase64ToFile(sub, path);
        }
    }

    /**
     * Downloads to a timestamped ".mp3" file in the music directory and only logs when it is done;
     * an empty URL does nothing.
     */
    @JavascriptInterface
    public void saveMusic(String url) {
        LogUtil.i("XX", "JS调用saveMusic:" + url);
        if (!TextUtils.isEmpty(url)) {
            final String path = StorageUtil.getMusicDir() + File.separator + "music_" + System.currentTimeMillis() + ".mp3";
            AppControllerFacade.getFormController().downloadFile(url, path, null, new ProgressUIListener() {
                @Override
                public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {

                }

                @Override
                public void onUIProgressFinish() {
                    LogUtil.i("XX", "JS调用saveMusic下完了:" + path);
                }
            });
        }
    }

    /**
     * Posts the device and version details as form parameters to the upgrade endpoint, and the
     * parsed UpdateP goes to the callback. The updateAll flag is not sent.
     */
    @Override
    public void checkUpdate(final boolean updateAll, final DataCallback<UpdateP> callback) {
        Context ctx = RuntimeData.getInstance().getContext();
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new NameValuePair("versionCode", "" + ScreenUtils.getVersionCode(ctx)));
        parameters.add(new NameValuePair("versionName", ScreenUtils.getVersionName(ctx)));
        parameters.add(new NameValuePair("fr", RuntimeData.getInstance().getAppConfig().channel));
        parameters.add(new NameValuePair("platform", "android"));
        parameters.add(new NameValuePair("platform_version", android.os.Build.VERSION.RELEASE));
        parameters.add(new NameValuePair("code", RuntimeData.getInstance().getAppConfig().xCode));
        // Width and height joined with "x", for example "1080x1920".
        parameters.add(new NameValuePair("resolution", ScreenUtils.getScreenWidth(ctx) + "x" + ScreenUtils.getScreenHeight(ctx)));
        parameters.add(new NameValuePair("ua", Build.MODEL));
        // Reported as true on every request, whatever the actual network.
        parameters.add(new NameValuePair("isWifi", "true"));

        String url = RuntimeData.getInstance().getURL("/api/soft_versions/upgrade");
        HTTPCaller.Instance().post(UpdateP.class, url, parameters, callback);
    }

    @Override
    public void onThirdLogin(ThirdLogin login, String code, JsCallback callback) {
    }

    public abstract void onBack();

    public abstract void onLive();

    public abstract boolean isLiveActive();

    public abstract void onActivityCreated(Activity releaseActivity);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRoomClosed();


    public abstract void onShareDetails(ShareDetailsP form);


    public abstract void onMicOpen();

    public void onAttachView(IView attachTo) {

    }

    public void onDetachView(IView dettachFrom) {

    }

    public void onUserChanged(UserForm lastCid) {

    }

    public abstract void onPaymentResult(String wallet_type, String trade_no, int payType, String msg);

    @Override
    public void requestThemes(DataCallback<ClientThemesP> callback) {
    }


    /**
     * Delegates to the form controller, which delivers the result to the callback.
     */
    @Override
    public void requestGeneralResult(DataCallback<GeneralResultP> callback) {
        AppControllerFacade.getFormController().requestGeneralResult(callback);
    }

    /**
     * Fetches the payment options for the given user id through the form controller.
     */
    @Override
    public void requestPayments(String api_user_id, DataCallback<PaymentsP> callback) {
        AppControllerFacade.getFormController().fetchPayments(api_user_id, callback);
    }

}
