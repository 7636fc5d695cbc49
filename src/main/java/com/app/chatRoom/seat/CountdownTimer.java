/*
 * Wraps Android's CountDownTimer so that it starts itself on construction and forwards each tick
 * and the finish to a Callback. It also keeps the seat id so callers can tell timers apart.
 */
package com.app.chatRoom.seat;

import android.os.CountDownTimer;

/**
 * A countdown for one seat's effect (id: the seat), started when made.
 */
public class CountdownTimer extends CountDownTimer {
    public interface Callback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final int id;
    private final Callback callback;

    public CountdownTimer(int id, long millisInFuture, long countDownInterval, Callback callback) {
        super(millisInFuture, countDownInterval);
        this.id = id;
        this.callback = callback;
        // start is called last, after callback is set, because each tick calls it; callback must
        // not be null. cancel, inherited from the base class, stops the countdown.
        start();
    }

    public int getId() {
        return id;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        callback.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }
}
