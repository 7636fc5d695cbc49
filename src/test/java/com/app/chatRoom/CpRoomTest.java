package com.app.chatRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.ListView;

import java.util.List;

/** The CP room: room 2002, of type 2, entered from its row on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CpRoomTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Starts signed in as userId (on the home screen) and taps the CP room's row. */
    private void enter(int userId) {
        app.signInLoaded(userId, true);
        app.launch(null);
        ChatRoomTest.tapRoomRow(app, "一起K歌吧");
        assertTrue(app.describe(), app.current() instanceof CpRoomActivity);
    }

    private List<String> text() {
        return AppDriver.visibleText(app.screen());
    }

    /** The message shows in the room's chat list (the list below the seats, which start 300dp from the top). */
    @Test
    public void chatMessageShowsInTheRoom() {
        enter(1001);
        app.tap("imgb_chat");
        app.type("edt_room_input", "大家好");
        app.tap("btn_room_send");
        app.back();
        assertTrue(text().toString(), text().contains("大家好"));
    }

    private void tapSeat(int index) {
        ((android.widget.GridView) app.find("mgridview")).getChildAt(index).performClick();
        app.settle();
    }

    /** Who sits on the seat (index) of room 2002, as the server has it. */
    private int seatUser(int index) {
        final int[] user = new int[1];
        com.app.controller.AppControllerFacade.getFormController().fetchSeatInfo(200200 + index + 1, new com.app.controller.DataCallback<com.app.model.protocol.LiveSeatP>() {
            @Override
            public void dataCallback(com.app.model.protocol.LiveSeatP seat) {
                user[0] = seat.user_id;
            }
        });
        app.settle();
        return user[0];
    }

    /** An empty seat taken by a guest is theirs on the server and shows their name. */
    @Test
    public void aGuestTakesASeat() {
        enter(1001);
        // the room's background reaches under its transparent status bar
        assertEquals(android.graphics.Color.TRANSPARENT, app.current().getWindow().getStatusBarColor());
        tapSeat(0);
        assertEquals(1001, seatUser(0));
        assertTrue(text().toString(), text().contains("小鹿"));
    }

    /** A gift to the host is paid in diamonds and recorded; the room's gift banner shows it. */
    @Test
    public void aGiftToTheHostCostsDiamonds() {
        enter(1001);
        app.tap("img_room_gift");
        assertTrue(text().toString(), text().contains("送给 阿杰"));
        ListView list = (ListView) app.find("list_gifts");
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        app.settle();
        assertEquals(90, wallet(1001, "diamond"));
        assertEquals(5, app.server.table("received_gifts").size()); // the seed's four and this one
        app.back();
        app.waitUntil(() -> text().contains("小鹿阿杰玫瑰"));
        assertTrue(text().toString(), text().contains("小鹿阿杰玫瑰"));
    }

    private int wallet(int userId, String key) {
        return app.server.find("users", userId).get(key).getAsInt();
    }

    /** Leaving from the exit menu returns home; the server frees the seat and counts no member. */
    @Test
    public void leavingReturnsHomeAndTheServerForgetsTheMember() {
        enter(1001);
        tapSeat(0);
        app.tap("img_live_top_right");
        app.tap("btn_exit_room");
        assertTrue(app.describe(), app.current() instanceof com.app.yuewangame.HomeActivity);
        assertEquals(0, seatUser(0));
        final int[] members = {-1};
        com.app.controller.AppControllerFacade.getFormController().fetchRoomInfo("2002", new com.app.controller.DataCallback<com.app.model.protocol.LiveRoomInfoP>() {
            @Override
            public void dataCallback(com.app.model.protocol.LiveRoomInfoP room) {
                members[0] = room.getUser_num();
            }
        });
        app.settle();
        assertEquals(0, members[0]);
    }

    /** Minimised, the CP room keeps its bubble and its window over other apps; no bubble covers the room, and leaving ends both. */
    @Test
    public void minimisingKeepsTheWindowAndNoBubbleCoversTheRoom() {
        enter(1001);
        app.back();
        app.tap("view_room_float");
        assertTrue(app.describe(), app.current() instanceof CpRoomActivity);
        assertFalse(ChatRoomTest.has(app, "view_room_float"));
        app.back();
        app.tap("view_float_window");
        assertTrue(app.describe(), app.current() instanceof CpRoomActivity);
        app.tap("img_live_top_right");
        app.tap("btn_exit_room");
        assertFalse(ChatRoomTest.has(app, "view_float_window"));
        assertFalse(ChatRoomTest.has(app, "view_room_float"));
    }

    /** The host picks a theme in the theme store; back in the room it is the one in use. */
    @Test
    public void theHostPutsAThemeOnFromTheThemeStore() {
        enter(1002);
        app.tap("txt_pay_themes");
        assertTrue(app.describe(), app.current() instanceof ThemeStoreActivity);
        assertTrue(text().toString(), text().contains("海边"));
        ListView list = (ListView) app.find("list_themes");
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        app.settle();
        assertTrue(app.describe(), app.current() instanceof CpRoomActivity);
        assertEquals(2, app.server.find("rooms", 2002).get("theme_id").getAsInt());
        app.tap("icon_more");
        app.tapText("家园");
        assertTrue(text().toString(), text().contains("✓ 海边"));
    }

    /** Following the host from the CP room stores the follow and posts the room's notice. */
    @Test
    public void aGuestFollowsTheHost() {
        enter(1001);
        app.tap("tv_follow_host");
        boolean stored = false;
        for (com.google.gson.JsonElement f : app.server.table("follows")) {
            stored |= f.getAsJsonObject().get("user_id").getAsInt() == 1001 && "room".equals(f.getAsJsonObject().get("source").getAsString());
        }
        assertTrue(stored);
        assertTrue(text().toString(), text().toString().contains("关注了房主"));
    }

    /** A seated guest's mora game shows its result; afterwards an ordinary emoji is sent and closes the panel. */
    @Test
    public void aSeatedGuestPlaysMoraThenSendsAnEmoji() {
        enter(1001);
        tapSeat(0);
        app.tap("icon_emoji");
        app.tapText("猜拳");
        app.waitSeconds(7);
        assertTrue(text().toString(), text().contains("小鹿: ")); // the game's result line
        app.tap("icon_emoji");
        app.tapText("微笑");
        assertEquals(android.view.View.GONE, app.find("layout_emoji_content").getVisibility());
    }

    /** A volume key in the room hands the call volume to the voice engine; the room stays. */
    @Test
    public void aVolumeKeyInTheRoom() {
        enter(1001);
        app.screen().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP));
        app.settle();
        assertTrue(app.describe(), app.current() instanceof CpRoomActivity);
    }

    /** The car the user uses announces the user's entry in the room. */
    @Test
    public void theCarInUseAnnouncesTheEntry() throws Exception {
        app.as(1001, "buyShopGift", "gift_id", "1");
        app.as(1001, "useCar", "gift_id", "1");
        enter(1001);
        app.waitSeconds(3);
        assertEquals("小鹿 驾驶 小跑车 进入房间", ((android.widget.TextView) app.find("tv_user_with_car_info")).getText().toString());
    }
}
