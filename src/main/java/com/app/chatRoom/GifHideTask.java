/*
 * Ends the seat GIF playback that CpGifLoadCallback scheduled.
 */
package com.app.chatRoom;

import android.view.View;

class GifHideTask implements Runnable {
    final CpGifLoadCallback callback;

    GifHideTask(CpGifLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only the user's own seat re-enables emoji sending; the seat code is cleared and the
        // adapter is refreshed at the same index.
        if (this.callback.seat.isBySelf()) {
            this.callback.activity.canSendEmoji = true;
        }
        this.callback.imageView.setImageDrawable(null);
        this.callback.seat.setCode("");
        this.callback.activity.seatAdapter.updateSeat(this.callback.seatIndex, this.callback.seat);
        this.callback.activity.backgroundView2.setVisibility(View.GONE);
    }
}
