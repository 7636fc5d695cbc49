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

public class AppUtils {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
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
}
