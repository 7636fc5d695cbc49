package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.activity.WebActivity;
import com.app.model.protocol.SignBoxP;
import com.app.test.AppDriver;
import com.app.yuewangame.dialog.TeenagersModeDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 87: the teenager-mode prompt opens the parent monitor page. No screen of the app shows the
 * prompt yet, so the test shows it over the home screen as a screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenagersModeDialogTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        app.launch(null);
        app.tap("img_sing_close");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void thePromptOpensTheParentMonitorPage() {
        JsonObject info = new JsonObject();
        info.addProperty("parent_monitor_content", "为呵护未成年人健康成长，暖暖推出了青少年模式");
        info.addProperty("parent_monitor_url", "/m/users/parent_monitor");
        new TeenagersModeDialog(app.current()).show(new Gson().fromJson(info, SignBoxP.class));
        app.settle();
        assertEquals("为呵护未成年人健康成长，暖暖推出了青少年模式", ((android.widget.TextView) app.find("tv_content")).getText().toString());
        app.tap("tv_teenagers_mode");
        assertTrue(app.describe(), app.current() instanceof WebActivity);
    }
}
