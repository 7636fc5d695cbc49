package com.app.ui;

import android.content.DialogInterface;

/** A tap on a message dialog's button: which is 0 for the first (positive) button, 1 for the second. */
public interface DialogClickListener {
    void onClick(DialogInterface dialog, int which);
}
