package com.app.chatRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.app.service.FloatWindowService;
import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Job 90: minimising a room starts the float window service, whose window shows the room over other apps. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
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
    public void minimisingStartsTheFloatWindowAndItsTapReturnsToTheRoom() {
        app.signInLoaded(1002, true);
        app.launch(null);
        ChatRoomTest.tapRoomRow(app, app.server.find("rooms", 2001).get("name").getAsString());
        app.tap("img_live_top_left");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1).get();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(wm);
        java.util.List<View> views = new java.util.ArrayList<>(windows.getViews());
        View window = views.get(views.size() - 1);
        window.performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2001, ((com.app.form.UserForm) back.getSerializableExtra("param")).room_id);
        service.onDestroy();
        assertTrue(windows.getViews().size() < views.size());
    }
}
