/*
 * Receives a decoded seat GIF, plays it in the seat's view, and schedules GifHideTask on the
 * activity handler to clear it once the seat's GIF duration has passed.
 */
package com.app.chatRoom;

import com.app.model.protocol.bean.LiveSeatB;
import com.app.utils.GifDecodeTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

class CpGifLoadCallback implements GifDecodeTask.GifLoadListener {
    final CpRoomActivity activity;
    final GifImageView imageView;
    final LiveSeatB seat;
    final int seatIndex;

    CpGifLoadCallback(CpRoomActivity activity, GifImageView imageView, LiveSeatB seat, int seatIndex) {
        this.activity = activity;
        this.imageView = imageView;
        this.seat = seat;
        this.seatIndex = seatIndex;
    }

    @Override
    public void onGifLoaded(GifDrawable gifDrawable) {
        // A null result shows nothing and schedules no hide task.
        if (gifDrawable != null) {
            gifDrawable.setLoopCount(10);
            this.imageView.setImageDrawable(gifDrawable);
            // The duration is in seconds, so 2.5 becomes 2500 ms.
            this.activity.handler.postDelayed(new GifHideTask(this), (long) (this.seat.getGifDuration() * 1000.0f));
        }
    }
}
