package com.app.util;

import android.app.Activity;
import android.content.Context;

import com.app.model.RuntimeData;

/**
 * About the app's screens.
 */
public class ActivityUtil {
    /** The class name of the screen on top; empty when none is shown. */
    public static String getTopActivityName(Context context) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        return activity == null ? "" : activity.getClass().getName();
    }
}
