/*
 * Replaces the container's children with one 20 dp square image per URL, each followed by a gap of
 * a quarter of that size, and loads each image through the given loader.
 */
package com.app.chatRoom.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import lib.common.image.ImageLoader;

/**
 * Shows a user's medals as a row of small pictures.
 */
public class MedalViewBinder {
    public static void bindMedals(Context context, LinearLayout container, List<String> urls, ImageLoader imageLoader) {
        container.removeAllViews();
        // At density 3 this gives 60-pixel medals with a 15-pixel right margin.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        for (String url : urls) {
            ImageView medal = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 4;
            container.addView(medal, params);
            imageLoader.displayImage(url, medal);
        }
    }
}
