/*
 * Fills its own area with translucent black and clears an oval where the target lies. setTarget
 * only stores the target and show only asks for a redraw, so onDraw does all the work on every
 * draw. The target's bounds arrive in window coordinates, and onDraw shifts them into this view's
 * coordinates before clearing.
 */
package com.app.chatRoom.views.newguide.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.app.chatRoom.views.newguide.materialshowcaseview.target.ShowcaseTarget;

/**
 * A dark layer over the screen with a hole around the target the guide explains.
 */
public class MaterialShowcaseView extends View {
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShowcaseTarget target;

    public MaterialShowcaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setTarget(ShowcaseTarget target) {
        this.target = target;
    }

    public void show(Activity activity) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(180, 0, 0, 0));
        if (target != null) {
            Rect bounds = target.getBounds();
            int[] own = new int[2];
            getLocationInWindow(own);
            // Example: a target at window (100, 300) with this view at window (0, 75) gives a hole
            // whose top-left is (100, 225).
            bounds.offset(-own[0], -own[1]);
            canvas.drawOval(bounds.left, bounds.top, bounds.right, bounds.bottom, clear);
        }
    }
}
