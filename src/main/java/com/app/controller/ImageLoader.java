/*
 * Declares how images are put into ImageView targets and how bitmaps are produced. Display calls
 * return nothing, and the variants that take a DataCallback<Boolean> report their outcome through
 * it. loadBitmap hands its bitmap to a callback, while loadLocalBitmap and blurBitmap return a
 * Bitmap directly.
 */
package com.app.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import lib.common.image.transform.ImageTransform;

//加载网络图片
public interface ImageLoader {
    //转换成位图
    public Bitmap loadLocalBitmap(String url);

    //通过URL显示图片
    public void displayImage(String url, ImageView imageLoader);

    //剪切大图为圆形
    public void displayRounded(String url, ImageView imageLoader, int radius, DataCallback<Boolean> callback);

    //剪切大图为圆形加边框
    public void displaySized(String url, ImageView imageLoader, int radius, int imgMask, DataCallback<Boolean> callback);

    public void displayCached(String url, ImageView imageLoader, boolean isCache);

    public void clearImage(String url, ImageView imageLoader);

    //图片模糊化
    public Bitmap blurBitmap(Context context, Bitmap sentBitmap, int radius);

    /**
     * The parameter named callback is the ImageTransform; the completion callback is the one named
     * listener.
     */
    public void displayTransformed(String url, ImageView imageLoader, int load, ImageTransform callback, int radius, DataCallback<Boolean> listener);

    public void displayWithCallback(final String url, final ImageView imageLoader, final boolean scale, final DataCallback<Boolean> backCall);

    public void loadBitmap(String url, final DataCallback<Bitmap> callback);

    public void displayImage(String url, ImageView imageLoader, boolean isResize, int load, DataCallback<Boolean> listener);
}
