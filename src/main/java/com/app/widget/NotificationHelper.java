package com.app.widget;

import android.content.Context;

import com.app.model.RuntimeData;

/** Keeps the tally of the notices the app has had (AppConfig.notificationCount); the icon is the one notices show. */
public class NotificationHelper {
    private final int count;
    private final int iconResourceId;

    public NotificationHelper(Context context, int count, int iconResourceId) {
        this.count = count;
        this.iconResourceId = iconResourceId;
    }

    /** One more notice has come. */
    public void update() {
        RuntimeData.getInstance().getAppConfig().notificationCount = count + 1;
    }
}
