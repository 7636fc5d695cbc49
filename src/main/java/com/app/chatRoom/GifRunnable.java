/*
 * Clears a finished seat GIF effect on the handler's thread. It marks the effect finished when the
 * seat is the user's own, empties the view, blanks the seat code and refreshes that seat, hides
 * the second background view, and then frees the GIF.
 */
package com.app.chatRoom;

import android.view.View;

import pl.droidsonroids.gif.GifDrawable;

class GifRunnable implements Runnable {
    final GifLoadCallback callback;
    final GifDrawable gif;

    GifRunnable(GifLoadCallback callback, GifDrawable gif) {
        this.callback = callback;
        this.gif = gif;
    }

    @Override
    public void run() {
        if (callback.liveSeat.isBySelf()) {
            callback.activity.effectFinished = true;
        }
        callback.view.setImageDrawable(null);
        callback.liveSeat.setCode("");
        callback.activity.seatAdapter.updateSeat(callback.position, callback.liveSeat);
        callback.activity.backgroundView2.setVisibility(View.GONE);
        // The drawable is detached from the view first, so the view no longer holds it when it is
        // recycled; the check keeps a GIF from being recycled twice.
        if (gif != null && !gif.isRecycled()) {
            gif.recycle();
        }
    }
}
