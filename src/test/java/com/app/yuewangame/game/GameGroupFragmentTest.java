/*
 * Opens home's game tab as user 1001 and checks what its pages show and send. Bullet messages go
 * through tv_send, edt_input and btn_input_send. The input hint and the server's answer change
 * after three a day, and the tests read the "barrages" table to see what was stored. sendAndDraw
 * draws the bullet view onto a Canvas that records each string passed to its text methods, so a
 * test checks the text the view paints.
 */
package com.app.yuewangame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Home's game tab (GameGroupFragment): the find-players page (nearby users, bullet
 * messages, three free a day, then diamonds) and the game hall.
 */
@RunWith(RobolectricTestRunner.class)
public class GameGroupFragmentTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        app.launch(null);
        app.tap("img_sing_close");
        app.tap("rb_home_game");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private List<String> text() {
        return AppDriver.visibleText(app.screen());
    }

    @Test
    public void gameTabShowsNearbyPlayersAndTheHall() {
        // The signed-in user, drawn as 小鹿 in sent messages, is not listed among the nearby
        // players.
        assertTrue(text().toString(), text().containsAll(List.of("找人玩", "小游戏", "阿杰", "星星")));
        assertTrue(!text().contains("小鹿"));
        ((ViewPager) app.find("viewPager")).setCurrentItem(1);
        app.settle();
        assertTrue(text().toString(), text().contains("你画我猜"));
    }

    @Test
    public void bulletMessagesAreFreeThreeTimesThenAskForDiamonds() {
        // With no diamonds, the fourth message must ask for a recharge.
        app.server.find("users", 1001).addProperty("diamond", 0);
        for (int i = 1; i <= 3; i++) {
            app.tap("tv_send");
            assertEquals("每天免费3条", ((android.widget.EditText) app.find("edt_input")).getHint().toString());
            app.type("edt_input", "你好" + i);
            app.tap("btn_input_send");
            assertEquals("发送成功", app.latestToast());
        }
        app.tap("tv_send");
        // After three free messages the hint switches to the per-message price.
        assertEquals("1钻石／条", ((android.widget.EditText) app.find("edt_input")).getHint().toString());
        app.type("edt_input", "第四条");
        app.tap("btn_input_send");
        assertTrue(text().toString(), text().containsAll(List.of("充值钻石", "您的钻石余额不足，请充值后再发送弹幕", "去充值")));
        // Only the three free messages reached the server; the fourth was refused.
        assertEquals(3, app.server.table("barrages").size());
    }

    /** A sent bullet message is drawn, its sender and text (DanmuController's style draws no outline over them). */
    @Test
    public void aSentBulletMessageIsDrawn() {
        String drawn = sendAndDraw("一起玩吗");
        assertTrue(drawn, drawn.contains("小鹿：一起玩吗"));
    }

    /** After the user leaves the page (a nearby player's profile) and comes back, bullet messages run again. */
    @Test
    public void bulletMessagesRunAgainAfterAReturn() {
        app.tapText("阿杰");
        assertTrue(!(app.current() instanceof com.app.yuewangame.HomeActivity));
        app.back();
        String drawn = sendAndDraw("回来了");
        assertTrue(drawn, drawn.contains("小鹿：回来了"));
    }

    /** Sends a bullet message and returns the text the bullet view draws. */
    private String sendAndDraw(String message) {
        app.tap("tv_send");
        app.type("edt_input", message);
        app.tap("btn_input_send");
        StringBuilder drawn = new StringBuilder();
        // A real 720×400 bitmap gives the view a target to draw on; the overrides collect the text
        // from whichever text call the drawing uses.
        app.find("danmakuView").draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 400, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.append(text);
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, android.graphics.Paint paint) {
                // append(char[], offset, len) matches this run's index and count.
                drawn.append(text, index, count);
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, android.graphics.Paint paint) {
                // append(CharSequence, start, end) matches this run's start and end.
                drawn.append(text, start, end);
            }
        });
        return drawn.toString();
    }

    /** "去充值" on the no-diamonds refusal opens the recharge page the server named. */
    @Test
    public void rechargeOpensTheServersPayPage() throws Exception {
        app.server.find("users", 1001).addProperty("diamond", 0);
        // Sends three messages as 1001 directly to the server, using up the day's free ones
        // without going through the screen.
        for (int i = 1; i <= 3; i++) app.as(1001, "fetchBarrages", "id", "你好" + i);
        app.tap("tv_send");
        app.type("edt_input", "第四条");
        app.tap("btn_input_send");
        // The positive button of the refusal dialog is "去充值".
        app.tap("button1");
        // The page opened is the account page under the server's base URL.
        assertEquals(app.server.baseUrl() + "/m/users/account", app.loadedPage());
    }
}
