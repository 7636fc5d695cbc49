package com.app.yuewangame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.activity.NameAuthActivity;
import com.app.jokes.activity.JokesMainActivity;
import com.app.model.RuntimeData;
import com.app.test.AppDriver;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Jobs 17 and 43-45: the discover and "me" tabs, the safety center and the settings. They wait for
 * FindFragment (AccompanyGroundActivity, talent issue), MineFragment (DetailsActivity and
 * EditProfileActivity, profile issue; AudioPlayManager and MedalViewBinder, room issue) and
 * SafetyCenterActivity (ForgetPasswordActivity, login issue) to build, and for HomeActivity's
 * "发现" and "我的" tabs (rb_home_find, rb_home_mine) that then host them.
 */
@Ignore("FindFragment, MineFragment and SafetyCenterActivity wait for screens of other issues")
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        RuntimeData.getInstance().setSid(app.server.login(1001));
        MMKV.defaultMMKV().putBoolean("first_start", false);
        app.launch(null);
        app.tap("img_sing_close");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private List<String> text() {
        return AppDriver.visibleText(app.screen());
    }

    @Test
    public void meTabShowsTheUserAndTheConfiguredMenu() {
        app.tap("rb_home_mine");
        assertTrue(text().toString(), text().containsAll(List.of("小鹿", "1001", "我的钱包", "帮助与反馈")));
        assertFalse(text().contains("活动中心")); // configured but not shown
    }

    @Test
    public void safetyCenterShowsTheBoundMobileAndItsEntries() {
        app.tap("rb_home_mine");
        app.tap("layout_leftmenu_safetyCenter");
        assertTrue(app.current().getClass().getSimpleName().equals("SafetyCenterActivity"));
        assertTrue(text().toString(), text().contains("13800000001"));
        app.tap("layout_setting_defriend_list");
        assertTrue(app.current() instanceof DeFriendListActivity);
        app.back();
        app.tap("layout_certification");
        assertTrue(app.current() instanceof NameAuthActivity);
    }

    @Test
    public void settingsShowTheLocalMusic() {
        app.tap("rb_home_mine");
        app.tap("ll_setting");
        assertTrue(app.current() instanceof SettingActivity);
        assertTrue(text().contains("本地暂无音乐"));
    }

    @Test
    public void discoverTabLeadsToRankingsNearbyAndJokes() {
        app.tap("rb_home_find");
        assertTrue(text().contains("发现"));
        app.tap("ll_find_rank");
        assertTrue(app.current() instanceof RankListActivity);
        app.waitSeconds(0.5); // the loading shows until the QR picture has come (or failed)
        app.back();
        app.tap("ll_find_nearby");
        assertTrue(app.current() instanceof RoomNearbyActivity);
        app.back();
        app.tap("ll_find_jokes");
        assertTrue(app.current() instanceof JokesMainActivity);
    }
}
