/*
 * Shows a short toast through one lazily made shared instance, and skips null or empty text so
 * that no blank toast appears.
 */
package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short messages to the user.
 */
public class ToastHelper {
    private static ToastHelper instance;

    /**
     * Synchronized so that two threads calling at the same first moment cannot each make an
     * instance.
     */
    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void showToast(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
