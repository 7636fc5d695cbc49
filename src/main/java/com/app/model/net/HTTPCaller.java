/*
 * Sends GET and form POST requests through one OkHttp client with 20 second timeouts and turns
 * each answer into an object of the caller's class with a Gson built per class. OkHttp runs the
 * call on its own thread. send counts the call as pending, and deliver posts the result to the
 * main thread, or null after a network failure or an unreadable body; there the count drops just
 * before the callback runs. download streams a file to disk and reports progress and completion
 * through the same main-thread Handler.
 */
package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import com.app.controller.DataCallback;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

/**
 * Makes HTTP requests off the main thread and hands the JSON answer, read into the given class, to
 * the callback on the main thread; the callback gets null when the server could not be reached or
 * its answer could not be read.
 */
public class HTTPCaller {
    private static HTTPCaller instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    /**
     * One Gson per answer class, built on first use by reader and reused afterwards.
     */
    private final Map<Class<?>, Gson> readers = new java.util.concurrent.ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Rises when a request is queued and falls on the main thread right before its callback, so it
     * also counts answers still waiting in the Handler queue.
     */
    private final AtomicInteger pending = new AtomicInteger();

    public static synchronized HTTPCaller Instance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    /** How many requests have not been answered yet. */
    public int getPendingCount() {
        return pending.get();
    }

    public <T> void get(Class<T> type, String url, DataCallback<T> callback) {
        send(new Request.Builder().url(url).get().build(), type, callback);
    }

    public <T> void post(Class<T> type, String url, List<NameValuePair> params, DataCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        // params must not be null; each pair becomes one url-encoded form field, in list order.
        for (NameValuePair pair : params) {
            body.add(pair.getName(), pair.getValue());
        }
        send(new Request.Builder().url(url).post(body.build()).build(), type, callback);
    }

    private <T> void send(Request request, final Class<T> type, final DataCallback<T> callback) {
        pending.incrementAndGet();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                try {
                    // The body is read whatever the HTTP status, so an error answer that is valid
                    // JSON of the type is still delivered; a null body or bad JSON lands in the
                    // catch.
                    result = reader(type).fromJson(response.body().string(), type);
                } catch (Exception e) {
                    // an answer that is not the expected JSON counts as no answer
                } finally {
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    private <T> void deliver(final DataCallback<T> callback, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pending.decrementAndGet();
                if (callback != null) {
                    callback.dataCallback(result);
                }
            }
        });
    }

    /** Saves the file at url to path, telling the listener on the main thread how far it got. */
    public void download(String url, final String path, Map<String, String> headers, final ProgressUIListener listener) {
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status writes no file and goes straight to onUIProgressFinish, the
                // same call that ends a successful download, so the listener is not told which
                // happened.
                if (!response.isSuccessful()) {
                    response.close();
                    finish(listener);
                    return;
                }
                // contentLength is -1 when the server sends no length, which makes the fraction
                // below 0.
                final long total = response.body().contentLength();
                final long start = System.currentTimeMillis();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(new File(path))) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final long now = done;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Elapsed time is floored at 1 ms to avoid dividing by zero; e.g.
                                // 4096 bytes after 2000 ms gives 2048 bytes per second, and with
                                // total 8192 a fraction of 0.5.
                                float seconds = Math.max(1, System.currentTimeMillis() - start) / 1000f;
                                listener.onUIProgressChanged(now, total, total > 0 ? (float) now / total : 0, now / seconds);
                            }
                        });
                    }
                } finally {
                    response.close();
                    // finish runs after the last read, also when reading or writing threw, and
                    // listener must be non-null because it is called unconditionally.
                    finish(listener);
                }
            }
        });
    }

    private void finish(final ProgressUIListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUIProgressFinish();
            }
        });
    }

    /**
     * The Gson that reads answers of this type. A class that declares a field of a superclass
     * again (GiftInfoP and GiftBackP their own pay_url) is read into its own field.
     */
    private Gson reader(final Class<?> type) {
        Gson reader = readers.get(type);
        if (reader == null) {
            final java.util.Map<String, Class<?>> declared = new java.util.HashMap<>();
            // Walks from the requested class up to Object; the first class met for a name is the
            // most derived one declaring it.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (!declared.containsKey(f.getName())) {
                        declared.put(f.getName(), c);
                    }
                }
            }
            reader = new com.google.gson.GsonBuilder().setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
                    Class<?> owner = declared.get(f.getName());
                    // Skips a field when a subclass of its declaring class redeclares the name,
                    // e.g. BaseProtocol.pay_url under GiftInfoP, so Gson reads the subclass field
                    // and does not reject the class for two JSON fields of one name.
                    return owner != null && owner != f.getDeclaringClass() && f.getDeclaringClass().isAssignableFrom(owner);
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();
            readers.put(type, reader);
        }
        return reader;
    }
}
