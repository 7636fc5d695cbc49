/*
 * Shows a short toast through one eagerly made shared instance, passing any text, empty included,
 * straight to Toast.
 */
package com.app.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts through one shared instance.
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
