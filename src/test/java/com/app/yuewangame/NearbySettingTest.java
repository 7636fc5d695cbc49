package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The nearby tab's filter opens the nearby settings; saving stores them and comes back. */
@RunWith(RobolectricTestRunner.class)
public class NearbySettingTest {
    private AppDriver app;
    private String sid;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        sid = app.signIn(1001);
        app.launch(null);
        app.tap("img_sing_close");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theNearbyFilterIsSavedAndTheListComesBack() {
        ViewPager pager = (ViewPager) app.find("view_pager_room");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        app.settle();
        app.tap("txt_nearby_setting"); // the shown one (the other tabs keep theirs hidden)
        assertTrue(app.current() instanceof NearbySettingActivity);
        app.tap("txt_cp_setting_man");
        app.tap("txt_top_right");
        assertTrue(app.current() instanceof HomeActivity);
        assertEquals(1, app.server.user(sid).get("nearby_sex").getAsInt());
        // the list answers the setting: the rooms of men (阿杰's)
        android.view.View list = ((android.view.View) app.find("txt_nearby_setting").getParent()).findViewById(com.sohu.nuannuan.R.id.gv_view_rooms);
        assertEquals(java.util.List.of("午后交友厅", "一起K歌吧"), HomeActivityTest.names(
                ((com.handmark.pulltorefresh.library.PullToRefreshGridView) list).getRefreshableView().getAdapter()));
    }

    /** Discover → 附近 shows the nearby rooms; its filter is saved there too and the rooms come again. */
    @Test
    public void theNearbyScreenShowsTheRoomsAndItsFilter() {
        StandInServer.Handler rooms = app.server.handler("fetchRoomList");
        java.util.List<String> asked = new java.util.ArrayList<>();
        app.server.handle("fetchRoomList", (p, s) -> {
            asked.add(p.get("roomsType"));
            return rooms.handle(p, s);
        });
        app.tap("rb_home_find");
        app.tap("ll_find_nearby");
        assertTrue(app.current() instanceof RoomNearbyActivity);
        assertTrue(AppDriver.visibleText(app.screen()).containsAll(java.util.List.of("附近的房间", "深夜电台", "午后交友厅")));
        app.tap("txt_nearby_setting");
        app.tap("txt_cp_setting_man");
        app.tap("txt_top_right");
        assertTrue(app.current() instanceof RoomNearbyActivity);
        assertEquals(1, app.server.user(sid).get("nearby_sex").getAsInt());
        assertEquals(2, asked.stream().filter(t -> t.contains("nearby")).count());
    }

    /** A stored distance below 100 is shown and saved as it is when only the sex changes. */
    @Test
    public void aStoredDistanceIsKeptWhenOnlyTheSexChanges() {
        app.server.user(sid).addProperty("nearby_distance", 30);
        app.tap("rb_home_find");
        app.tap("ll_find_nearby");
        app.tap("txt_nearby_setting");
        app.tap("txt_cp_setting_man");
        app.tap("txt_top_right");
        assertEquals(30, app.server.user(sid).get("nearby_distance").getAsInt());
    }
}
