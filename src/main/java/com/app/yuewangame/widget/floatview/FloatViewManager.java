package com.app.yuewangame.widget.floatview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.chatRoom.ChatRoomActivity;
import com.app.chatRoom.CpRoomActivity;
import com.app.activity.CoreActivity;
import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.service.FloatWindowService;
import com.app.widget.CircleImageView;
import com.sohu.nuannuan.R;

import lib.common.image.ImageLoader;

/**
 * The room the user left without leaving it (minimised): its bubble stays over the other screens;
 * a tap on it enters the room again (the room funnel); FloatWindowService shows it over other apps.
 * updateFloatView(null) takes both away, and the room's screen, shown again, takes the window away.
 */
public class FloatViewManager {
    private static FloatViewManager instance;
    private UserForm form;
    private View bubble;
    private Application app;

    /** Follows the screens of the app it runs in. */
    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        Application app = (Application) RuntimeData.getInstance().getContext().getApplicationContext();
        if (instance.app != app) {
            app.registerActivityLifecycleCallbacks(instance.callbacks);
            instance.app = app;
        }
        return instance;
    }

    public void updateFloatView(UserForm form) {
        this.form = form;
        if (form == null) {
            remove();
            app.stopService(new Intent(app, FloatWindowService.class));
        }
    }

    /** Whether a room is kept in the bubble. */
    public boolean isShowing() {
        return bubble != null;
    }

    private void remove() {
        if (bubble != null && bubble.getParent() != null) {
            ((ViewGroup) bubble.getParent()).removeView(bubble);
        }
        bubble = null;
    }

    private void attach(final Activity activity) {
        remove();
        if (isRoom(activity)) { // the room shows again: its window over other apps goes
            app.stopService(new Intent(app, FloatWindowService.class));
        }
        if (form == null || FRuntimeData.getInstance().getFloatUserForm() == null || isRoom(activity)) {
            return;
        }
        ImageView view = new CircleImageView(activity);
        view.setId(R.id.view_room_float);
        new ImageLoader(0).displayImage(form.avatar_url, view, R.drawable.img_room_float);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppControllerFacade.getJsBridgeController().gotoChatRoom((CoreActivity) activity, form);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(140, 140, Gravity.END | Gravity.BOTTOM);
        params.bottomMargin = 300;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        bubble = view;
    }

    /** The room screens: the multi-seat room and the CP room. */
    private static boolean isRoom(Activity activity) {
        return activity instanceof ChatRoomActivity || activity instanceof CpRoomActivity;
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            attach(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // the room screen closed with the room kept (minimised): the room's window also shows over other apps
            if (isRoom(activity) && form != null && FRuntimeData.getInstance().getFloatUserForm() != null) {
                UserForm data = new UserForm();
                data.room_id = form.room_id;
                data.avatar_url = form.avatar_url;
                data.aClass = activity.getClass();
                app.startService(new Intent(app, FloatWindowService.class).putExtra("data", data));
            }
        }
    };
}
