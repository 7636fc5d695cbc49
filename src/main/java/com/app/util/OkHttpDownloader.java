package com.app.util;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Picasso 下载器：通过给定的 OkHttpClient 拉取图片
 */
public class OkHttpDownloader implements Downloader {

    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response load(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    @Override
    public void shutdown() {
        // The client is shared (PicassoImageLoader keeps it), so its cache stays open, as in Picasso's OkHttp3Downloader.
    }
}
