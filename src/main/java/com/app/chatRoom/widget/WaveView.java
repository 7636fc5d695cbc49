/*
 * Draws one ring that grows from 60% to 100% of half the smaller side while it fades, starting
 * over every 1.5 s. startAnimation records the start time, and each onDraw schedules the next
 * frame 40 ms later. The loop therefore runs until stopAnimation clears running.
 */
package com.app.chatRoom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circles spreading from the middle while someone speaks (around the host's avatar).
 */
public class WaveView extends View {
    private static final long PERIOD = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private boolean running;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(0xFFFFC857);
    }

    public void startAnimation() {
        // Calling start again while running keeps the first start time, so the ring does not jump.
        if (!running) {
            running = true;
            startTime = System.currentTimeMillis();
            invalidate();
        }
    }

    public void stopAnimation() {
        running = false;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // Example: 750 ms into a cycle gives part 0.5, which means alpha 127 and a radius of 0.8
        // times max.
        float part = ((System.currentTimeMillis() - startTime) % PERIOD) / (float) PERIOD;
        paint.setAlpha((int) (255 * (1 - part)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (0.6f + 0.4f * part), paint);
        postInvalidateDelayed(40);
    }
}
