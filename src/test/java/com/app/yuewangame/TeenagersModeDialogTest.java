/*
 * Takes a new account from first start to home. WeChat sign-in makes the account, txt_skip and
 * tv_jump pass the new-user steps, and back closes the day's sign-in so that the teenager-mode
 * prompt is on top. The prompt's tv_teenagers_mode opens WebActivity at the server's parent
 * monitor page.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.activity.WebActivity;
import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new account's home screen shows the teenager-mode prompt, which opens the parent monitor page. */
@RunWith(RobolectricTestRunner.class)
public class TeenagersModeDialogTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void thePromptOpensTheParentMonitorPage() {
        app.launch(null);
        app.tap("btn_agree");
        app.tap("button1");
        app.tap("txt_login_wechat"); // a new account
        app.tap("txt_skip");
        app.tap("tv_jump");
        app.back(); // the day's sign-in
        // The prompt's opening line is the second visible string on the screen.
        assertTrue(app.describe(), AppDriver.visibleText(app.screen()).get(1).startsWith("为呵护未成年人健康成长"));
        app.tap("tv_teenagers_mode");
        assertTrue(app.current() instanceof WebActivity);
        assertEquals(app.server.baseUrl() + "/m/users/parent_monitor", app.loadedPage());
    }
}
