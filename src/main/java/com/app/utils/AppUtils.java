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

    /** dp in pixels on this screen. */
    public static int dp2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(android.content.Context context, float dp) {
        return dp2px(context, dp);
    }
}
