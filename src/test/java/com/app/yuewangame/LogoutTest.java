package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.controller.AppControllerFacade;
import com.app.model.RuntimeData;
import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging out, and a session that the server no longer knows. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The me tab's 退出登录 (app://users/logout) ends the session here and on the server: the next start asks to sign in. */
    @Test
    public void logoutEndsTheSessionAndTheNextStartShowsTheSignIn() {
        String sid = app.signIn(1001);
        app.launch(null);
        app.tap("img_sing_close");
        AppControllerFacade.getJsBridgeController().openUrl("app://users/logout");
        app.settle();
        assertTrue(app.describe(), app.current() instanceof ThirdAuthActivity);
        assertNull(app.server.user(sid));
        app.launch(null);
        assertTrue(app.describe(), app.current() instanceof ThirdAuthActivity);
    }

    /** The server answers -100 (请先登录) to a session it forgot: the app logs out to the sign-in screen. */
    @Test
    public void aSessionTheServerForgotLogsOut() {
        app.server.logout(app.signIn(1001));
        app.launch(null);
        assertTrue(app.describe(), app.current() instanceof ThirdAuthActivity);
        assertEquals("请先登录", app.latestToast());
        assertEquals("", RuntimeData.getInstance().getSid());
    }
}
