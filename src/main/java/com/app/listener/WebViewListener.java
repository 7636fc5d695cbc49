package com.app.listener;

import java.util.List;

/** What the web screen hears: the page's status (4 = wants to close) and the voice channel's volumes. */
public interface WebViewListener {
    boolean onWebViewStatus(int what);

    void onAudioVolumeIndication(List<Integer> statuses);
}
