package com.app.utils;

import android.text.TextUtils;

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

    /** Closes the screen unless it is closing already. */
    public static void finishActivity(android.app.Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
