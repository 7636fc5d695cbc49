package com.app.chatRoom.views.gifdoublehit;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * How a combo gift row comes in: it slides in from the left.
 */
public class CustomGiftAnim {
    public void comeIn(View row) {
        ObjectAnimator.ofFloat(row, "translationX", -row.getResources().getDisplayMetrics().widthPixels, 0f)
                .setDuration(300).start();
    }
}
