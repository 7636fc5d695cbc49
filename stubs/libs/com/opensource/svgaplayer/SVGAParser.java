// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer; not served): reading an animation is not done; every source gives a 2-second animation.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        main.post(() -> callback.onComplete(new SVGAVideoEntity(30, 15)));
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        main.post(() -> callback.onComplete(new SVGAVideoEntity(30, 15)));
    }
}
