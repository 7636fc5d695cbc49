/*
 * Clips a Picasso image so that only the corners chosen by an ImageTransform value are rounded.
 * transform paints the source through a clamped BitmapShader into a same-size ARGB_8888 bitmap,
 * along a rounded-rectangle path whose per-corner radii come from the corner type. key identifies
 * the result by radius and corner type.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

import lib.common.image.transform.ImageTransform;

/**
 * 按圆角类型只把指定的角裁成圆角
 */
public class CornerTransformation implements Transformation {

    private final int radius;
    private final ImageTransform cornerType;

    public CornerTransformation(int radius, ImageTransform cornerType) {
        this.radius = radius;
        // A null corner type falls back to ALL, so transform and key never see null.
        this.cornerType = cornerType != null ? cornerType : ImageTransform.ALL;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // addRoundRect with a float array takes a radius for each corner, so corners that get zero
        // stay square.
        path.addRoundRect(new RectF(0, 0, width, height), cornerType.radii(radius), Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        // The source is recycled because a new bitmap is returned, as Picasso's Transformation
        // contract asks.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so radius and type must both appear or different clips would
        // share one cached bitmap.
        return "corner(radius=" + radius + ", type=" + cornerType.name() + ")";
    }
}
