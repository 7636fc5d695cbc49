/*
 * Each test starts on the search screen opened from home by user 1001, types into one of its three
 * boxes (rooms, users, families), taps that box's search button, and checks the result adapter,
 * the visible text or the latest toast. Family searches also write the found family's uid to the
 * history_family preference, which two tests read back through AppInitializer. The last test
 * builds the one-box search activity on its own with Robolectric instead of reaching it through
 * the app.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.EditText;

import com.app.jokes.activity.SearchOnceActivity;
import com.app.util.AppInitializer;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.UserDetailP;
import com.app.test.AppDriver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.nuannuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Search of rooms, users and families; the one-box search. */
@RunWith(RobolectricTestRunner.class)
public class SearchModuleActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        app.launch(null);
        app.tap("img_sing_close");
        // Opens the search screen from the home title bar, where every test begins.
        app.tap("tabs_title_serch");
        assertTrue(app.current() instanceof SearchModuleActivity);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private List<String> text() {
        return AppDriver.visibleText(app.screen());
    }

    @Test
    public void findsASeededRoomAndReportsNothingFoundForAnother() {
        app.type("edit_search_room", "深夜");
        app.tap("txt_search_room");
        // Part of a name is enough to find the room; names are read from the result adapter.
        assertEquals(List.of("深夜电台"), HomeActivityTest.names(((AdapterView<?>) app.find("gv_search_room")).getAdapter()));

        // The same box is searched again, and the earlier result must leave the screen.
        app.type("edit_search_room", "火星基地");
        app.tap("txt_search_room");
        assertTrue(text().contains("没有找到相关房间"));
        assertTrue(!text().contains("深夜电台"));

        app.type("edit_search_room", "");
        app.tap("txt_search_room");
        // An empty query is refused with a toast and not searched.
        assertEquals("亲,输入的内容不能为空哟.", app.latestToast());
    }

    @Test
    public void findsUsersByNicknameOrId() {
        // Searching by id 1002 returns exactly one user.
        app.type("edit_search_friend", "1002");
        app.tap("txt_search_friend");
        AdapterView<?> users = (AdapterView<?>) app.find("lst_search_friend");
        assertEquals(1, users.getAdapter().getCount());
        assertEquals("阿杰", ((UserDetailP) users.getAdapter().getItem(0)).getNickname());

        app.type("edit_search_friend", "无名氏");
        app.tap("txt_search_friend");
        assertTrue(text().contains("没有找到相关用户"));
    }

    @Test
    public void suggestsHotFamiliesAndFindsOneByName() {
        assertTrue(text().containsAll(List.of("星光家族", "晚风家族")));
        app.type("edit_search_content", "晚风");
        app.tap("txt_search");
        AdapterView<?> families = ((PullToRefreshListView) app.find("lst_view_family")).getRefreshableView();
        assertEquals("晚风家族", ((FamilyP) families.getAdapter().getItem(0)).getName());
        // The history keeps uids, each followed by a comma.
        assertEquals("3002,", AppInitializer.getInstance().getString("history_family")); // kept by the family's uid

        app.waitSeconds(1.1); // a second tap within a second is not searched
        app.type("edit_search_content", "不存在的家族");
        app.tap("txt_search");
        assertTrue(text().contains("没有找到相关家族"));
    }

    /** A hot family's tag searches it; a deleted history does not come back with the next search. */
    @Test
    public void aDeletedFamilyHistoryStaysDeleted() {
        // Tapping a hot family's tag searches it and records its uid 3001.
        app.tapText("星光家族");
        assertEquals("3001,", AppInitializer.getInstance().getString("history_family"));
        app.tap("img_remove"); // back to the history and the hot families
        // Deleting the history drops 3001, so after the next search only 3002 is stored.
        app.tap("img_delete_history");
        app.type("edit_search_content", "晚风");
        app.tap("txt_search");
        assertEquals("3002,", AppInitializer.getInstance().getString("history_family"));
    }

    @Test
    public void oneBoxSearchAsksForSomethingToSearch() {
        // Built outside the driver, yet its toast is still read through app.latestToast.
        SearchOnceActivity once = Robolectric.buildActivity(SearchOnceActivity.class).setup().get();
        ((EditText) once.findViewById(R.id.edit_search_content)).setText("  ");
        once.findViewById(R.id.txt_search).performClick();
        assertEquals("搜索内容不能为空!", app.latestToast());
    }
}
