package com.app.yuewangame.mode;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.chatRoom.ChatRoomActivity;
import com.app.chatRoom.ChatRoomTest;
import com.app.chatRoom.CpRoomActivity;
import com.app.controller.AppControllerFacade;
import com.app.controller.user.UserController;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.test.AppDriver;
import com.app.yuewangame.ThirdAuthActivity;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/** The app's router (RouterImpl): deep links into rooms, CP rooms, logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RouterImplTest {
    private AppDriver app;
    private String sid;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        sid = app.server.login(1001);
        RuntimeData.getInstance().setSid(sid);
        UserController.getInstance().setUserDetail(new Gson().fromJson(app.server.find("users", 1001), UserDetailP.class));
        MMKV.defaultMMKV().putBoolean("first_start", false);
        com.app.util.AppInitializer.getInstance().putLong("sign_in", System.currentTimeMillis()); // signed in today
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private List<String> text() {
        return AppDriver.visibleText(app.screen());
    }

    @Test
    public void deepLinkWithASessionEntersItsRoom() {
        app.launch("nuannuan://open?room_id=2001");
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
        assertTrue(text().toString(), text().contains("深夜电台"));
    }

    /** Job 38: a room of type 2 on the home screen opens the CP room with its seats. */
    @Test
    public void cpRoomOpensFromItsRowWithItsSeats() {
        app.launch(null);
        ChatRoomTest.tapRoomRow(app, "一起K歌吧");
        assertTrue(app.describe(), app.current() instanceof CpRoomActivity);
        assertTrue(text().toString(), text().contains("一起K歌吧"));
        assertTrue(text().toString(), text().contains("1号麦"));
    }

    /** Job 11: the logout link (as a settings page sends it) ends the session and returns to sign-in. */
    @Test
    public void logoutLinkEndsTheSessionAndReturnsToSignIn() {
        app.launch(null);
        AppControllerFacade.getAppController2().openUrl("app://users/logout");
        app.settle();
        assertTrue(app.describe(), app.current() instanceof ThirdAuthActivity);
        assertNull(app.server.user(sid));
    }
}
