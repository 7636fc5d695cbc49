package com.app.util;

import android.util.Log;

public class LogUtil {
    public static boolean isDebug = false;

    public static void d(String tag, String msg) { if (isDebug) Log.d(tag, msg); }

    public static void i(String tag, String msg) { if (isDebug) Log.i(tag, msg); }

    public static void v(String tag, String msg) { if (isDebug) Log.v(tag, msg); }

    public static void debug(String tag, String msg) { d(tag, msg); }

    public static void log(String tag, String msg) { d(tag, msg); }

    public static void log(String msg) { d("LogUtil", msg); }

    public static void info(String tag, String msg) { i(tag, msg); }

    public static void warn(String tag, String msg) { Log.w(tag, msg); }

    public static void error(String tag, String msg) { Log.e(tag, msg); }

    public static void error(String msg) { Log.e("LogUtil", String.valueOf(msg)); }

    public static void logError(String tag, String msg) { error(tag, msg); }

    public static void logDebug(String tag, String msg) { d(tag, msg); }
}
