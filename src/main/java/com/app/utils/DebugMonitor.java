/*
 * Measures how long a screen takes to start. onCreate stores the elapsed-realtime clock under the
 * screen's local class name. The next onResume removes that entry and logs the difference through
 * LogUtil.d, which prints only while isDebug is on.
 */
package com.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * In debug builds: logs how long each screen took from creation to showing, and when it closes.
 */
public class DebugMonitor {
    private static DebugMonitor instance;
    private final Map<String, Long> created = new HashMap<>();

    public static synchronized DebugMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new DebugMonitor();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        created.put(activity.getLocalClassName(), SystemClock.elapsedRealtime());
    }

    public void onResume(Activity activity) {
        // Because of remove, only the first resume after a create logs a time. Two screens of the
        // same class share one key.
        Long start = created.remove(activity.getLocalClassName());
        if (start != null) {
            LogUtil.d("DebugMonitor", activity.getLocalClassName() + " shown after " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    public void onDestroy(Activity activity) {
        LogUtil.d("DebugMonitor", activity.getLocalClassName() + " destroyed");
    }
}
