package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.app.test.AppDriver;
import com.sohu.nuannuan.R;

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
        shown(app.screen(), R.id.txt_nearby_setting).performClick();
        app.settle();
        assertTrue(app.current() instanceof NearbySettingActivity);
        app.tap("txt_cp_setting_man");
        app.tap("txt_top_right");
        assertTrue(app.current() instanceof HomeActivity);
        assertEquals(1, app.server.user(sid).get("nearby_sex").getAsInt());
        // the list answers the setting: the rooms of men (阿杰's)
        View list = ((ViewGroup) shown(app.screen(), R.id.txt_nearby_setting).getParent()).findViewById(R.id.gv_view_rooms);
        assertEquals(java.util.List.of("午后交友厅", "一起K歌吧"), HomeActivityTest.names(
                ((com.handmark.pulltorefresh.library.PullToRefreshGridView) list).getRefreshableView().getAdapter()));
    }

    /** The view of that id that is on the screen (the other tabs keep theirs hidden). */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
