package com.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback after a delay on the main thread: onStart at once, onFinish when the time is up
 * (not when the screen is finishing by then).
 */
public class DelayUtil {
    public interface DelayCallback {
        void onFinish();

        void onStart();

        void onTick();
    }

    public static void start(final Activity activity, long millis, final DelayCallback callback) {
        callback.onStart();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    callback.onFinish();
                }
            }
        }, millis);
    }
}
