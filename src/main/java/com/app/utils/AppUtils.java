package com.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.model.RuntimeData;

import java.util.Collection;

import java.util.Collection;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import com.app.controller.ActivityRouter;

public class AppUtils {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmptyList(java.util.List<?> items) {
        return isEmpty(items);
    }

    public static boolean isEmptyString(String text) {
        return isEmpty(text);
    }

    public static boolean isEquals(String a, String b) {
        return isEqual(a, b);
    }

    /** Opens a page of the server (m/...) in the web screen. */
    public static void startWebPage(String url, boolean flag) {
        openUrl(url, flag);
    }

    /** Asks "温馨提示" with message (a default question when null); yes calls the listener. */
    public static void showConfirmDialog(Context context, String message, final com.app.dialog.ConfirmDialog.ConfirmDialogListener listener) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(message == null ? "确定要开始吗？" : message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                }).show();
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** True when a message has nothing to show (null or empty). */
    public static boolean shouldSkipToast(String message) {
        return message == null || message.isEmpty();
    }

    /** A call length in seconds as minutes ("15分钟"), or seconds when under a minute. */
    public static String formatDuration(int seconds) {
        return seconds < 60 ? seconds + "秒" : seconds / 60 + "分钟";
    }

    /** Seconds as "mm:ss". */
    public static String formatTime(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Lets the screen's content go under a transparent status bar. */
    public static void initStatusBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Whether gift and entry effects are shown (the user's setting "effects", on unless turned off). */
    public static boolean isEffectsEnabled() {
        return RuntimeData.getInstance().getContext().getSharedPreferences("app_initializer", Context.MODE_PRIVATE)
                .getBoolean("effects", true);
    }

    /** Whether the screen named className is the one on top. */
    public static boolean isTopActivity(Activity activity, String className) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return RuntimeData.getInstance().getCurrentActivity() == activity;
        }
        return className.equals(tasks.get(0).topActivity.getClassName());
    }

    /** The drawable ids of an array resource. */
    public static int[] getResourceIdArray(int arrayId) {
        TypedArray array = RuntimeData.getInstance().getContext().getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }


    /** Closes the screen unless it is closing already. */
    public static void finishActivity(android.app.Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }


    /** dp in pixels on this screen. */
    public static int dp2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(android.content.Context context, float dp) {
        return dp2px(context, dp);
    }


    /** Opens a page of the server (m/...) in the web screen. */
    public static void openUrl(String url, boolean flag) {
        ActivityRouter.getInstance().openWebPage(url, flag);
    }

    /** True when the screen is gone or going: a late answer must not touch it. */
    public static boolean isActivityUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The length of the video file in ms, 0 when it cannot be read. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    /** The first frame of the video file, or null. */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    public static boolean isEmptyText(String text) {
        return isEmpty(text);
    }

    public static boolean isListEmpty(java.util.List<?> items) {
        return isEmpty(items);
    }

    /** The same as openUrl. */
    public static void openWebView(String url, boolean flag) {
        openUrl(url, flag);
    }

    /** Asks for the microphone when it is not granted (the answer comes to the screen with request code 450). */
    public static void requestRecordPermission(Activity activity) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.RECORD_AUDIO}, 450);
        }
    }
}
