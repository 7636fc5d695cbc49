package framework.core.util;

import android.app.Activity;

/**
 * Sizes of the screen.
 */
public class ScreenUtil {
    /** The width of the activity's display in pixels. */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
