/*
 * Checks the home screen against the server's seeded data: category labels, room grids compared by
 * name in adapter order, the hot tab's list of room pairs, and followed and recommended rooms. It
 * also covers the daily sign-in prompt and its gold, and room creation. Each test gets a fresh
 * AppDriver signed in as user 1001, with the session id kept so gold can be read from that
 * session's server user. Most tests call home(), which launches and dismisses the prompt, while
 * the sign-in tests launch directly because the prompt is what they check. Lists are compared in
 * order, so a change in server ordering fails them.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.model.protocol.RoomGroupUIB;
import com.app.model.protocol.bean.RoomListB;
import com.app.test.AppDriver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The home screen, its room tabs, followed rooms, more rooms; the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private AppDriver app;
    /**
     * Session id returned by signIn, used to look up the signed-in user on the server.
     */
    private String sid;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        sid = app.signIn(1001);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the home screen and closes the day's sign-in prompt. */
    private void home() {
        app.launch(null);
        assertTrue(app.current() instanceof HomeActivity);
        // Closes the prompt without signing in; closedSignInPromptWaitsForTheNextDay shows that a
        // closed prompt stays away on a same-day relaunch.
        app.tap("img_sing_close");
    }

    private List<String> text() {
        return AppDriver.visibleText(app.screen());
    }

    /**
     * Every adapter item must be a RoomListB or the cast throws. That is why the hot list, whose
     * items group rooms in pairs, is walked with its own loop.
     */
    static List<String> names(Adapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((RoomListB) adapter.getItem(i)).getName());
        }
        return names;
    }

    private List<String> grid(String id) {
        View view = app.find(id);
        // Pull-to-refresh widgets wrap the real list or grid, and unwrapping gives the AdapterView
        // whose adapter holds the rooms.
        if (view instanceof PullToRefreshBase) {
            view = ((PullToRefreshBase<?>) view).getRefreshableView();
        }
        return names(((AdapterView<?>) view).getAdapter());
    }

    @Test
    public void homeShowsTheServersCategoriesAndRecommendedRooms() {
        home();
        assertTrue(text().containsAll(List.of("交友", "电台", "K歌", "游戏", "推荐", "关注")));
        assertEquals(List.of("深夜电台", "午后交友厅", "一起K歌吧", "星星的游戏房", "晚安故事会", "上锁的小屋"), grid("gv_recommend_hot"));
        assertEquals(List.of("午后交友厅", "一起K歌吧"), grid("gv_recommend_star"));
        assertEquals(List.of("深夜电台", "一起K歌吧", "晚安故事会"), grid("gv_recommend_interest"));
    }

    @Test
    public void signInPromptSignsInOnceADay() {
        app.launch(null);
        assertTrue(text().contains("今日签到"));
        app.tap("img_sing_submit");
        assertEquals("签到成功,获得20金币", app.latestToast());
        // Gold starts at 50 and the sign-in pays 20, so the server user must hold 70.
        assertEquals(50 + 20, app.server.user(sid).get("gold").getAsInt());

        app.launch(null);
        assertTrue(app.current() instanceof HomeActivity);
        // A relaunch on the same day must not show the prompt again.
        assertFalse(text().contains("今日签到"));
    }

    /** The calendar (the me tab's 每日签到 page, its link) knows the sign-in made at the prompt. */
    @Test
    public void theCalendarKnowsTheSignInOfThePrompt() throws Exception {
        app.launch(null);
        app.tap("img_sing_submit");
        app.tap("rb_home_mine");
        app.tap("layout_leftmenu_sign");
        app.tapLink("每日签到");
        assertTrue(app.describe(), app.current() instanceof SignActivity);
        assertEquals("明天再来", ((android.widget.TextView) app.find("tv_sign")).getText().toString());
    }

    @Test
    public void closedSignInPromptWaitsForTheNextDay() {
        home();
        app.launch(null);
        assertFalse(text().contains("今日签到"));
        // Gold stays at 50 because closing the prompt pays nothing.
        assertEquals(50, app.server.user(sid).get("gold").getAsInt());
    }

    @Test
    public void roomListTabShowsEachCategorysRoomsAndLeadsToSearchAndRankings() {
        home();
        assertTrue(text().containsAll(List.of("午后交友厅", "星星的游戏房")));
        app.tap("tabs_title_serch");
        assertTrue(app.current() instanceof SearchModuleActivity);
        app.back();
        app.tap("iv_top_left");
        assertTrue(app.current() instanceof RankListActivity);
    }

    @Test
    public void hotTabListsRoomsByHeatTwoARow() {
        home();
        app.tap("rb_home_hot");
        app.waitSeconds(1);
        ListView list = ((PullToRefreshListView) app.find("prl_view_hot")).getRefreshableView();
        assertEquals(1, list.getHeaderViewsCount()); // the banners
        List<String> rows = new ArrayList<>();
        // Adapter positions include the header, so the loop starts at the header count. Each
        // remaining item is a RoomGroupUIB of up to two rooms, and an empty slot is recorded as
        // "-", so an uneven pairing would show in the expected list.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            for (RoomListB room : ((RoomGroupUIB) list.getAdapter().getItem(i)).getTwos()) {
                rows.add(room == null ? "-" : room.getName());
            }
        }
        assertEquals(List.of("深夜电台", "午后交友厅", "一起K歌吧", "星星的游戏房", "晚安故事会", "上锁的小屋"), rows);

        ((PullToRefreshListView) app.find("prl_view_hot")).pull(false);
        app.settle();
        assertEquals("没有更多了!", app.latestToast());
    }

    /** The hot tab's banner opens its link. */
    @Test
    public void hotTabBannerOpensItsPage() {
        home();
        app.tap("rb_home_hot");
        app.tap("banner");
        assertTrue(app.current() instanceof com.app.activity.WebActivity);
        assertEquals(app.server.baseUrl() + "/m/activities/new_user", app.loadedPage());
    }

    @Test
    public void roomListErrorIsShown() {
        // Makes the room list call fail with code -1 and a message, which the test expects to see
        // as a toast.
        app.server.handle("fetchRoomList", (params, session) -> {
            throw new StandInServer.ApiError(-1, "服务器维护中");
        });
        home();
        app.tap("rb_home_hot");
        app.waitSeconds(1);
        assertEquals("服务器维护中", app.latestToast());
    }

    @Test
    public void followedRoomsTabFollowsARecommendedRoom() {
        home();
        assertEquals(List.of("一起K歌吧"), grid("gv_view_followed"));
        assertEquals(List.of("深夜电台", "晚安故事会"), grid("gv_view_recommend"));

        AdapterView<?> recommend = (AdapterView<?>) app.find("gv_view_recommend");
        View cell = recommend.getAdapter().getView(0, null, recommend);
        // Clicks the follow button of the first recommended room in a cell the adapter builds anew
        // for position 0.
        cell.findViewById(com.sohu.nuannuan.R.id.ll_follow_btn).performClick();
        app.settle();
        List<Integer> followers = new ArrayList<>();
        // The first room_lists row must now list 1001 among its follower ids, which are read as
        // ints.
        for (JsonElement id : app.server.table("room_lists").get(0).getAsJsonObject().getAsJsonArray("follower_ids")) {
            followers.add(id.getAsInt());
        }
        assertTrue(followers.contains(1001));

        ((PullToRefreshScrollView) app.find("psv_refresh")).pull(true);
        app.settle();
        assertEquals(List.of("深夜电台", "一起K歌吧"), grid("gv_view_followed"));
        assertEquals(List.of("晚安故事会"), grid("gv_view_recommend"));
    }

    /** A user without a room makes one from the tag dialog; it is filed under the chosen tag's category. */
    @Test
    public void aRoomMadeFromTheTagDialogIsFiledUnderItsTag() {
        // Signs in again as 1004, the user without a room, and the room made is read as the last
        // row of room_lists.
        app.signIn(1004);
        home();
        app.tap("btn_top_right");
        app.tapText("电台");
        app.tap("button1");
        JsonObject listed = app.server.table("room_lists").get(app.server.table("room_lists").size() - 1).getAsJsonObject();
        assertEquals(1004, app.server.find("rooms", listed.get("room_id").getAsInt()).get("owner_id").getAsInt());
        // Choosing the 电台 tag files the room under the category "broadcast".
        assertEquals("broadcast", listed.get("category").getAsString());
    }

    @Test
    public void moreOpensAllRoomsOfTheKind() {
        home();
        app.tap("txt_more_star");
        assertTrue(app.current() instanceof MoreRoomsActivity);
        assertTrue(text().contains("新秀房间"));
        // The more screen lists the same two rooms as the star grid on home.
        assertEquals(List.of("午后交友厅", "一起K歌吧"), grid("gv_view_more"));
    }
}
