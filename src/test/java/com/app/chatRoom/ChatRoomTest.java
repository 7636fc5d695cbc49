package com.app.chatRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.activity.CoreActivity;
import com.app.controller.user.RegistryHolder;
import com.app.controller.user.UserController;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.test.AppDriver;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    private AppDriver app;
    private final TestRouter router = new TestRouter();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        RegistryHolder.getInstance().setApiController(router);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Starts signed in as userId (on the home screen) and enters the room as a room row does. */
    private void enter(int userId, int roomId) {
        RuntimeData.getInstance().setSid(app.server.login(userId));
        UserController.getInstance().setUserDetail(new Gson().fromJson(app.server.find("users", userId), UserDetailP.class));
        MMKV.defaultMMKV().putBoolean("first_start", false);
        app.launch(null);
        UserForm form = new UserForm();
        form.room_id = roomId;
        router.gotoChatRoom((CoreActivity) app.current(), form);
        app.settle();
    }

    @Test
    public void enteringShowsTheRoomAndItsSeats() {
        enter(1001, 2001);
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
        List<String> text = AppDriver.visibleText(app.screen());
        assertTrue(text.toString(), text.contains("深夜电台"));
        assertTrue(text.toString(), text.contains("1号麦"));
        assertTrue(text.toString(), text.contains("8号麦"));
    }
}
