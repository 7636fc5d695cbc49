/*
 * Drives the FloatWindowManager singleton. The service initialises the manager with the
 * application when created, and each start command shows a floating window from the avatar URL,
 * room id and class in the "data" UserForm extra. The manager is destroyed when the service ends.
 */
package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.app.form.UserForm;
import com.app.widget.FloatWindowManager;

public class FloatWindowService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        FloatWindowManager.getInstance().init(getApplication());
    }

    @Override
    public void onDestroy() {
        FloatWindowManager.getInstance().destroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent!=null) {
            UserForm data = (UserForm) intent.getSerializableExtra("data");
            FloatWindowManager.getInstance().show(data.avatar_url, data.room_id, data.aClass);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
