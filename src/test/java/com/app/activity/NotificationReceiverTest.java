package com.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.controller.AppControllerFacade;
import com.app.test.AppDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A push notice reaches the running app, is reported, and opens its link; a lost network is told. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        AppControllerFacade.getFormController().clearSession();
        app.signIn(1001);
        app.launch(null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void noticeOpensItsUrlAndIsReported() {
        app.push("url://m/notices/77");

        assertTrue(app.current() instanceof WebActivity);
        assertEquals(app.server.baseUrl() + "/m/notices/77", app.loadedPage());
        JsonObject report = app.server.table("push_reports").get(0).getAsJsonObject();
        assertEquals(1001, report.get("user_id").getAsInt());
        assertEquals("1", report.get("push_id").getAsString()); // the first push
    }

    /** A lost network is told (the system's connectivity broadcast); its return is not. */
    @Test
    public void aLostNetworkIsTold() {
        app.network(false);
        assertEquals("网络连接不可用", app.latestToast());
        int told = org.robolectric.shadows.ShadowToast.shownToastCount();
        app.network(true);
        assertEquals(told, org.robolectric.shadows.ShadowToast.shownToastCount());
    }
}
