package com.app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.activity.CoreActivity;
import com.app.controller.user.BaseJsController;
import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;

/**
 * 创建全局对象，用于获取整个应用程序中的对象，如：Activity。临时的表单数据
 */
public interface AppController {
    /**
     * 是否有运行中Activity
     */
    public boolean isRunning();

    /**
     * 所有对外接口的客户端，通过ControllerLocator.getAppController().getApiController()来调用
     */
    public ApiController getApiController();

    /**
     * 启动窗口复杂用法
     *
     * @param clazz       窗口class
     * @param form        窗口传输的表单对象Form（参数值只能为简单的数据类型不能包含引用类型）
     * @param isfinish    是否结束当前窗口
     * @param requestCode 请求码，可为0
     */
    public void openPage(final Class<? extends Activity> clazz, final Form form, final boolean isfinish, final int requestCode);

    public void clearStack();

    /**
     * Typed as CoreActivity, unlike getActivity, which returns a plain Activity.
     */
    public CoreActivity getCoreActivity();

    //读取缓存数据
    public <T> T readCache(String cacheName, boolean isExternal);

    //退出整个应用程序
    public void exitApp();


    /**
     * Pairs with unbindActivity, which takes the same Activity type.
     */
    public void bindActivity(Activity activity);

    public void unbindActivity(Activity activity);

    public Context getContext();

    public Activity getActivity();

    /**
     * 从指定Activity启动窗口
     *
     * @param activity
     * @param targetClass
     * @param form
     * @param flag
     * @param requestCode
     */

    public void startActivityForResult(Activity activity, Class<? extends Activity> targetClass, Form form, boolean flag, int requestCode);

    /**
     * 启动窗口
     *
     * @param form
     */
    public void goTo(Class<? extends Activity> targetClass, Form form);


    /**
     * 重启程序
     */
    public void restart();

    /**
     * 设置加载状态
     */
    public void setLoading(boolean isLoading);

    /**
     * 注册下载
     *
     * @param downloadTask 下载的任务
     */
    public void registerDownload(DownloadTask downloadTask);

    /**
     * Account and password are taken as plain Strings.
     */
    public void saveCredentials(String account, String password);

    public void setDebug(boolean isDebug);

    public void finishAll();

    public void showProgress(String message);

    /**
     * 获取某页面的链接
     *
     * @param pageName 页面名
     * @return 链接
     */
    public String getString(String pageName);

    /**
     * 加载了自定义框架库全局文件，获取全局变量用这个方法
     *
     * @param key          isPreference是false读取的key，isPreference是true时为Resources的储存文件值
     * @param isPreference true获取SharedPreferences下的配置参数，false获取全局数据如布尔型，int型的参数
     * @return
     */
    public String getStringFlag(String key, boolean isPreference);

    /**
     * 设置参数
     */
    public void putValue(String key, Object value);

    /**
     * 获取传入参数
     */
    public <T> T getExtra(Intent intent);

    /**
     * 初始化本地配置
     */
    public void initConfig(Context context, AppConfig config);

    /**
     * 初始化环境变量
     */
    public void initRuntime(Context context, AppConfig config, RuntimeData data);

    /**
     * 获取应用程序配置自定义配置也可用
     */
    public AppConfig getConfig();

    /**
     * The single String parameter is named path.
     */
    public void showToast(String path);

    /**
     * 获取参数
     */
    public String getPreference(String key);

    /**
     * 显示通知类Span样式文本
     *
     * @param context
     * @param iconRes 图标
     * @param msg     文本
     */
    public void showNotification(Context context, int iconRes, String msg);

    /**
     * 清除整体存储数据
     */
    public void clearSession();

    /**
     * The result arrives only through the callback, since nothing is returned.
     */
    public void fetchGeneralResult(DataCallback<GeneralResultP> callback);

    /**
     * ApiController declares the same fetchUrlList signature; both deliver ProtocolUrlListP
     * through the callback.
     */
    public void fetchUrlList(DataCallback<ProtocolUrlListP> callback);

    /**
     * Takes a caller-built Intent plus a Form, unlike goTo, which takes the target class.
     */
    public void startWithForm(Intent intent, Form form);

    public void refreshSession();

    /**
     * Method, url and data are all plain Strings; the outcome arrives as GeneralResultP through
     * the callback.
     */
    public void submitRequest(String method, String url, String data, DataCallback<GeneralResultP> callback);

    /**
     * Colors come back as a double array, the same callback type ApiController.fetchThemeList
     * uses.
     */
    public void fetchColors(DataCallback<double[]> callback);

    /**
     * Opens a link: app:// links go to the app's router, page links to the web screen.
     */
    public void openUrl(String url);

    /** Sends a local broadcast of this action to the running screens. */
    public void sendBroadcast(String action);

    /** Leaves a value for the next screen (e.g. "action_type"). */
    public void putTempData(String key, Object value);

    /** A value left by putTempData, or null; remove takes it away once read. */
    public Object getTempData(String key, boolean remove);

    /** Opens pages for the screens: web pages of the server. */
    public ActivityRouter getNavigator();

    /** The app's own screens the framework starts (the start screen). */
    public com.app.model.ActivityConfig getActivityConfig();

    /**
     * The router that opens links and pages (the JS bridge controller).
     */
    public BaseJsController getRouter();

    /**
     * The same as getRouter.
     */
    public BaseJsController getFunctionRouter();

    /** Tells the running screens about an event (a local broadcast with the form as "param"). */
    public void sendBroadcast(Intent intent, Form form);
}
