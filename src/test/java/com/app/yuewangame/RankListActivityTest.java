package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 20: the CP, charm and wealth (day / week / total) rankings, and sharing the list. */
@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        app.launch(null);
        app.tap("img_sing_close");
        app.tap("iv_top_left");
        assertTrue(app.current() instanceof RankListActivity);
        app.waitSeconds(0.5); // the loading shows until the QR picture has come (or failed)
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private List<String> text() {
        return AppDriver.visibleText(app.screen());
    }

    @Test
    public void showsEachRankingWithTheUsersPlace() {
        // the CP ranking first: 小鹿 and 阿杰 tie at 520, 星星 260
        assertTrue(text().toString(), text().containsAll(List.of("小鹿", "520", "阿杰", "星星", "260", "我的排名 1")));

        app.tap("rbtn_charm_list");
        assertTrue(text().toString(), text().containsAll(List.of("星星", "4100", "小鹿", "3200", "我的排名 2")));

        app.tap("rbtn_wealth_list");
        assertTrue(text().toString(), text().containsAll(List.of("阿杰", "300", "小鹿", "120", "我的排名 2")));
        app.tap("btn_week");
        assertTrue(text().toString(), text().containsAll(List.of("星星", "990", "小鹿", "860", "我的排名 2")));
        app.tap("btn_total");
        assertTrue(text().toString(), text().containsAll(List.of("阿杰", "8100", "我的排名 2")));
    }

    @Test
    public void sharesTheRankingThroughAPlatform() {
        app.tap("iv_rank_share");
        app.tap("txt_share_weixin");
        assertEquals("分享成功", app.latestToast());
    }
}
