package com.app.widget;

import android.text.TextPaint;

import com.app.model.RuntimeData;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.Map;

/**
 * Plays a gift's SVGA animation with the sender's and receiver's pictures and names put into it.
 */
public class GiftManager {
    /** The receiver "picture" of a gift sent to every seat. */
    public static final String ALLSEAT = "allseat";
    private static GiftManager instance;

    public static synchronized GiftManager getIntance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    /** Plays the SVGA animation name (at url) in the view as it is, with nothing put in its slots. */
    public void showLocalGift(SVGAImageView view, String name, String url) {
        showLocalGift(view, name, url, new java.util.HashMap<>(), new java.util.HashMap<>(), false, null);
    }

    /**
     * images and texts map the animation's slots (sender_avatar, sender_nickname ...) to what is
     * put there.
     */
    public void showLocalGift(final SVGAImageView view, String name, String url, final Map<String, String> images,
                              final Map<String, String> texts, boolean withSound, String musicUrl) {
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamic = new SVGADynamicEntity();
                for (Map.Entry<String, String> e : images.entrySet()) {
                    dynamic.setDynamicImage(e.getValue(), e.getKey());
                }
                for (Map.Entry<String, String> e : texts.entrySet()) {
                    dynamic.setDynamicText(e.getValue(), new TextPaint(), e.getKey());
                }
                view.setVideoItem(videoItem, dynamic);
                view.startAnimation();
            }

            @Override
            public void onError() {
                view.stopAnimation();
            }
        };
        SVGAParser parser = new SVGAParser(view.getContext());
        try {
            parser.decodeFromURL(new URL(RuntimeData.getInstance().getURL(url)), completion);
        } catch (Exception e) {
            parser.decodeFromAssets(name, completion);
        }
    }


    /** Plays an animation of the app's assets, its slots filled from images and texts. */
    public void showLocalGiftFromAssets(final SVGAImageView view, String name, final Map<String, String> images,
                                        final Map<String, String> texts, boolean withSound) {
        new SVGAParser(view.getContext()).decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamic = new SVGADynamicEntity();
                for (Map.Entry<String, String> e : images.entrySet()) {
                    dynamic.setDynamicImage(e.getValue(), e.getKey());
                }
                for (Map.Entry<String, String> e : texts.entrySet()) {
                    dynamic.setDynamicText(e.getValue(), new TextPaint(), e.getKey());
                }
                view.setVideoItem(videoItem, dynamic);
                view.startAnimation();
            }

            @Override
            public void onError() {
                view.stopAnimation();
            }
        });
    }
}
