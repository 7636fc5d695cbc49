package com.app.utils;

import android.text.TextUtils;

import com.app.controller.ActivityRouter;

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

    /** Opens a page of the server (m/...) in the web screen. */
    public static void openUrl(String url, boolean flag) {
        ActivityRouter.getInstance().openWebPage(url, flag);
    }
}
