package com.app.chatRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Room extras: PK, room name, gift records, music, inside a room entered from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RoomPkAndRecordsTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void enter(int userId, int roomId) {
        app.signInLoaded(userId, true);
        app.launch(null);
        ChatRoomTest.tapRoomRow(app, app.server.find("rooms", roomId).get("name").getAsString());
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

    private void tapRow(String listId, int row) {
        ListView list = (ListView) app.find(listId);
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        app.settle();
    }

    @Test
    public void theHostStartsAPkBetweenTwoUsersAndSeesItInTheHistory() throws Exception {
        enter(1001, 2001); // 阿杰 sits on the first seat (the seed)
        tapMenu("PK");
        assertTrue(app.describe(), app.current() instanceof CreatPkActivity);
        tapRow("list_pk_users", 0);
        app.tap("btn_start_pk");
        assertEquals("请选择两位PK用户", app.latestToast());
        tapRow("list_pk_users", 1);
        app.tap("btn_start_pk");
        assertEquals("请输入PK时长(分钟)", app.latestToast());
        app.type("edt_pk_time", "5");
        app.tap("btn_start_pk");
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
        assertEquals(View.VISIBLE, app.find("layout_pk").getVisibility());
        assertTrue(text().toString(), text().contains("小鹿 0"));
        assertTrue(text().toString(), text().contains("0 阿杰"));
        app.tap("img_room_gift");
        tapRow("list_gifts", 0); // a rose to 阿杰: the room's pk notice carries the score
        app.back();
        app.waitUntil(() -> text().contains("10 阿杰"));
        assertTrue(text().toString(), text().contains("10 阿杰"));

        tapMenu("PK");
        tapRow("list_pk_users", 0);
        tapRow("list_pk_users", 1);
        app.type("edt_pk_time", "5");
        app.tap("btn_start_pk");
        assertEquals("房间正在PK中", app.latestToast());
        app.tap("txt_pk_history");
        assertTrue(app.describe(), app.current() instanceof PKHistoryActivity);
        assertTrue(text().toString(), text().contains("小鹿 0 : 10 阿杰"));
    }

    @Test
    public void theHostRenamesTheRoom() {
        enter(1001, 2001);
        app.tap("img_live_top_right");
        app.tap("btn_modify_roomname");
        assertTrue(text().toString(), text().contains("电台"));
        app.type("周末电台");
        app.tap("button1");
        assertEquals("周末电台", app.server.find("rooms", 2001).get("name").getAsString());
        assertTrue(text().toString(), text().contains("周末电台"));
        app.tap("img_live_top_right");
        app.tap("btn_modify_roomname");
        app.type("");
        app.tap("button1");
        assertEquals("房间名不能为空", app.latestToast());
        assertEquals("周末电台", app.server.find("rooms", 2001).get("name").getAsString());
    }

    @Test
    public void aGiftBannerOpensTheRoomsGiftRecordsAndARowOpensTheUser() {
        enter(1001, 2004);
        app.tap("img_room_gift");
        tapRow("list_gifts", 0);
        app.back();
        app.waitSeconds(2.5);
        assertEquals(View.VISIBLE, app.find("layout_gift_show").getVisibility());
        app.tap("layout_gift_show");
        assertTrue(app.describe(), app.current() instanceof RoomGiftActivity);
        assertTrue(text().toString(), text().containsAll(java.util.Arrays.asList("小鹿", "送 玫瑰 x1", "阿杰")));
        app.tap("txt_record_receiver");
        assertTrue(app.describe(), app.current().getClass().getName().endsWith("DetailsActivity"));
    }

    private ListView musicList(int page) {
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.find("view_pager_music");
        androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return (ListView) f.getView().findViewById(app.context().getResources().getIdentifier("list_music", "id", app.context().getPackageName()));
    }

    private List<String> rows(ListView list) {
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        return rows;
    }

    @Test
    public void theHostAddsAHotSongToHisMusicAndPlaysALocalSong() {
        app.song(new java.io.File("stubs/server/voices/1002.mp3")); // a song on the phone
        enter(1001, 2001);
        app.tap("icon_more");
        app.tapText("音乐");
        assertTrue(app.describe(), app.current() instanceof MusicLibraryActivity);
        assertEquals(List.of(), rows(musicList(0)));
        assertEquals(List.of("晴天", "后来", "小幸运"), rows(musicList(1)));
        ListView hot = musicList(1);
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        assertTrue(com.io.agoralib.AgoraEngineManager.getInstance().isPlaying()); // where it starts: the server's answer takes the machine's time
        app.settle();
        assertEquals("已添加到我的音乐", app.latestToast());
        app.waitSeconds(1.5); // the song's length, as the media player reads it
        assertFalse(com.io.agoralib.AgoraEngineManager.getInstance().isPlaying());
        assertEquals(List.of("后来"), rows(musicList(0)));
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        app.settle();
        assertEquals("已在我的音乐中", app.latestToast());

        app.tap("img_music_lib_more");
        app.tap("layout_pop_local_music");
        assertTrue(app.describe(), app.current() instanceof LocalMusicActivity);
        ListView local = (ListView) app.find("list_music");
        assertEquals(List.of("1002"), rows(local));
        local.performItemClick(local.getChildAt(0), 0, 0);
        assertTrue(com.io.agoralib.AgoraEngineManager.getInstance().isPlaying());
        app.settle();
        assertEquals("正在播放 1002", app.latestToast());
    }
}
