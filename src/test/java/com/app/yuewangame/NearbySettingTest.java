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

/** Job 62: the nearby tab's filter opens the nearby settings; saving stores them and comes back. */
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
    }
}
