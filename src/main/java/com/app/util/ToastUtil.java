package com.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast (duration: Toast.LENGTH_SHORT or LENGTH_LONG).
 */
public class ToastUtil {
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
