/*
 * Draws a drawable inside text, shifted vertically to sit centred on the surrounding text. Both
 * `draw` and `getSize` obtain the drawable through `resolveDrawable`, which holds it only weakly.
 * `getSize` reports the drawable's width but keeps the text's own line metrics.
 */
package com.app.yuewangame.game.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 图片居中
 */
public class CenteredImageSpan extends ImageSpan {

    private WeakReference<Drawable> cachedDrawable;

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    /**
     * Reuses the weakly held drawable until it has been cleared, then fetches it again from
     * `getDrawable` and re-caches it, so callers always get a non-null-reference attempt.
     */
    private Drawable resolveDrawable() {
        Drawable d = null;
        if (cachedDrawable != null) {
            d = cachedDrawable.get();
        }
        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }
        return d;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = resolveDrawable();
        canvas.save();
        int height = b.getIntrinsicHeight();
        int fontAscent = paint.getFontMetricsInt().ascent;
        int fontDescent = paint.getFontMetricsInt().descent;
        // Places the drawable's bottom on the line bottom, then shifts it down by half of
        // (drawable height minus text height, descent − ascent). Example: bottom 100, bounds
        // bottom 40, height 40, ascent −30, descent 8 gives 100 − 40 + (40 − 38) / 2 = 61.
        int transY = bottom - b.getBounds().bottom
                + (height - fontDescent + fontAscent) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = resolveDrawable();
        Rect rect = d.getBounds();
        // Copies the paint's metrics, so the line keeps the text's ascent and descent instead of
        // growing to fit the drawable.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        // The width is the bounds' right edge, which equals the width only when the bounds start
        // at left 0, as callers here set them.
        return rect.right;
    }
}
