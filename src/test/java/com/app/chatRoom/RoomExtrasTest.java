/*
 * Checks the features built on a room, among them the gift panel and wallets, topic, sharing, the
 * tree draw, admins, online list, follows and reports, themes, music, red packets, the online gift
 * bag and the backpack, comparing what the screen shows with the server's tables. Each test signs
 * in and enters by tapping a room row through ChatRoomTest.tapRoomRow; several first add rows to
 * the server's tables or act as another user with app.as so the room is in the needed state on
 * entry. wallet reads a balance from the users record, and tapRow clicks a ListView row by
 * position and settles.
 */
package com.app.chatRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.app.activity.CoreActivity;
import com.app.controller.user.RegistryHolder;
import com.app.form.UserForm;
import com.app.test.AppDriver;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The room extras, inside a room entered as a room row enters it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RoomExtrasTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Starts signed in as userId (on the home screen) and enters the room through the app's router. */
    private void enter(int userId, int roomId) {
        app.signInLoaded(userId, true);
        app.launch(null);
        ChatRoomTest.tapRoomRow(app, app.server.find("rooms", roomId).get("name").getAsString());
        // The assertion makes enter fail at once for a room that opens some other screen.
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
    }

    private List<String> text() {
        return AppDriver.visibleText(app.screen());
    }

    /** Opens the room's "more" panel and taps the menu item with this title. */
    private void tapMenu(String title) {
        app.tap("icon_more");
        app.tapText(title);
    }

    /** Taps a view of the pop-up window shown last. */
    private void tapGiftBag() {
        ((android.view.View) app.find("txt_novice_gift").getParent()).performClick();
        // Settling after the click on the parent of txt_novice_gift lets the claim answer before
        // its toast is read.
        app.settle();
    }

    private int wallet(int userId, String key) {
        // Balances come from the server's users record, so they show what the server charged
        // rather than what the screen shows.
        return app.server.find("users", userId).get(key).getAsInt();
    }

    private void tapRow(String listId, int row) {
        ListView list = (ListView) app.find(listId);
        // The row's child view, position and id are passed as a tap on that row would pass them;
        // getChildAt counts shown rows only, so the row must be on screen.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        app.settle();
    }

    @Test
    public void aGiftToTheHostCostsDiamonds() {
        enter(1001, 2004);
        app.tap("img_room_gift");
        assertTrue(text().toString(), text().contains("送给 阿杰"));
        assertTrue(text().toString(), text().contains("玫瑰  10钻"));
        tapRow("list_gifts", 0);
        // 1001 starts with 100 diamonds and 50 gold; the first gift costs 10 diamonds, leaving 90
        // while gold stays at 50.
        assertEquals(90, wallet(1001, "diamond"));
        assertTrue(text().toString(), text().contains("钻石: 90  金币: 50"));
        assertEquals(5, app.server.table("received_gifts").size()); // the seed's four and this one
    }

    /** The panel spans the screen; a gift paid in gold is priced and charged in gold, and the gold left shows. */
    @Test
    public void aGoldGiftFromThePanelAcrossTheScreenCostsGold() {
        enter(1001, 2004);
        app.tap("img_room_gift");
        // The gift list's root view is the panel's window, so a width equal to the decor view's
        // means the panel spans the screen.
        assertEquals(app.current().getWindow().getDecorView().getWidth(), app.find("list_gifts").getRootView().getWidth());
        app.tapText("棒棒糖  5金币");
        // Gold drops from 50 to 45 while diamonds stay at 100, as the shown balance line confirms.
        assertEquals(45, wallet(1001, "gold"));
        assertTrue(text().toString(), text().contains("钻石: 100  金币: 45"));
    }

    /** 全麦 and a quantity: that many to each seated user; 连送 sends it again, one name taken off sends to the other alone. */
    @Test
    public void aGiftToSeveralSeatsWithAQuantityIsSentAgainInARow() throws Exception {
        app.as(1003, "fetchLiveRoomByForm", "form", "{\"room_id\":2001}");
        // 1003 joins room 2001 and is moved onto a seat, so 全麦 names two seated users.
        app.as(1003, "moveSeat", "fromSeatId", "200102");
        enter(1001, 2001);
        app.tap("img_room_gift");
        app.tapText("全麦");
        assertTrue(text().toString(), text().contains("送给 阿杰、星星"));
        app.type("edt_gift_num", "2");
        tapRow("list_gifts", 0);
        // Two of a 10-diamond gift to each of two users costs 40: 100 becomes 60.
        assertEquals(60, wallet(1001, "diamond"));
        assertEquals(6, app.server.table("received_gifts").size()); // the seed's four, one to each
        app.back(); // 连送 lies under the panel
        app.tap("btn_continue_gift");
        // 连送 repeats the last send for another 40: 60 becomes 20.
        assertEquals(20, wallet(1001, "diamond"));
        assertTrue(((android.widget.TextView) app.find("btn_continue_gift")).getText().toString().startsWith("连送 x2"));
        app.tap("img_room_gift");
        app.tapText("全麦"); // the panel opens on the first seat again
        // Tapping 阿杰 takes that name off, so only 星星 receives.
        app.tapText("阿杰");
        app.type("edt_gift_num", "1");
        tapRow("list_gifts", 0);
        assertEquals(10, wallet(1001, "diamond"));
        // One gift to 星星 costs 10, leaving 10; records 0 to 3 are the seed's and 4 to 7 came from
        // the two sends, so index 8 is this gift and belongs to 1003.
        assertEquals(1003, app.server.table("received_gifts").get(8).getAsJsonObject().get("user_id").getAsInt());
    }

    /** 全麦 flies a copy of the gift's picture to each seat; the copies are gone once they have flown. */
    @Test
    public void theCopiesOfAGiftFlownToTheSeatsAreGoneAfterTheirFlight() throws Exception {
        app.as(1003, "fetchLiveRoomByForm", "form", "{\"room_id\":2001}");
        app.as(1003, "moveSeat", "fromSeatId", "200102");
        enter(1001, 2001);
        android.view.ViewGroup flights = (android.view.ViewGroup) app.find("giftgroupview");
        // The child count before the send is the baseline; the listener records each view added,
        // and the count must return to the baseline once every copy is removed.
        int views = flights.getChildCount();
        List<android.view.View> copies = new java.util.ArrayList<>();
        flights.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(android.view.View parent, android.view.View child) {
                copies.add(child);
            }

            @Override
            public void onChildViewRemoved(android.view.View parent, android.view.View child) {
            }
        });
        app.tap("img_room_gift");
        app.tapText("全麦");
        tapRow("list_gifts", 0);
        app.waitUntil(() -> copies.size() == 2); // a copy flies to 阿杰, one to 星星
        // The further wait lets the flights end; the count staying at 2 shows no extra copy was
        // added meanwhile.
        app.waitSeconds(1.5);
        assertEquals(2, copies.size());
        assertEquals(views, flights.getChildCount());
    }

    @Test
    public void tooFewDiamondsShowTheMessage() {
        enter(1002, 2001);
        app.tap("img_room_gift");
        tapRow("list_gifts", 0);
        assertEquals("钻石余额不足，请充值", app.latestToast());
        // 1002 holds only 5 diamonds, below the gift's price, so nothing is charged and no record
        // is added.
        assertEquals(5, wallet(1002, "diamond"));
        assertEquals(4, app.server.table("received_gifts").size()); // the seed's
    }

    @Test
    public void theHostSetsTheTopic() {
        enter(1001, 2001);
        app.tap("tv_topic");
        assertTrue(app.describe(), app.current() instanceof TopicSettingActivity);
        app.tap("btn_topic_save");
        // Saving an empty topic is refused before any text is typed.
        assertEquals("话题不能为空", app.latestToast());
        app.type("edt_topic", "聊聊今天的电影");
        app.tap("btn_topic_save");
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
        assertEquals("聊聊今天的电影", app.server.find("rooms", 2001).get("topic").getAsString());
    }

    @Test
    public void aGuestReadsAndCopiesTheTopic() {
        // The topic is written to the server's room record before entry, so the room loads it.
        app.server.find("rooms", 2001).addProperty("topic", "今晚听歌");
        enter(1002, 2001);
        app.tap("tv_topic_content");
        assertTrue(text().toString(), text().contains("今晚听歌"));
        app.tap("tv_copy");
        assertEquals("复制成功", app.latestToast());
    }

    @Test
    public void sharingTheRoomIsReported() {
        enter(1001, 2004);
        app.tap("icon_share");
        app.tap("txt_share_weixin");
        assertEquals("分享成功", app.latestToast());
        // The first share record holds what the app reported; the test expects 1 for both platform
        // and status.
        com.google.gson.JsonObject share = app.server.find("shares", 1);
        assertEquals(1, share.get("platform").getAsInt());
        assertEquals(1, share.get("status").getAsInt());
    }

    @Test
    public void theFreeDrawWinsAGiftThenKettlesAreBoughtWithDiamonds() {
        enter(1001, 2004);
        app.tap("imgView_egg");
        // The seed allows one free watering, which the first draw uses.
        assertTrue(text().toString(), text().contains("剩余免费浇树次数：1"));
        app.tap("imgView_egg_smash_one");
        app.waitSeconds(1.5);
        assertTrue(text().toString(), text().contains("浇树结果"));
        assertTrue(text().toString(), text().contains("剩余免费浇树次数：0"));
        // The free draw puts its prize into the backpacks table.
        assertEquals(1, app.server.table("backpacks").size());
        app.tap("imgView_egg_prize_confirm");
        app.tap("imgView_egg_smash_one");
        app.waitSeconds(1.5);
        // With no free turns and no kettles left, the second draw leads to the buying panel.
        app.tap("txt_buy_kettle"); // no kettles: the buying panel
        app.tap("txt_buy_immediately");
        // One kettle costs 10 diamonds: 100 becomes 90.
        assertEquals(90, wallet(1001, "diamond"));
        assertTrue(text().toString(), text().contains("拥有的水壶数量：1"));
    }

    /** The tree closed by a tap beside it while a draw runs: the room goes on, no result comes up. */
    @Test
    public void theTreeClosedDuringADrawLeavesTheRoomAsItWas() {
        enter(1001, 2004);
        app.tap("imgView_egg");
        app.tap("imgView_egg_smash_one");
        // The tap lands beside the tree while the draw runs; the wait then gives a result time to
        // appear, and none may.
        app.tap("layout_root");
        app.waitSeconds(1.5);
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
        assertTrue(text().toString(), !text().contains("浇树结果"));
    }

    @Test
    public void theRoomTabsShrinkToTheirTextOnMaterialsTabLayout() {
        app.signInLoaded(1001, true);
        app.launch(null);
        // This test stays on the home screen and takes the first tab from the tab layout's first
        // child, its strip of tabs.
        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) app.find("tabs_title_room")).getChildAt(0);
        android.view.View tab = strip.getChildAt(0);
        // 8dp in pixels, rounded: at density 2.0 this is 16.
        int margin = Math.round(8 * app.context().getResources().getDisplayMetrics().density);
        assertEquals(margin, ((android.widget.LinearLayout.LayoutParams) tab.getLayoutParams()).leftMargin);
        assertEquals(0, tab.getPaddingLeft());
    }

    @Test
    public void theHostAddsAnAdminById() {
        enter(1001, 2001);
        tapMenu("管理员");
        assertTrue(app.describe(), app.current() instanceof RoomManagerActivity);
        app.tap("txt_add_manager");
        assertTrue(app.describe(), app.current() instanceof AddRoomManagerActivity);
        app.tap("txt_sure_input");
        // An empty id is refused before any lookup.
        assertEquals("用户id不能为空!", app.latestToast());
        app.type("edit_input_id", "1002");
        app.tap("txt_sure_input");
        // A valid id shows its user before the add is confirmed.
        assertTrue(text().toString(), text().contains("阿杰"));
        app.tap("btn_sure_manager");
        assertTrue(app.describe(), app.current() instanceof RoomManagerActivity);
        assertTrue(text().toString(), text().contains("阿杰  ID:1002"));
    }

    /** An id too long to be one, such as a phone number, gets the invalid-id message on both buttons. */
    @Test
    public void anIdTooLongIsRefused() {
        enter(1001, 2001);
        tapMenu("管理员");
        app.tap("txt_add_manager");
        app.type("edit_input_id", "12345678901234567890");
        app.tap("txt_sure_input");
        assertEquals("输入的id非法!", app.latestToast());
        app.type("edit_input_id", "13800138000");
        app.tap("btn_sure_manager");
        assertEquals("输入的id非法!", app.latestToast());
        // A 20-digit id and an 11-digit phone number are both refused, one on each button, and the
        // screen stays open.
        assertTrue(app.describe(), app.current() instanceof AddRoomManagerActivity);
    }

    @Test
    public void theOnlineListShowsWhoIsInTheRoom() {
        enter(1002, 2001);
        app.tap("layout_topcenter");
        assertTrue(app.describe(), app.current() instanceof RoomUserListActivity);
        // Only 1002 is in room 2001, so the heading counts 1.
        assertTrue(text().toString(), text().contains("在线用户(1)"));
        assertTrue(text().toString(), text().contains("阿杰  ID:1002"));
    }

    @Test
    public void aGuestFollowsTheHostOpensTheRankAndReportsTheRoom() {
        enter(1002, 2001);
        app.tap("tv_follow_host");
        // follows starts empty, so its single record is this follow of host 1001.
        assertEquals(1, app.server.table("follows").size());
        assertEquals(1001, app.server.table("follows").get(0).getAsJsonObject().get("follow_id").getAsInt());
        // The follow button hides once the host is followed.
        assertEquals(android.view.View.GONE, app.find("tv_follow_host").getVisibility());
        app.tap("view_contribution_list");
        // The rank opens as a web screen whose form URL ends with the rank path and the room's id.
        assertTrue(app.describe(), ((com.app.model.form.WebForm) ((com.app.activity.CoreActivity) app.current()).getParam()).getUrl().endsWith("/m/rooms/wealth_rank_list?room_id=2001"));
        app.back();
        app.tap("img_live_top_right");
        app.tap("btn_report_room");
        assertTrue(app.describe(), app.current() instanceof com.app.activity.WebActivity);
        assertTrue(app.describe(), ((com.app.model.form.WebForm) ((com.app.activity.CoreActivity) app.current()).getParam()).getUrl().endsWith("/m/complaints?room_id=2001"));
    }

    @Test
    public void theHostSeesTheThemesAndTakesTheThemeOff() {
        // theme_id 2 is set before entry, so the menu opens with 海边 marked as the one in use.
        app.server.find("rooms", 2001).addProperty("theme_id", 2);
        enter(1001, 2001);
        tapMenu("主题");
        assertTrue(text().toString(), text().contains("星空"));
        assertTrue(text().toString(), text().contains("✓ 海边"));
        app.tap("txt_close_themes");
        // Taking the theme off removes the property instead of setting another value.
        assertTrue(!app.server.find("rooms", 2001).has("theme_id"));
    }

    /** A tap on a theme puts it on; a tap on the theme in use takes it off. */
    @Test
    public void theHostPutsAThemeOnAndTakesItOffByTappingIt() {
        enter(1001, 2001);
        tapMenu("主题");
        app.tapText("星空");
        // 星空 is stored as theme 1; a second tap on the theme in use removes theme_id.
        assertEquals(1, app.server.find("rooms", 2001).get("theme_id").getAsInt());
        app.tapText("星空");
        assertTrue(!app.server.find("rooms", 2001).has("theme_id"));
    }

    /** A song tapped in the music library plays: the room's music bar shows it. */
    @Test
    public void aSongTappedInTheLibraryPlaysInTheRoom() {
        enter(1001, 2001);
        // The song's URL is given a duration in Robolectric's metadata retriever before the
        // library is opened.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(app.server.baseUrl() + "/musics/1.mp3",
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "180000"); // a song of three minutes, as the media framework reads it
        tapMenu("音乐");
        app.tapText("热门音乐");
        app.tapText("晴天");
        // The voice engine's current music is checked before the room's bar is.
        assertEquals("晴天", com.io.agoralib.AgoraEngineManager.getInstance().getCurrentMusic().getName());
        app.back();
        // The wait lets the room's music bar update before its text is read.
        app.waitSeconds(1.1);
        assertTrue(text().toString(), text().contains("晴天") && text().contains("播放中"));
        com.io.agoralib.AgoraEngineManager.getInstance().onUserLogin(); // no music for the next test's rooms
    }

    @Test
    public void aRedPacketInTheRoomOpensItsPage() {
        enter(1002, 2001); // the seed's red packet in 深夜电台
        assertEquals(android.view.View.VISIBLE, app.find("layout_redpack_view").getVisibility());
        app.tap("layout_redpack_view");
        assertTrue(app.describe(), app.current() instanceof com.app.activity.WebActivity);
        assertTrue(app.describe(), ((com.app.model.form.WebForm) ((com.app.activity.CoreActivity) app.current()).getParam()).getUrl().endsWith("/m/red_packets?room_id=2001"));
    }

    @Test
    public void theOnlineGiftBagIsClaimedOnceItsTimeIsUp() {
        com.google.gson.JsonObject bag = new com.google.gson.JsonObject();
        bag.addProperty("user_id", 1002);
        bag.addProperty("day", java.time.LocalDate.now().toString());
        // since is in seconds, 200 seconds back, so the bag's time is already up when 1002 enters.
        bag.addProperty("since", System.currentTimeMillis() / 1000 - 200);
        app.server.table("gift_bags").add(bag);
        enter(1002, 2001);
        // The short wait lets the bag's view appear before it is tapped.
        app.waitSeconds(0.2);
        tapGiftBag();
        assertEquals("领取成功，玫瑰已放入背包", app.latestToast());
        assertEquals(1, app.server.table("backpacks").size());
        // A second claim on the same day is refused with its own message.
        tapGiftBag();
        assertEquals("今天的礼包已领取", app.latestToast());
    }

    @Test
    public void aBackpackGiftIsGivenWithoutDiamonds() {
        com.google.gson.JsonObject own = new com.google.gson.JsonObject();
        own.addProperty("user_id", 1001);
        own.addProperty("gift_id", 1);
        own.addProperty("num", 1);
        // 1001 owns one of gift 1, which the backpack tab lists as 玫瑰 x1.
        app.server.table("backpacks").add(own);
        enter(1001, 2004);
        app.tap("img_room_gift");
        app.tap("txt_backpack_tab");
        assertTrue(text().toString(), text().contains("玫瑰  x1"));
        tapRow("list_gifts", 0);
        // own is the object added to the table, so it shows the server's count after the send: 1
        // becomes 0.
        assertEquals(0, own.get("num").getAsInt());
        // Diamonds stay at 100, since a backpack gift is not charged.
        assertEquals(100, wallet(1001, "diamond"));
        assertTrue(text().toString(), !text().contains("玫瑰  x1"));
    }
}
