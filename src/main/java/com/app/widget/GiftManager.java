package com.app.widget;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Plays gift animations. An SVGA gift is known by its file name and address; the view plays it
 * once.
 */
public class GiftManager {
    private static GiftManager instance;

    public static synchronized GiftManager getIntance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    /** Plays the SVGA animation name (at url) in the view. */
    public void showLocalGift(SVGAImageView view, String name, String url) {
        view.setTag(url);
        view.startAnimation();
    }
}
