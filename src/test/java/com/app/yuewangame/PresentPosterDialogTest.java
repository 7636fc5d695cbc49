package com.app.yuewangame;

import static org.junit.Assert.assertTrue;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.ChatRoomActivity;
import com.app.controller.ControllerLocator;
import com.app.model.protocol.bean.NewUserPrizeB;
import com.app.test.AppDriver;
import com.app.yuewangame.decorationmall.MallActivity;
import com.app.yuewangame.dialog.PresentPosterDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The new-user prize poster takes the user into the prize's room. No screen of the app shows
 * the poster yet, so the test shows it over a screen (the mall) as a screen would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PresentPosterDialogTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signInLoaded(1001, false);
        // the microphone was allowed before (the router asks for it before entering a room)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        app.launch(null);
        app.tap("img_sing_close");
        ControllerLocator.getAppController().goTo(MallActivity.class, null);
        app.settle();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void thePosterEntersThePrizesRoom() {
        JsonObject prize = new JsonObject();
        prize.addProperty("room_id", 2001);
        new PresentPosterDialog((YWBaseActivity) app.current(), new Gson().fromJson(prize, NewUserPrizeB.class)).show();
        app.settle();
        app.tap("imgView_present");
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
    }
}
