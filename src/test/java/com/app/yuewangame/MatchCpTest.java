package com.app.yuewangame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 57 and 59: the match tab's cards; liking a user who liked back opens the success screen. */
@RunWith(RobolectricTestRunner.class)
public class MatchCpTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        app.launch(null);
        app.tap("img_sing_close");
        app.tap("rb_home_match");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void likingAUserWhoLikedBackOpensTheSuccessScreen() {
        assertTrue(AppDriver.visibleText(app.screen()).contains("阿杰"));
        app.tap("btn_like");
        assertTrue(app.current() instanceof MatchSuccessActivity);
        assertTrue(AppDriver.visibleText(app.screen()).contains("你和阿杰互相喜欢了"));
    }

    @Test
    public void aDislikeShowsTheNextCardWithoutAMatch() {
        app.tap("btn_dislike");
        assertTrue(app.current() instanceof HomeActivity);
        assertFalse(AppDriver.visibleText(app.screen()).contains("阿杰"));
        assertTrue(AppDriver.visibleText(app.screen()).contains("星星"));
    }

    /** Job 58: the filter asks for men only; the cards that come are men. */
    @Test
    public void savedSettingsChangeWhichCardsCome() {
        app.tap("iv_top_right");
        assertTrue(app.current() instanceof MatchCpSettingActivity);
        app.tap("txt_cp_setting_man");
        app.tap("txt_top_right");
        assertTrue(app.current() instanceof HomeActivity);
        List<String> text = AppDriver.visibleText(app.screen());
        assertTrue(text.contains("阿杰"));
        assertFalse(text.contains("星星"));
    }

    /** Job 60: the history lists the match (no screen of the app opens MyCpActivity; it is started directly). */
    @Test
    public void theHistoryListsTheMatch() {
        openHistory();
        assertTrue(AppDriver.visibleText(app.screen()).contains("还没有情侣"));
        app.back();
        app.tap("btn_like");
        app.tap("v_continue_match");
        openHistory();
        List<String> text = AppDriver.visibleText(app.screen());
        assertTrue(text.contains("阿杰"));
        assertFalse(text.contains("还没有情侣"));
    }

    private void openHistory() {
        app.current().startActivity(new Intent(app.current(), MyCpActivity.class));
        app.settle();
        assertTrue(app.current() instanceof MyCpActivity);
    }
}
