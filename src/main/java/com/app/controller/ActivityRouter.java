package com.app.controller;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.model.RuntimeData;
import com.app.model.form.Form;

/**
 * Tells the running screens about an event: the intent goes out as a local broadcast, with the
 * form as its "param" extra. Also opens web pages for them.
 */
public class ActivityRouter {
    private static ActivityRouter instance;

    public static synchronized ActivityRouter getInstance() {
        if (instance == null) {
            instance = new ActivityRouter();
        }
        return instance;
    }

    public void sendIntent(Intent intent, Form form) {
        if (form != null) {
            intent.putExtra("param", form);
        }
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    /** Opens a page of the server (m/...) or a full address in the web screen; the flag is kept for the callers. */
    public void openWebPage(String url, boolean flag) {
        ControllerLocator.getAppController().openUrl(url);
    }
}
