package com.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Counts through max items on the main thread: every period it moves to the next index (back to 0
 * after the last) and tells its callback, until stopped or the activity is gone.
 */
public class BroadcastTicker {
    public interface TickCallback {
        void onTick(int index, int length);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final TickCallback callback;
    private final int max;
    private int index;
    private long period;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (AppUtils.isActivityUnavailable(activity) || max <= 0) {
                return;
            }
            index = (index + 1) % max;
            callback.onTick(index, max);
            handler.postDelayed(this, period);
        }
    };

    public BroadcastTicker(int start, int max, Activity activity, TickCallback callback) {
        this.index = start;
        this.max = max;
        this.activity = activity;
        this.callback = callback;
    }

    /** The first tick after the longer of delay and period ms, then one every period ms. */
    public void start(long delay, long period) {
        this.period = period;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, Math.max(delay, period));
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
