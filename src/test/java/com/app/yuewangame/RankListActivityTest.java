package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The CP, charm and wealth (day / week / total) rankings, and sharing the list. */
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
        // from the seed's gifts: the CP ranking first (阿杰 and 星星, a CP, gave each other 70 in all); 小鹿 is not on it
        assertTrue(text().toString(), text().containsAll(List.of("阿杰", "70", "星星", "未上榜")));

        app.tap("rbtn_charm_list");
        assertTrue(text().toString(), text().containsAll(List.of("星星", "70", "小鹿", "30", "阿杰", "20", "我的排名 2")));

        app.tap("rbtn_wealth_list");
        assertTrue(text().toString(), text().containsAll(List.of("阿杰", "30", "星星", "20", "未上榜")));
        app.tap("btn_week");
        assertTrue(text().toString(), text().containsAll(List.of("阿杰", "80", "星星", "20", "未上榜")));
        app.tap("btn_total");
        assertTrue(text().toString(), text().containsAll(List.of("阿杰", "80", "小鹿", "20", "我的排名 2")));
    }

    /** A gift given now counts in the day's wealth ranking. */
    @Test
    public void aGiftGivenNowCountsToday() throws Exception {
        app.as(1001, "fetchGiftBackY1", "first", "3", "second", "1", "third", "1003");
        app.tap("rbtn_wealth_list");
        assertTrue(text().toString(), text().containsAll(List.of("小鹿", "50", "我的排名 1")));
    }

    @Test
    public void sharesTheRankingThroughAPlatform() {
        app.tap("iv_rank_share");
        app.tap("txt_share_weixin");
        assertEquals("分享成功", app.latestToast());
    }

    /** A second share sends the list as it is then, not the first picture. */
    @Test
    public void aSecondShareSendsANewPicture() {
        app.tap("iv_rank_share");
        app.tap("txt_share_weixin");
        android.graphics.Bitmap first = com.umeng.socialize.ShareAction.lastImage.bitmap;
        app.tap("rbtn_charm_list");
        app.tap("iv_rank_share");
        app.tap("txt_share_weixin");
        assertNotSame(first, com.umeng.socialize.ShareAction.lastImage.bitmap);
    }
}
