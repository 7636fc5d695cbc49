package com.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.app.controller.AppControllerFacade;
import com.app.test.AppDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 89: a push notice reaches the running app, is reported, and opens its link. */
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
        WebView web = (WebView) ((android.view.ViewGroup) app.current().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.server.baseUrl() + "/m/notices/77", shadowOf(web).getLastLoadedUrl());
        JsonObject report = app.server.table("push_reports").get(0).getAsJsonObject();
        assertEquals(1001, report.get("user_id").getAsInt());
        assertEquals("1", report.get("push_id").getAsString()); // the first push
    }
}
