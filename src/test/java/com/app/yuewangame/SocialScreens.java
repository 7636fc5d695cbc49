package com.app.yuewangame;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.activity.CoreActivity;
import com.app.model.form.Form;
import com.app.test.AppDriver;

/**
 * Starts the app with a stored session (Splash goes to HomeActivity) and opens a social screen
 * from there with the app's own goTo and the Form its callers (MineFragment, room seats, the
 * router) pass: the test's short way to the screen, without walking the caller's path.
 */
final class SocialScreens {
    private SocialScreens() {
    }

    /** A screen by name. */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no screen " + name, e);
        }
    }

    static void open(AppDriver app, int userId, Class<? extends Activity> screen, Form form) {
        com.app.controller.AppControllerFacade.getFormController().clearSession(); // no user of an earlier test
        app.signIn(userId);
        app.launch(null);
        // the signed-in user's details, as the home screen loads them at start
        com.app.controller.AppControllerFacade.getFormController().fetchUserDetailAll(null);
        app.settle();
        ((CoreActivity) app.current()).goTo(screen, form);
        app.settle();
        assertTrue(app.current().getClass().getName(), screen.isInstance(app.current()));
    }
}
