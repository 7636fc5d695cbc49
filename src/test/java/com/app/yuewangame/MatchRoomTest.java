/*
 * Starts random room matching as user 1001 by opening the hot tab's banner page and calling its
 * randomMatchGame JS function with "0,0", then checks the matching screen. Time moves forward
 * through the main looper's idleFor, ten seconds at a time, to cover the countdown and the
 * server's answer.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Random matching into a room, opened by a page's random match (its JS randomMatchGame): the
 * hot tab's banner page here.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchRoomTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        app.launch(null);
        app.tap("img_sing_close");
    }

    private void open() throws Exception {
        app.tap("rb_home_hot");
        app.tap("banner");
        app.js("randomMatchGame", "0,0");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theScreenCountsDownWhileTheRoomIsAskedForAndCancelLeavesIt() throws Exception {
        open();
        assertTrue(app.current() instanceof MatchRoomActivity);
        assertTrue(AppDriver.visibleText(app.screen()).toString().contains("匹配中，预计等待时间"));
        // After ten seconds of main-looper time the screen is still matching, so cancel can still
        // be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        app.settle();
        assertTrue(app.current() instanceof MatchRoomActivity);
        app.tap("btn_cancle");
        assertFalse(app.current() instanceof MatchRoomActivity);
    }

    /** With the microphone allowed, the room the server finds is entered through the room funnel. */
    @Test
    public void theRoomFoundIsEntered() throws Exception {
        // Granting RECORD_AUDIO before opening lets the found room be entered, while the cancel
        // test does not grant it.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Either room activity is accepted because the found room may be of either kind;
        // describe() names the current screen if the wait fails.
        app.waitUntil(() -> app.current() instanceof com.app.chatRoom.ChatRoomActivity || app.current() instanceof com.app.chatRoom.CpRoomActivity);
        assertTrue(app.describe(), app.current() instanceof com.app.chatRoom.ChatRoomActivity || app.current() instanceof com.app.chatRoom.CpRoomActivity);
    }
}
