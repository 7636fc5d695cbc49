/*
 * Drives the chat room on a 360x800dp screen: each test signs a seeded user in, taps a room's row
 * on the home screen, and checks seats, chat, moderation, locking, minimising and leaving against
 * both the visible text and the server's records. The static helpers tapRoomRow and has are also
 * called by the other room tests in this package. setUp only builds the driver; some tests first
 * act as another user through app.as, before the user signs in, so the server is already in the
 * needed state on entry. seatUser asks the form controller for one seat's record and settles
 * before reading the value its callback wrote.
 */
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ChatRoomTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Starts signed in as userId (on the home screen) and taps the room's row among the hot rooms. */
    private void enter(int userId, int roomId) {
        app.signInLoaded(userId, true);
        app.launch(null);
        // The row is found by the name the server holds for roomId, so the test follows the seed's
        // room names.
        tapRoomRow(app, app.server.find("rooms", roomId).get("name").getAsString());
    }

    /** Taps the named room's row on the home screen (by its text, as AppDriver.tapText does). */
    public static void tapRoomRow(AppDriver app, String name) {
        // the microphone was allowed before (the router asks for it and enters on the next tap)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        app.tapText(name);
    }

    /** Whether a view of that id name is on the screen or in a window over other apps. */
    public static boolean has(AppDriver app, String idName) {
        // app.find reports a missing view with an AssertionError, so catching it turns absence
        // into false; any other exception still propagates.
        try {
            return app.find(idName) != null;
        } catch (AssertionError none) {
            return false;
        }
    }

    @Test
    public void enteringShowsTheRoomAndItsSeats() {
        enter(1001, 2001);
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
        List<String> text = AppDriver.visibleText(app.screen());
        assertTrue(text.toString(), text.contains("深夜电台"));
        assertTrue(text.toString(), text.contains("阿杰")); // the seed's user on the first seat
        assertTrue(text.toString(), text.contains("8号麦"));
    }

    /**
     * The grid cell is clicked directly by child index, so index 0 is the first seat shown;
     * settling follows so the tap's effects are in place before the next step.
     */
    private void tapSeat(int index) {
        ((android.widget.GridView) app.find("mgridview")).getChildAt(index).performClick();
        app.settle();
    }

    private List<String> text() {
        return AppDriver.visibleText(app.screen());
    }

    @Test
    public void takingAndLeavingASeat() {
        enter(1003, 2001); // 阿杰 sits on the first seat (the seed): 星星 takes the second
        tapSeat(1);
        assertTrue(text().toString(), text().contains("星星"));
        // seatUser(2001, 1) reads seat id 200102, the seat 星星 just took.
        assertEquals(1003, seatUser(2001, 1));

        tapSeat(1);
        // Tapping one's own seat again brings up the view that holds btn_seat_leave.
        app.tap("btn_seat_leave");
        // The freed seat shows its label again: index 1 is 2号麦.
        assertTrue(text().toString(), text().contains("2号麦"));
        assertEquals(0, seatUser(2001, 1));
    }

    @Test
    public void chatMessageShowsInTheRoom() {
        enter(1002, 2001);
        app.tap("imgb_chat");
        app.tap("btn_room_send");
        // Sending with the box still empty is refused with a toast before any text is typed.
        assertEquals("亲，不能发表空的信息哟！", app.latestToast());
        app.type("edt_room_input", "大家好");
        app.tap("btn_room_send");
        app.back();
        System.out.println(app.describe());
        assertTrue(text().toString(), text().contains("大家好"));
    }

    @Test
    public void aMutedUserOrAClosedPublicChatRefusesTheMessage() throws Exception {
        // The owner, 1001, acts on 1002 before 1002 enters, so the very first send meets the mute.
        app.as(1001, "changeSeatMode", "roomId", "2001", "userId", "1002");
        enter(1002, 2001);
        app.tap("imgb_chat");
        app.type("edt_room_input", "有人吗");
        app.tap("btn_room_send");
        assertEquals("您已被禁言", app.latestToast());

        // The next two calls change the room so the second send is refused with the closed-chat
        // message instead of the mute one.
        app.as(1001, "updateSeatRank", "roomId", "2001", "userId", "1002");
        app.as(1001, "updateSeatMode", "roomId", "2001", "open", "false");
        app.type("edt_room_input", "有人吗");
        app.tap("btn_room_send");
        assertEquals("公屏已关闭", app.latestToast());
        app.back();
        // Neither refused message reaches the chat list.
        assertTrue(text().toString(), !text().contains("有人吗"));
    }

    @Test
    public void diceEmojiRollsOnTheSeatAndShowsItsResult() {
        enter(1002, 2001);
        tapSeat(0);
        app.tap("icon_emoji");
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.find("view_pager_emoji");
        android.widget.GridView page = (android.widget.GridView) pager.getChildAt(0);
        // The dice is the third cell of the first emoji page; its name is checked before the
        // click, so a reordered emoji list fails here rather than on the result.
        assertEquals("骰子", ((android.widget.TextView) page.getChildAt(2).findViewById(com.app.chatroomwidget.R.id.txt_emoji_name)).getText().toString());
        page.getChildAt(2).performClick();
        app.settle();
        // The main looper's clock is moved 7 seconds so the roll's delayed result can post, and
        // the next settle runs what it posted.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        app.settle();
        android.widget.ListView chat = (android.widget.ListView) app.find("listview_danmu");
        // The newest chat item is the adapter's last one; it must carry type 2, the roller's name
        // and a non-zero first game result.
        com.app.model.protocol.bean.LiveSeatB last = (com.app.model.protocol.bean.LiveSeatB) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1);
        assertEquals(2, last.getMsgType());
        assertEquals("阿杰", last.getNickname());
        assertTrue(last.getGameResult()[0] != 0);
    }

    /** Types into the password box of the dialog shown. */
    private void typePassword(String password) {
        // Breadth-first over the screen's views: the first EditText met, the shallowest one, gets
        // the text; with none, the failure message carries the screen's description.
        android.view.View root = app.screen();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof android.widget.EditText) {
                ((android.widget.EditText) v).setText(password);
                return;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no password box on " + app.describe());
    }

    @Test
    public void lockedRoomAsksForItsPasswordAndRefusesAWrongOne() {
        // Room 2006 is locked, so entering brings up the toast and the password prompt instead of
        // the room.
        enter(1001, 2006);
        assertEquals("该房间已加锁，请输入密码", app.latestToast());
        assertTrue(text().toString(), text().contains("房间已加密"));
        typePassword("0000");
        // button1 is the framework's id for a dialog's positive button.
        app.tap("button1");
        assertEquals("密码错误", app.latestToast());
        // After a wrong password the user stays home, and the next attempt is typed without
        // tapping the row again.
        assertTrue(app.current() instanceof com.app.yuewangame.HomeActivity);
        typePassword("1234");
        app.tap("button1");
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
        assertTrue(text().toString(), text().contains("上锁的小屋"));
    }

    /** The host locks the room with a password; the answer's message is shown. */
    @Test
    public void theHostLocksTheRoom() {
        enter(1001, 2001);
        app.tap("img_live_top_right");
        app.tapText("房间加锁");
        app.type("1234");
        app.tap("button1");
        assertEquals("房间已加锁", app.latestToast());
        // The password is checked in the server's rooms record.
        assertEquals("1234", app.server.find("rooms", 2001).get("password").getAsString());
    }

    @Test
    public void minimisingKeepsTheRoomInABubbleAndLeavingEndsIt() throws Exception {
        enter(1002, 2001);
        tapSeat(0);
        // Minimising returns home while the seat stays held, as the next check on seat 0 shows.
        app.tap("img_live_top_left");
        assertTrue(app.describe(), app.current() instanceof com.app.yuewangame.HomeActivity);
        assertEquals(1002, seatUser(2001, 0));
        app.tap("view_room_float");
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
        assertTrue(text().toString(), text().contains("阿杰"));

        app.tap("img_live_top_right");
        app.tap("btn_exit_room");
        assertTrue(app.describe(), app.current() instanceof com.app.yuewangame.HomeActivity);
        assertEquals(0, seatUser(2001, 0));
        // fetchRoomInfo, called as another user, shows the server counts nobody in the room after
        // the exit.
        assertTrue(app.as(1001, "fetchRoomInfo", "roomId", "2001").contains("\"user_num\":0"));
        assertFalse(has(app, "view_room_float")); // no bubble once the room is left
    }

    /** The host leaves the room that came back from its window over other apps: the window goes with the bubble. */
    @Test
    public void leavingEndsTheRoomsWindowOverOtherApps() {
        enter(1001, 2001);
        app.tap("img_live_top_left");
        app.tap("view_float_window");
        assertFalse(has(app, "view_float_window")); // the room shows again: its window over other apps goes
        app.tap("img_live_top_right");
        app.tap("btn_exit_room");
        // The host's exit needs this further tap before it leaves.
        app.tapText("退出");
        assertTrue(app.describe(), app.current() instanceof com.app.yuewangame.HomeActivity);
        assertFalse(has(app, "view_float_window"));
        assertFalse(has(app, "view_room_float"));
    }

    @Test
    public void ownerMutesAndKicksAUserOnASeat() throws Exception {
        enter(1001, 2001); // 阿杰 sits on the first seat (the seed)
        assertTrue(text().toString(), text().contains("阿杰"));
        android.view.View seat = ((android.widget.GridView) app.find("mgridview")).getChildAt(0);
        assertEquals(android.view.View.GONE, seat.findViewById(com.app.chatroomwidget.R.id.img_seat_mic_off).getVisibility());

        tapSeat(0);
        app.tap("btn_seat_mute");
        // The cell is looked up again after the mute, so the check reads the grid's current child.
        seat = ((android.widget.GridView) app.find("mgridview")).getChildAt(0);
        assertEquals(android.view.View.VISIBLE, seat.findViewById(com.app.chatroomwidget.R.id.img_seat_mic_off).getVisibility());

        tapSeat(0);
        app.tap("btn_seat_setuser_leaveroom");
        // button1 confirms the kick before the seat and user list are checked.
        app.tap("button1");
        assertEquals(0, seatUser(2001, 0));
        assertTrue(text().toString(), text().contains("1号麦"));
        assertEquals("阿杰被踢出房间", app.latestToast());
        app.tap("layout_topcenter"); // who is in the room
        assertTrue(app.describe(), app.current() instanceof RoomUserListActivity);
        assertTrue(text().toString(), !text().contains("阿杰"));
    }

    /** 抱用户上麦 on an empty seat lists who is in the room; the one picked sits on that seat. */
    @Test
    public void ownerPutsAUserOfTheRoomOnAnEmptySeat() throws Exception {
        // 1003 joins room 2001 on the server first, so the room's user list holds both 1002 and
        // 1003.
        app.as(1003, "fetchLiveRoomByForm", "form", "{\"room_id\":2001}");
        enter(1001, 2001);
        app.tapText("2号麦");
        app.tapText("抱用户上麦");
        assertTrue(app.describe(), app.current() instanceof RoomUserListActivity);
        app.tapText("阿杰  ID:1002");
        // 1002 already sits on seat 0, so picking them is refused and the list stays; picking 1003
        // then seats them.
        assertEquals("当前用户已经在麦位上", app.latestToast());
        app.tapText("星星  ID:1003");
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
        // Seat index 1 is seat id 200102, the 2号麦 that was tapped.
        assertEquals(1003, seatUser(2001, 1));
        assertTrue(text().toString(), text().contains("星星"));
    }

    /** Who sits on the seat (index) of the room, as the server has it. */
    private int seatUser(int roomId, int index) {
        // A one-element array lets the anonymous callback store a result the method can return.
        final int[] user = new int[1];
        // Seat ids are roomId * 100 + index + 1: room 2001 with index 0 gives 200101, with index 1
        // gives 200102.
        com.app.controller.AppControllerFacade.getFormController().fetchSeatInfo(roomId * 100 + index + 1, new com.app.controller.DataCallback<com.app.model.protocol.LiveSeatP>() {
            @Override
            public void dataCallback(com.app.model.protocol.LiveSeatP seat) {
                user[0] = seat.user_id;
            }
        });
        // Settling lets the callback write user[0]; if it never runs, 0 is returned, the same
        // value an empty seat gives.
        app.settle();
        return user[0];
    }
}
