package com.app.model;

import android.app.Activity;

/** The app's own screens the framework starts by itself: the start screen, when the app is not running. */
public class ActivityConfig {
    public Class<? extends Activity> startActivity;
}
