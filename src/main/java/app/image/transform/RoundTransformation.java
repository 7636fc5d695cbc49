/*
 * Cuts the largest centred circle out of a Picasso image into a square bitmap whose side is the
 * source's shorter side.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * 从图片中间裁出最大的圆形
 */
public class RoundTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the middle of the source sits under the square; for a 300x200
        // source, size is 200 and the shift is (-50, 0).
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // The circle is centred in the square and touches its edges, so for size 200 it has centre
        // (100, 100) and radius 100.
        float r = size / 2f;
        new Canvas(result).drawCircle(r, r, r, paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // No parameters, so one constant key serves every use.
        return "round";
    }
}
