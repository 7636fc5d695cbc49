package com.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback once after a delay on the main thread: onStart at once, onFinish when the time is up.
 */
public class DelayTask {
    public interface DelayCallback {
        void onStart();

        void onFinish();

        void onCancel();
    }

    public static void start(Context context, long delayMs, final DelayCallback callback) {
        callback.onStart();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        }, delayMs);
    }
}
