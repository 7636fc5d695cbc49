package app.core.util;

import android.content.Context;

/**
 * Sizes of the display.
 */
public class DisplayUtil {
    /** The display's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
