package com.app.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.chatRoom.ChatRoomActivity;
import com.app.chatRoom.ChatRoomTest;
import com.app.test.AppDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's notices to a room over the app's websocket, triggered by another user's requests. */
@RunWith(RobolectricTestRunner.class)
public class RoomNoticeTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signed in as the owner of room 2001 (小鹿), in the room with its websocket open. */
    private void enterOwnRoom() {
        app.signInLoaded(1001, true);
        app.launch(null);
        ChatRoomTest.tapRoomRow(app, "深夜电台");
        assertTrue(app.current() instanceof ChatRoomActivity);
        app.waitUntil(() -> app.server.notices().online(1001));
    }

    private boolean shows(String text) {
        return AppDriver.visibleText(app.screen()).toString().contains(text);
    }

    /** A user on a seat who leaves by a request (not through the room's channel) is cleared from the seat; the app reports it. */
    @Test
    public void exitByRequestClearsTheSeat() throws Exception {
        app.as(1002, "fetchLiveRoomByForm", "form", "{\"room_id\":2001}");
        app.as(1002, "moveSeat", "fromSeatId", "200101", "toSeatId", "0", "roomId", "0");
        enterOwnRoom();
        assertTrue(shows("阿杰"));
        app.as(1002, "exitRoom", "roomId", "2001");
        app.waitUntil(() -> !shows("阿杰"));
        assertTrue(!shows("阿杰"));
        app.waitUntil(() -> app.server.table("notice_reports").size() > 0);
        JsonObject report = app.server.table("notice_reports").get(0).getAsJsonObject();
        assertEquals("exit_room", report.get("report_action").getAsString());
        assertEquals(1002, report.get("user_id").getAsInt());
    }

    /** Another player matching the game the owner waits for starts it: the room shows the game's start. */
    @Test
    public void matchedGameStartShowsInTheRoom() throws Exception {
        enterOwnRoom();
        app.as(1001, "requestStringIntY", "value", "1", "number", "0");
        app.as(1002, "requestStringIntY", "value", "1", "number", "0");
        app.waitUntil(() -> messages().contains("小鹿开始了「你画我猜」"));
        assertTrue(messages().toString(), messages().contains("小鹿开始了「你画我猜」"));
    }

    /** The room's chat messages. */
    private java.util.List<String> messages() {
        android.widget.Adapter list = ((android.widget.AdapterView<?>) app.find("listview_danmu")).getAdapter();
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; list != null && i < list.getCount(); i++) out.add(((com.app.model.protocol.bean.LiveSeatB) list.getItem(i)).getLiveMsg());
        return out;
    }
}
