package com.app.yuewangame;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.test.AppDriver;
import com.tencent.mmkv.MMKV;

/**
 * Starts the app with a stored session (Splash goes to HomeActivity) and opens a social screen
 * from there with the app's own goTo and the Form its callers pass, for the screens whose
 * callers (MineFragment, room seats, the router) are not in the build yet.
 */
final class SocialScreens {
    private SocialScreens() {
    }

    static void open(AppDriver app, int userId, Class<? extends Activity> screen, Form form) {
        RuntimeData.getInstance().setSid(app.server.login(userId));
        MMKV.defaultMMKV().putBoolean("first_start", false);
        app.launch(null);
        ((CoreActivity) app.current()).goTo(screen, form);
        app.settle();
        assertTrue(app.current().getClass().getName(), screen.isInstance(app.current()));
    }
}
