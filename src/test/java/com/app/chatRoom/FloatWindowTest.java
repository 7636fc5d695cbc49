package com.app.chatRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Minimising a room starts the float window service, whose window shows the room over other apps. */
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
        assertTrue(app.current() instanceof com.app.yuewangame.HomeActivity);
        app.tap("view_float_window"); // the window the service shows over other apps
        assertTrue(app.current() instanceof ChatRoomActivity);
        assertEquals(2001, ((com.app.form.UserForm) app.current().getIntent().getSerializableExtra("param")).room_id);
    }
}
