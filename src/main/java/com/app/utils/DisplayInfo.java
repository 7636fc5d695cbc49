package com.app.utils;

import android.content.res.Resources;

/**
 * The screen's size in pixels.
 */
public class DisplayInfo {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
