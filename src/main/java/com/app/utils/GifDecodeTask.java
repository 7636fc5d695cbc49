/*
 * Loads an animated GIF in the background. execute hands a job to a shared cached thread pool,
 * which resolves url through RuntimeData.getURL and reads the whole response into memory. The job
 * then builds a GifDrawable from those bytes and posts it to the listener on the main thread. A
 * network or decoding failure is only logged, so for that load the listener is not called.
 */
package com.app.utils;

import android.os.Handler;
import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Downloads a GIF (a server path or a full address) off the main thread and hands the drawable
 * to the listener on the main thread; nothing is handed on when it cannot be loaded.
 */
public class GifDecodeTask {
    public interface GifLoadListener {
        void onGifLoaded(GifDrawable drawable);
    }

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private final String url;
    private final GifLoadListener listener;

    public GifDecodeTask(String url, GifLoadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void execute(String... params) {
        // Made on the calling thread but bound to the main looper, so the post below reaches the
        // main thread whichever thread calls execute.
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(RuntimeData.getInstance().getURL(url)).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // read gives -1 at the end of the stream, and the loop stops on any result
                    // below 1.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    final GifDrawable drawable = new GifDrawable(out.toByteArray());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGifLoaded(drawable);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.error("GifDecodeTask", "cannot load " + url + ": " + e);
                }
            }
        });
    }
}
