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

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** True when a message has nothing to show (null or empty). */
    public static boolean shouldSkipToast(String message) {
        return message == null || message.isEmpty();
    }
}
