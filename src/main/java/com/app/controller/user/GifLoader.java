/*
 * Static helpers that put animated images into a GifImageView or hand them to a callback. URLs
 * ending in ".gif" are decoded by a GifDecodeTask, whose listener delivers the GifDrawable; other
 * URLs go through ImageLoader. The context overloads only show a bundled loading drawable.
 */
package com.app.controller.user;

import lib.common.image.ImageLoader;

import android.content.Context;

import com.app.controller.DataCallback;
import com.sohu.nuannuan.R;
import com.app.utils.GifDecodeTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifLoader {

    private static GifLoader instance = null;

    /**
     * The suffix check is case-sensitive: "a.gif" is decoded as an animation, while "a.GIF" or
     * "a.png" is handed to ImageLoader as a still image.
     */
    public static void showGif(String gift_image, final GifImageView image) {
        if (gift_image.endsWith(".gif")) {
            new GifDecodeTask(gift_image, new GifDecodeTask.GifLoadListener() {
                @Override
                public void onGifLoaded(GifDrawable drawable) {
                    image.setImageDrawable(drawable);
                }
            }).execute();
        } else {
            ImageLoader loader = new ImageLoader(0);
            loader.displayImage(gift_image, image);
        }
    }

    /**
     * Decodes whatever the URL points to, whatever its suffix, and passes the drawable to the
     * callback unchanged.
     */
    public static void load(String url, final DataCallback<GifDrawable> callback) {
        GifDecodeTask task = new GifDecodeTask(url, new GifDecodeTask.GifLoadListener() {
            @Override
            public void onGifLoaded(GifDrawable drawable) {
                callback.dataCallback(drawable);
            }
        });
        task.execute("");
    }

    /** Shows the loading animation in the view. */
    public static void load(Context context, GifImageView view) {
        view.setImageResource(com.sohu.nuannuan.R.drawable.gif_loading);
    }

    public static void loadGif(Context context, GifImageView view) {
        load(context, view);
    }
}
