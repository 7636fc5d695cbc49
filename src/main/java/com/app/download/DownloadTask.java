package com.app.download;

/**
 * A file download handed to the system download manager, kept by AppController.registerDownload.
 */
public class DownloadTask {
    public final String url;
    /** The id DownloadManager.enqueue gave the download. */
    public final long downloadId;

    public DownloadTask(String url, long downloadId) {
        this.url = url;
        this.downloadId = downloadId;
    }
}
