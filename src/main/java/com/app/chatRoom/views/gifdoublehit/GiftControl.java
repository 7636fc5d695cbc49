/*
 * Shows combo gift rows in a LinearLayout, one TextView per gift key, found again by its tag so
 * that repeated hits update the same row. Each hit re-arms a main-thread Handler timer that
 * removes the row SHOW_MILLIS after its latest hit. showGift does nothing until setGiftLayout is
 * called, and in hide mode gifts are dropped, not queued.
 */
package com.app.chatRoom.views.gifdoublehit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.GiftNotifyB;

/**
 * The rows of combo gifts ("x 3, x 4 ..."): at most maxRows rows at once in the layout, a row per
 * gift key; a row goes away a few seconds after its last hit.
 */
public class GiftControl {
    private static final long SHOW_MILLIS = 3000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout layout;
    private int maxRows;
    private boolean hideMode;
    private CustomGiftAnim anim;

    public GiftControl(Context context) {
        this.context = context;
    }

    public GiftControl setGiftLayout(LinearLayout layout, int maxRows) {
        this.layout = layout;
        this.maxRows = maxRows;
        return this;
    }

    /** Whether rows are kept hidden. */
    public GiftControl setHideMode(boolean hideMode) {
        this.hideMode = hideMode;
        return this;
    }

    public GiftControl setCustomAnim(CustomGiftAnim anim) {
        this.anim = anim;
        return this;
    }

    public void showGift(GiftNotifyB gift) {
        if (layout == null || hideMode) {
            return;
        }
        // Gifts without a key are grouped by their id.
        String key = gift.getKey() == null ? String.valueOf(gift.getId()) : gift.getKey();
        TextView row = layout.findViewWithTag(key);
        if (row == null) {
            // When the layout is full, the oldest row, at index 0, makes way for the new one.
            if (layout.getChildCount() >= maxRows) {
                layout.removeViewAt(0);
            }
            row = new TextView(context);
            row.setTag(key);
            row.setTextColor(0xFFFFEB38);
            layout.addView(row);
            if (anim != null) {
                anim.comeIn(row);
            }
        }
        // The count shown is the largest of the end count, the hit count and 1. For example, 0 and
        // 0 give x1, and 5 and 3 give x5.
        int combo = Math.max(gift.getContinue_end_num(), Math.max(gift.getHitCombo(), 1));
        row.setText(gift.getSender_nickname() + " 送 " + gift.getUser_nickname() + " " + gift.getName() + " x" + combo);
        final View shown = row;
        // The token is the row's own tag object, the same instance on every hit for that row, so
        // the cancel below matches the removal posted by the previous hit.
        final Object token = row.getTag();
        handler.removeCallbacksAndMessages(token);
        // Posted with that token so the next hit can cancel it; as a result, the row goes 3000 ms
        // after its last hit.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                layout.removeView(shown);
            }
        }, token, android.os.SystemClock.uptimeMillis() + SHOW_MILLIS);
    }
}
