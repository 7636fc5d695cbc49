/*
 * Gives the whole display's width and height in pixels from the system resources, so no Context is
 * needed; the class cannot be instantiated.
 */
package com.app.zxing.util;

import android.content.res.Resources;

/** The screen's size in pixels. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
