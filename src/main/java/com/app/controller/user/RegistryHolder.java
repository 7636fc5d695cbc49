/*
 * Keeps one process-wide instance that tracks the app's screens in the order they were bound, plus
 * a map of values that screens hand to each other and a small private preferences file. It uses
 * them to start, finish and restart screens. getActivity prefers the current activity recorded in
 * RuntimeData and falls back to the last screen bound, and most navigation goes through it.
 * Context, configuration and URLs come from RuntimeData. Server calls are passed on to the
 * ApiController given to setApiController, or to UserController.getInstance().
 */
package com.app.controller.user;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.controller.ActivityRouter;
import com.app.controller.ApiController;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.form.WebForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's global object (ControllerLocator.getAppController()): it keeps the running screens,
 * the settings and values screens leave for each other, and opens screens and links.
 */
public class RegistryHolder implements AppController {
    /**
     * Name of the preferences file read and written through prefs(); both the saved account and
     * getPreference use it.
     */
    private static final String PREFS = "app_controller";
    /**
     * Created on first use by getInstance and never replaced afterwards.
     */
    private static RegistryHolder instance;

    /**
     * Screens in bind order, with the most recent one last; bindActivity keeps each screen in the
     * list at most once.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Shared by readCache, getStringFlag, putValue, putTempData and getTempData, so all of them
     * see the same keys; clearSession empties it.
     */
    private final Map<String, Object> values = new HashMap<>();
    private final List<DownloadTask> downloads = new ArrayList<>();
    /**
     * Stays null until setApiController is called; fetchUrlList and fetchColors then do nothing,
     * and openUrl falls back to WebActivity.
     */
    private ApiController apiController;
    private final com.app.model.ActivityConfig activityConfig = new com.app.model.ActivityConfig();
    private boolean loading;

    /**
     * The method is synchronized, so two threads that arrive together cannot create two instances.
     */
    public static synchronized RegistryHolder getInstance() {
        if (instance == null) {
            instance = new RegistryHolder();
        }
        return instance;
    }

    public void setApiController(ApiController apiController) {
        this.apiController = apiController;
    }

    @Override
    public boolean isRunning() {
        // True while at least one screen is bound; finishAll makes it false at once because it
        // also clears the list.
        return !activities.isEmpty();
    }

    @Override
    public ApiController getApiController() {
        return apiController;
    }

    @Override
    public void openPage(Class<? extends Activity> clazz, Form form, boolean isfinish, int requestCode) {
        // With no screen to start from, goTo launches from the application context, and isfinish
        // and requestCode are not used.
        Activity current = getActivity();
        if (current == null) {
            goTo(clazz, form);
            return;
        }
        startActivityForResult(current, clazz, form, isfinish, requestCode);
    }

    @Override
    public void clearStack() {
        Activity current = getActivity();
        // Loops over a copy so that the list can change during the loop, for example through
        // unbindActivity, without breaking it; the screen returned by getActivity survives.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != current) {
                activity.finish();
            }
        }
    }

    @Override
    public CoreActivity getCoreActivity() {
        Activity activity = getActivity();
        return activity instanceof CoreActivity ? (CoreActivity) activity : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T readCache(String cacheName, boolean isExternal) {
        // isExternal plays no part; the value comes from the shared map, and a wrong T only fails
        // where the caller assigns the result.
        return (T) values.get(cacheName);
    }

    @Override
    public void exitApp() {
        finishAll();
    }

    @Override
    public void bindActivity(Activity activity) {
        // Removing first moves a screen that is already bound to the end, instead of listing it
        // twice.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void unbindActivity(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public Context getContext() {
        return RuntimeData.getInstance().getContext();
    }

    @Override
    public Activity getActivity() {
        // A screen that is finishing is skipped, so a screen that is closing is never chosen to
        // start the next one.
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        if (current != null && !current.isFinishing()) {
            return current;
        }
        // Falls back to the most recently bound screen, or null when none is bound.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void startActivityForResult(Activity activity, Class<? extends Activity> targetClass, Form form, boolean flag, int requestCode) {
        Intent intent = new Intent(activity, targetClass);
        if (form != null) {
            // getExtra reads the form back from the same "param" key.
            intent.putExtra("param", form);
        }
        activity.startActivityForResult(intent, requestCode);
        // Finishing comes after the start call, so the new screen is launched from a screen that
        // is still alive.
        if (flag) {
            activity.finish();
        }
    }

    @Override
    public void goTo(Class<? extends Activity> targetClass, Form form) {
        Intent intent = new Intent(getContext(), targetClass);
        startWithForm(intent, form);
    }

    @Override
    public void restart() {
        Context context = getContext();
        // The launch intent is read before finishAll; if the package has no launcher entry, all
        // screens are closed and nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        finishAll();
        if (intent != null) {
            // NEW_TASK is needed to start from a non-activity context, and CLEAR_TASK drops what
            // is left of the old task first.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    @Override
    public void registerDownload(DownloadTask downloadTask) {
        downloads.add(downloadTask);
    }

    @Override
    public void saveCredentials(String account, String password) {
        // Only the account is remembered; the password is never written to the phone's storage.
        prefs().edit().putString("account", account).apply();
    }

    @Override
    public void setDebug(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    @Override
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Clearing now, rather than waiting for each unbindActivity, lets isRunning and
        // getActivity's fallback see an empty list straight away.
        activities.clear();
    }

    @Override
    public void showProgress(String message) {
        // With no CoreActivity in front, the request is dropped and no progress is shown.
        CoreActivity activity = getCoreActivity();
        if (activity != null) {
            activity.showProgress(message);
        }
    }

    @Override
    public String getString(String pageName) {
        return RuntimeData.getInstance().getURL(pageName);
    }

    @Override
    public String getStringFlag(String key, boolean isPreference) {
        // The same key can point to two stores: with true it is read from the preferences file,
        // with false from the shared value map.
        if (isPreference) {
            return getPreference(key);
        }
        Object value = values.get(key);
        // Non-string values come back as text, e.g. an Integer 5 gives "5"; a missing key gives
        // null, not "null".
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getExtra(Intent intent) {
        return (T) intent.getSerializableExtra("param");
    }

    @Override
    public void initConfig(Context context, AppConfig config) {
        RuntimeData.getInstance().init(context, config);
    }

    @Override
    public void initRuntime(Context context, AppConfig config, RuntimeData data) {
        data.init(context, config);
    }

    @Override
    public AppConfig getConfig() {
        return RuntimeData.getInstance().getAppConfig();
    }

    @Override
    public void showToast(String path) {
        Toast.makeText(getContext(), path, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getPreference(String key) {
        // Gives null when the key was never saved.
        return prefs().getString(key, null);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void showNotification(Context context, int iconRes, String msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice id is the text's hashCode, so posting the same text again replaces the
        // earlier notice. On Android 8 and later the notice shows only if a channel with id
        // "default" exists.
        manager.notify(msg.hashCode(), new NotificationCompat.Builder(context, "default")
                .setSmallIcon(iconRes).setContentText(msg).setAutoCancel(true).build());
    }

    @Override
    public void clearSession() {
        // Empties the session id and every shared and temporary value, but leaves the preferences
        // file alone.
        RuntimeData.getInstance().setSid("");
        values.clear();
    }

    @Override
    public void fetchGeneralResult(DataCallback<GeneralResultP> callback) {
        UserController.getInstance().requestGeneralResult(callback);
    }

    @Override
    public void fetchUrlList(DataCallback<ProtocolUrlListP> callback) {
        if (apiController != null) {
            apiController.fetchUrlList(callback);
        }
    }

    @Override
    public void startWithForm(Intent intent, Form form) {
        if (form != null) {
            // Same "param" key that getExtra reads; a null form adds nothing.
            intent.putExtra("param", form);
        }
        Activity current = getActivity();
        if (current != null) {
            current.startActivity(intent);
        } else {
            // Starting from the application context needs NEW_TASK, since there is no screen task
            // to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void refreshSession() {
        // Resetting isInit first lets initLazy run its setup again.
        RuntimeData.getInstance().isInit = false;
        RuntimeData.getInstance().initLazy();
    }

    @Override
    public void submitRequest(String method, String url, String data, DataCallback<GeneralResultP> callback) {
        // method, url and data arrive at the server as the first, second and third values.
        UserController.getInstance().submitThreeStrings(method, url, data, callback);
    }

    @Override
    public void fetchColors(DataCallback<double[]> callback) {
        if (apiController != null) {
            apiController.fetchThemeList(callback);
        }
    }

    @Override
    public BaseJsController getRouter() {
        // Throws ClassCastException when the controller set is some other ApiController; a null
        // controller passes through as null.
        return (BaseJsController) apiController;
    }

    @Override
    public BaseJsController getFunctionRouter() {
        return getRouter();
    }

    @Override
    public void sendBroadcast(Intent intent, Form form) {
        ActivityRouter.getInstance().sendIntent(intent, form);
    }

    @Override
    public void openUrl(String url) {
        // A BaseJsController handles the link itself; otherwise the link is resolved through
        // RuntimeData.getURL and shown in WebActivity.
        if (apiController instanceof BaseJsController) {
            ((BaseJsController) apiController).openUrl(url);
            return;
        }
        WebForm form = new WebForm();
        form.setUrl(RuntimeData.getInstance().getURL(url));
        goTo(WebActivity.class, form);
    }

    @Override
    public void putTempData(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public Object getTempData(String key, boolean remove) {
        // With remove set, the value is taken out as it is read, so a second call returns null.
        return remove ? values.remove(key) : values.get(key);
    }

    @Override
    public void sendBroadcast(String action) {
        // A bare action with no form goes through the same router as the other sendBroadcast.
        ActivityRouter.getInstance().sendIntent(new Intent(action), null);
    }

    @Override
    public com.app.model.ActivityConfig getActivityConfig() {
        return activityConfig;
    }

    @Override
    public ActivityRouter getNavigator() {
        return ActivityRouter.getInstance();
    }

}
