package com.app.utils;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Shows a GIF (a server path) in a view and tells the listener (may be null) when it is loaded
 * and when it has played.
 */
public class GifLoadHelper {
    public interface GifLoadListener {
        void onGifLoaded(GifDrawable gif);

        void onGifEnded();
    }

    public static void load(String url, final GifImageView view, final GifLoadListener listener) {
        new GifDecodeTask(url, new GifDecodeTask.GifLoadListener() {
            @Override
            public void onGifLoaded(GifDrawable drawable) {
                view.setImageDrawable(drawable);
                if (listener == null) {
                    return;
                }
                drawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        listener.onGifEnded();
                    }
                });
                listener.onGifLoaded(drawable);
            }
        }).execute("");
    }
}
