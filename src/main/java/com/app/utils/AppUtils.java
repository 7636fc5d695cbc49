package com.app.utils;

import android.text.TextUtils;

public class AppUtils {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }
}
