package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An ImageView that shows its picture cut to a circle (avatars).
 */
public class CircleImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private int borderSize;
    private float cornerX, cornerY;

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
        if (cornerX > 0 || cornerY > 0) {
            clip.addRoundRect(0, 0, getWidth(), getHeight(), cornerX, cornerY, Path.Direction.CW);
        } else {
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - borderSize, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }

    /** Cuts the picture to a rectangle with these rounded corners (dp) instead of a circle. */
    /** The same as setCornerRadius. */
    public void setRoundSize(int x, int y) {
        setCornerRadius(x, y);
    }

    public void setCornerRadius(int x, int y) {
        float density = getResources().getDisplayMetrics().density;
        cornerX = x * density;
        cornerY = y * density;
        invalidate();
    }

    /** Leaves a ring of the given width (px) round the picture; the second size is kept for its callers. */
    public void setBorderSize(int borderSize, int borderPadding) {
        this.borderSize = borderSize;
        invalidate();
    }


    /** Draws a ring of the colour and width (px) around the picture. */
    public void setBorder(int color, int width) {
        android.graphics.drawable.GradientDrawable ring = new android.graphics.drawable.GradientDrawable();
        ring.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        ring.setStroke(width, color);
        setBackground(ring);
        setPadding(width, width, width, width);
    }
}
