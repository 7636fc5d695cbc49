/*
 * Paints a bitmap clipped to a circle by filling a circle with a shader built from that bitmap.
 * The drawable's intrinsic size is the bitmap's size. With `showAvatar` set, the constructor
 * decodes a default icon at 80% scale, and `draw` adds a shadow circle and places that icon at the
 * lower right. If the icon fails to decode, `draw` falls back to the plain circle.
 */
package com.app.yuewangame.game.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.app.hx.R;

public class CircleAvatarDrawable extends Drawable {

    private Bitmap bitmap;
    private Paint paint;
    private boolean showAvatar;
    private Bitmap scaledAvatar;


    public CircleAvatarDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP repeats edge pixels beyond the bitmap, but the circle drawn never extends past the
        // bitmap's size.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
    }

    public CircleAvatarDrawable(Context context, Bitmap bitmap, boolean showAvatar) {
        this(bitmap);
        this.showAvatar = showAvatar;
        if (showAvatar) {
            loadAvatar(context);
        }
    }

    private void loadAvatar(Context context) {

        // A null result leaves `scaledAvatar` null, and `draw` then takes the plain-circle branch
        // even when `showAvatar` is true.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_avatar_default);
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            float scale = 0.8f;//缩小比例
            matrix.postScale(scale, scale);
            // The matrix makes `createBitmap` return a copy at 0.8 of each dimension. For example,
            // 60×60 becomes 48×48.
            scaledAvatar = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }


    private static final int SHADOW_COLOR = 0xB2000000;
    private static final int SHADOW_OFFSET = 4;


    @Override
    public void draw(Canvas canvas) {
        if (showAvatar && scaledAvatar != null) {
            Paint paintShadow = new Paint();
            paintShadow.setAntiAlias(true);
            paintShadow.setColor(SHADOW_COLOR);
            // The shadow circle is offset 4 px right and down and has a radius 4 px larger than
            // the avatar circle, so it shows as a ring.
            canvas.drawCircle(getIntrinsicWidth() / 2+4, getIntrinsicHeight() / 2+4, getIntrinsicWidth() / 2+4, paintShadow);
            // The translation moves all later drawing 4 px, so the avatar circle lines up with the
            // shadow's centre.
            canvas.translate(4, 4);
            canvas.drawCircle(getIntrinsicWidth() / 2, getIntrinsicHeight() / 2, getIntrinsicWidth() / 2, paint);

            Rect src = new Rect(0, 0, scaledAvatar.getWidth(), scaledAvatar.getHeight());
            // The badge's bottom-right corner is set 8 px past the intrinsic size, on top of the 4
            // px translation. For example, a 50×50 avatar with a 20×20 badge gets dst (38, 38, 58,
            // 58).
            Rect dst = new Rect(getIntrinsicWidth() - scaledAvatar.getWidth()+8,
                    getIntrinsicHeight() - scaledAvatar.getHeight()+8,
                    getIntrinsicWidth()+8,
                    getIntrinsicHeight()+8);
            Paint paintDst = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintDst.setFilterBitmap(true);
            paintDst.setDither(true);
            canvas.drawBitmap(scaledAvatar, src, dst, paintDst);
        } else {
            canvas.drawCircle(getIntrinsicWidth() / 2, getIntrinsicHeight() / 2, getIntrinsicWidth() / 2, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The corners outside the circle stay transparent, so the result is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
