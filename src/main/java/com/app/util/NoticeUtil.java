package com.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a notice to the user: the text as a toast, nothing when the text is empty.
 */
public class NoticeUtil {
    public static void show(Context context, String text, int duration) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
