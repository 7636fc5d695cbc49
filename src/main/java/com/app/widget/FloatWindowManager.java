/*
 * Shows one floating bubble over other apps that reopens a room when tapped, kept in the single
 * instance from getInstance. init must run first, because show and destroy both use the
 * Application and WindowManager it stores. show removes any earlier bubble through destroy, adds a
 * new circular picture, and records it in window. A tap starts aClass in a new task, passing a
 * UserForm that carries the room id under "param".
 */
package com.app.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.form.UserForm;
import com.sohu.nuannuan.R;

import lib.common.image.ImageLoader;

/**
 * The minimised room's window over other apps (it needs the overlay permission): the room's
 * picture; a tap opens the room screen (aClass) on the room again.
 */
public class FloatWindowManager {
    /**
     * Created lazily; getInstance is synchronized so two threads cannot each create one.
     */
    private static FloatWindowManager instance;
    private Application app;
    private WindowManager windowManager;
    private View window;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public void init(Application app) {
        this.app = app;
        windowManager = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
    }

    public void show(String avatar, final int roomId, final Class<? extends Activity> aClass) {
        // Removing the old bubble first means a second show replaces it rather than stacking two.
        destroy();
        // On API 23 and later, without the overlay permission the method returns with no bubble
        // shown and window left null.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(app)) {
            return;
        }
        ImageView view = new CircleImageView(app);
        view.setId(R.id.view_float_window);
        new ImageLoader(0).displayImage(avatar, view, R.drawable.img_room_float);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm form = new UserForm();
                form.room_id = roomId;
                Intent intent = new Intent(app, aClass).putExtra("param", form);
                // The intent is started from the Application context, not an Activity, so Android
                // requires FLAG_ACTIVITY_NEW_TASK.
                app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // The size is 140 by 140 pixels. TYPE_APPLICATION_OVERLAY is required from API 26, with
        // TYPE_PHONE before it. FLAG_NOT_FOCUSABLE leaves key input to the screen underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(140, 140,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        // With BOTTOM gravity, y counts up from the bottom edge, so the bubble sits 300 pixels
        // above it.
        params.y = 300;
        windowManager.addView(view, params);
        window = view;
    }

    public void destroy() {
        // The null check makes destroy harmless when nothing is shown or when it is called twice.
        if (window != null) {
            windowManager.removeView(window);
            window = null;
        }
    }
}
