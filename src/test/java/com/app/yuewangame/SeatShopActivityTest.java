/*
 * Drives the seat shop as user 1001. setUp signs in, launches home, closes the day's sign-in and
 * opens SeatShopActivity with a UserForm naming user 1002 as the one to give to. buy presses the
 * purchase button on one grid cell. The tests then read balances and car lists from the server's
 * user records. Writing diamonds into the user record before buying sets the balance that the
 * purchase spends.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.app.controller.ControllerLocator;
import com.app.form.UserForm;
import com.app.test.AppDriver;
import com.google.gson.JsonObject;
import com.sohu.nuannuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The seat shop: buy a car and give it to the user on a seat; too few diamonds. */
@RunWith(RobolectricTestRunner.class)
public class SeatShopActivityTest {
    private AppDriver app;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        // This is 1001's record on the server, kept so the tests can set diamonds and read cars.
        user = app.server.find("users", 1001);
        app.launch(null);
        // Closes the day's sign-in that comes up over home, so that goTo below starts from the
        // home screen.
        app.tap("img_sing_close");
        UserForm form = new UserForm();
        form.user_id = 1002;
        form.nickName = "送给TA";
        form.gift_src = "seat";
        ControllerLocator.getAppController().goTo(SeatShopActivity.class, form);
        app.settle();
        assertTrue(app.current() instanceof SeatShopActivity);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void buy(int position) {
        GridView grid = (GridView) app.find("grid_seat_shop");
        // The cell is built straight from the adapter with no recycled view, so the button clicked
        // is the one the adapter wires up, whether or not the grid has laid out.
        View item = grid.getAdapter().getView(position, null, grid);
        item.findViewById(R.id.btn_autoshop_purchase).performClick();
        // Lets the purchase request and its answer run before the caller checks the balances.
        app.settle();
    }

    @Test
    public void aBoughtCarIsGivenToTheUserOnTheSeat() {
        user.addProperty("diamond", 100);
        buy(0);
        // The record held 100 diamonds and now holds 0, so the first car costs all 100.
        assertEquals(0, user.get("diamond").getAsInt());
        // Confirms the gift in the popup that follows the purchase, which moves the car from
        // 1001's list to 1002's.
        app.tap("btn_pop_define");
        assertEquals("赠送成功", app.latestToast());
        assertEquals(0, user.getAsJsonArray("cars").size());
        assertEquals(1, app.server.find("users", 1002).getAsJsonArray("cars").size());
    }

    /** Opened without a user: the shop shows and sells; the give has nobody to go to. */
    @Test
    public void theShopOpensWithoutAUser() {
        // Opens a second shop by class name with no form, so no recipient is set.
        assertTrue(app.startScreen(SeatShopActivity.class.getName()) instanceof SeatShopActivity);
        user.addProperty("diamond", 100);
        buy(0);
        app.tap("btn_pop_define");
        assertEquals("用户不存在", app.latestToast());
        // The give fails, so the bought car stays with the buyer.
        assertEquals(1, user.getAsJsonArray("cars").size());
    }

    @Test
    public void aCarBeyondTheBalanceIsRefused() {
        buy(1); // 300 diamonds, of 100
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleText(pay.getWindow().getDecorView()).toString().contains("钻石不足"));
        // The refused purchase leaves no "cars" array at all, not even an empty one.
        assertNull(user.get("cars"));
    }
}
