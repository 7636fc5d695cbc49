/*
 * Draws a light track over the whole view and, from the left, a bar whose width is current over
 * max, capped at full; each setter redraws.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The level progress bar: current experience out of what the next level needs.
 */
public class ProgressViewTest extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxCount = 1;
    private float currentCount;

    public ProgressViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFFEEEEEE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFFFF3D80);
        // The max is floored at 1 and the ratio capped at 1: current 30 of 120 fills a quarter,
        // and a max of 0 counts as 1.
        canvas.drawRect(0, 0, getWidth() * Math.min(1f, currentCount / Math.max(1f, maxCount)), getHeight(), paint);
    }
}
