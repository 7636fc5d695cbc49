/*
 * Exercises SignActivity, reached through the router's sign-in link after user 1001 signs in and
 * home's sign-in popup is closed. Each test edits 1001's server record first and then checks both
 * the screen and that record. sign_in_dates holds ISO dates of the current month, gold grows by
 * the day's prize and the box prizes, and diamonds fall for each made-up day. Two tests depend on
 * today's date, so their set-up is computed from LocalDate.now().
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.ControllerLocator;
import com.app.test.AppDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The sign-in calendar, today's sign-in, making up a missed day, the box prizes. */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {
    private AppDriver app;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        user = app.server.find("users", 1001);
        app.launch(null);
        // Closes home's own sign-in popup, so that openUrl runs with home on top.
        app.tap("img_sing_close");
        // the link app://users/sign_in, through the app's router
        ControllerLocator.getAppController().openUrl("app://users/sign_in");
        app.settle();
        assertTrue(app.current() instanceof SignActivity);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void signingInTodayShowsThePrizeAndClosesTheButton() {
        app.tap("tv_sign");
        assertEquals("20金币", text("tv_sign_gift"));
        app.tap("img_close");
        assertEquals("明天再来", text("tv_sign"));
        assertFalse(app.find("tv_sign").isEnabled());
        // Checks only that the count appears in the text, not the whole wording around it.
        assertTrue(text("tv_sign_day_num").contains("1"));
        assertEquals(1, user.getAsJsonArray("sign_in_dates").size());
    }

    @Test
    public void aMissedDayIsMadeUpWithDiamondsAndRefusedWithoutThem() {
        // Days 1 and 2 are made up below, so both must lie before today. assumeTrue skips the test
        // on the 1st and 2nd of the month instead of failing it.
        assumeTrue(LocalDate.now().getDayOfMonth() > 2);
        user.addProperty("diamond", 15);
        app.tap("tv_sign_supplement");
        // The confirm message names the first missed day, the 1st of this month in yyyy-MM-dd
        // form.
        assertTrue(text("txt_show_msg").contains(LocalDate.now().withDayOfMonth(1).toString()));
        app.tap("btn_sure");
        // 15 diamonds minus the cost of one made-up day leaves 5, a balance that the second
        // make-up below is refused for.
        assertEquals(5, user.get("diamond").getAsInt());
        app.tap("img_close");
        RecyclerView days = (RecyclerView) app.find("mrecycleview_sign");
        // Position 0 is the 1st of the month, the day just made up.
        TextView status = days.findViewHolderForAdapterPosition(0).itemView.findViewById(com.sohu.nuannuan.R.id.tv_sign_day_status);
        assertEquals("已签", status.getText().toString());
        // the second missed day, tapped in the calendar: too few diamonds
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.settle();
        app.tap("btn_sure");
        assertEquals("钻石不足", app.latestToast());
        // The refused make-up takes no diamonds.
        assertEquals(5, user.get("diamond").getAsInt());
    }

    /** The sign-in that makes three days of the month credits the 3-day box's coins with the day's. */
    @Test
    public void theThirdDayCreditsTheBox() {
        com.google.gson.JsonArray dates = new com.google.gson.JsonArray();
        // Collects the first two days of the month other than today. On the 2nd, for example, it
        // adds the 1st and the 3rd. With today's sign-in, that makes three dates in the month.
        for (int d = 1; dates.size() < 2; d++) {
            if (d != LocalDate.now().getDayOfMonth()) dates.add(LocalDate.now().withDayOfMonth(d).toString());
        }
        user.add("sign_in_dates", dates);
        app.tap("tv_sign");
        // A starting 50 gold, plus 20 for the day, plus 3 × 20 for the 3-day box.
        assertEquals(50 + 20 + 3 * 20, user.get("gold").getAsInt());
    }

    @Test
    public void aBoxShowsItsPrizesAndTheRules() {
        // The second box is the 7-day one; its title shows in a popup that img_close then shuts.
        app.tap("tv_sign_box2");
        assertEquals("7天宝箱", text("tv_sign_day_title"));
        app.tap("img_close");
        app.tap("img_sign_explain");
        // The rules page is checked only for the make-up word.
        assertTrue(AppDriver.visibleText(app.screen()).toString().contains("补签"));
    }
}
