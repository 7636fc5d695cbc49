package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its picture cut to a circle (avatars).
 */
public class CircleImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private int borderSize;
    private float cornerRadius = -1;
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the view's size, in dp. */
    public void setImageSize(int width, int height) {
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        lp.width = Math.round(width * density);
        lp.height = Math.round(height * density);
        setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        if (cornerRadius >= 0) {
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        } else {
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - borderSize, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (border.getColor() != 0 && borderSize > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - borderSize / 2f, border);
        }
    }

    /** Leaves a ring of the given width (px) round the picture; the second size is kept for its callers. */
    public void setBorderSize(int borderSize, int borderPadding) {
        this.borderSize = borderSize;
        invalidate();
    }

    /** A ring of the colour and width (px) round the picture. */
    public void setBorder(int color, int width) {
        border.setColor(color);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(width);
        setBorderSize(width, 0);
    }

    /** Shows the picture as a rectangle with round corners (dp) instead of a circle. */
    public void setCornerRadius(int radius, int unused) {
        cornerRadius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }
}
