/*
 * Draws three translucent stroked circles about the centre whose radii grow with a shared phase
 * and wrap to zero. It schedules a redraw every 30 ms, so the rings keep spreading.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread out from the centre (behind the avatar while a match is sought).
 */
public class SpreadView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float phase;

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0x66FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            // The rings are a third of a cycle apart. At phase 0.5 their radii are 0.5, 0.83 and
            // 0.17 of max.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * ((phase + i / 3f) % 1f), paint);
        }
        phase = (phase + 0.01f) % 1f;
        postInvalidateDelayed(30);
    }
}
