package com.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A Glide transformation that blurs the picture (frosted glass): it is shrunk by the radius and
 * stretched back.
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / radius),
                Math.max(1, toTransform.getHeight() / radius), true);
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("blur" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * radius + 7;
    }
}
