package com.app.activity;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * The base of the screens that need no presenter of their own.
 */
public abstract class SimpleCoreActivity extends CoreActivity {

    /** Lets the screen's content run under a transparent status bar. */
    protected void setTransparentStatusbar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
