/*
 * Rounds all four corners of a Picasso image by one radius, painting the source through a clamped
 * BitmapShader into a same-size ARGB_8888 bitmap.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * 四个角都裁成给定半径的圆角
 */
public class RadiusTransformation implements Transformation {

    private final int radius;

    public RadiusTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is used for both x and y, giving circular corners; the bitmap keeps its full
        // size, and pixels outside the corners stay transparent.
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // The source is recycled because a new bitmap is returned, as Picasso requires.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Includes the radius so that different radii get separate cache entries.
        return "radius(" + radius + ")";
    }
}
