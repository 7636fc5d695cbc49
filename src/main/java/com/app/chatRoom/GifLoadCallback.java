/*
 * Listener for a seat's GIF effect. Once the GIF is loaded, it posts a GifRunnable on the
 * activity's handler to clear the effect after the seat's GIF duration. When the GIF ends on the
 * user's own seat, it marks the effect as finished on the activity.
 */
package com.app.chatRoom;

import com.app.model.protocol.bean.LiveSeatB;
import com.app.utils.GifLoadHelper;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

class GifLoadCallback implements GifLoadHelper.GifLoadListener {
    final ChatRoomActivity activity;
    final LiveSeatB liveSeat;
    final GifImageView view;
    final int position;

    GifLoadCallback(ChatRoomActivity activity, LiveSeatB liveSeat, GifImageView view, int position) {
        this.activity = activity;
        this.liveSeat = liveSeat;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onGifLoaded(GifDrawable gif) {
        // The duration is in seconds: 2.5 becomes 2500 ms, and the cast drops any fraction of a
        // millisecond.
        long duration = (long) (liveSeat.getGifDuration() * 1000.0F);
        activity.handler.postDelayed(new GifRunnable(this, gif), duration);
    }

    @Override
    public void onGifEnded() {
        if (liveSeat.isBySelf()) {
            activity.effectFinished = true;
        }
    }
}
