/*
 * Opens the earn-coins screen as user 1001 after the home sign-in prompt is dismissed. It checks
 * the treasure-box sign-in, a share task and the phone-binding row against the server's users
 * record. user holds that record as a JsonObject read once in setUp, and later assertions read
 * gold from it after the server has changed it.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerLocator;
import com.app.test.AppDriver;
import com.google.gson.JsonObject;
import com.sohu.nuannuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Earn coins: the treasure box signs the day in, share tasks, bind phone. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyActivityTest {
    private AppDriver app;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        user = app.server.find("users", 1001);
        app.launch(null);
        app.tap("img_sing_close");
        // what the router's getMakeMoneyActivity screen is opened with
        ControllerLocator.getAppController().goTo(MakeMoneyActivity.class, null);
        app.settle();
        assertTrue(app.current() instanceof MakeMoneyActivity);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void theTreasureBoxSignsTheDayInOnce() {
        assertEquals("去开宝箱", text("btn_sign_in"));
        app.tap("btn_sign_in");
        assertTrue(text("txt_treasure_content").contains("金币"));
        app.tap("txt_treasure_box");
        // The reward comes from the server's sign_in_gold value rather than a fixed number, so
        // both the message and the total follow any seeded amount.
        int gold = app.server.value("sign_in_gold").getAsInt();
        assertEquals("恭喜获得" + gold + "金币", text("txt_treasure_content"));
        app.tap("txt_treasure_box");
        assertEquals("已签到", text("btn_sign_in"));
        // The total is the starting 50 plus the reward, for example 70 if the reward is 20.
        assertEquals(String.valueOf(50 + gold), text("txt_total_money"));
        app.tap("btn_sign_in");
        assertEquals("今天你已经签到过了", app.latestToast());
    }

    @Test
    public void aShareTaskIsReportedAndPaysOnceAndTheBoundPhoneIsKnown() {
        ListView works = (ListView) app.find("list_view");
        View first = works.getAdapter().getView(0, null, works);
        // Clicks the status of the first task in an item view the adapter builds, and the later
        // check builds the row again to read its new status.
        first.findViewById(R.id.txt_work_status).performClick();
        app.settle();
        // The task pays 20 once, so 50 + 20 = 70 gold.
        assertEquals(50 + 20, user.get("gold").getAsInt());
        assertEquals("已完成", ((TextView) works.getAdapter().getView(0, null, works).findViewById(R.id.txt_work_status)).getText().toString());
        assertEquals("70", text("txt_total_money"));

        assertEquals("已绑定", text("txt_bind_phone"));
        app.tap("rl_bind");
        assertEquals("你已经绑定过手机号了", app.latestToast());
    }
}
