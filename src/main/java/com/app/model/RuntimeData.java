package com.app.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The app's state while it runs: the context, the settings, the session and the current screen.
 * The session id is kept in the app's preferences so that the next start finds it.
 */
public class RuntimeData {
    private static final String PREFS = "runtime_data";
    private static RuntimeData instance;

    public boolean isNetUsable = true;
    public boolean isInit = false;

    private Context context;
    private AppConfig appConfig;
    private Activity currentActivity;
    private boolean loginStatus;

    public static synchronized RuntimeData getInstance() {
        if (instance == null) {
            instance = new RuntimeData();
        }
        return instance;
    }

    public void init(Context context, AppConfig config) {
        this.context = context.getApplicationContext();
        this.appConfig = config;
    }

    public Context getContext() { return context; }

    public AppConfig getAppConfig() { return appConfig; }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads what was stored before this start; once per start. */
    public void initLazy() {
        if (isInit || context == null) {
            return;
        }
        loginStatus = !TextUtils.isEmpty(getSid());
        isInit = true;
    }

    public String getSid() {
        return context == null ? "" : prefs().getString("sid", "");
    }

    public void setSid(String sid) {
        prefs().edit().putString("sid", sid == null ? "" : sid).apply();
    }

    public boolean isAppFirstRun() { return prefs().getBoolean("first_run", true); }

    public void setAppFirstRun(boolean firstRun) {
        prefs().edit().putBoolean("first_run", firstRun).apply();
    }

    public void setLoginStatus(boolean isLogin) { this.loginStatus = isLogin; }

    public boolean isLogin() { return loginStatus; }

    public Activity getCurrentActivity() { return currentActivity; }

    public void setCurrentActivity(Activity activity) { this.currentActivity = activity; }

    /** The analytics SDK may start only after the user agreed to the privacy terms. */
    public void initUMConfig(Context context) {
        com.umeng.commonsdk.UMConfigure.init(context, null, appConfig.channel, com.umeng.commonsdk.UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /** A path of the server ("/api/...") made into a full address; full addresses stay as they are. */
    public String getURL(String path) {
        if (TextUtils.isEmpty(path)) {
            return null; // no address: image loaders show their default picture
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = appConfig.ip;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    /** The channel the app was published through. */
    public String getCid() {
        return appConfig == null ? "" : appConfig.channel;
    }

    /** Where the app was installed from: the installer's package name, "" when unknown. */
    public String getCidFrom() {
        String installer = context == null ? null : context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }
}
