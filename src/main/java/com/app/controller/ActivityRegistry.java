package com.app.controller;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the web screen that is open, so the app can reach it until it unregisters. */
public class ActivityRegistry {
    private static final ActivityRegistry instance = new ActivityRegistry();
    private WeakReference<Activity> activity;

    public static ActivityRegistry getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void unregister() {
        activity = null;
    }
}
