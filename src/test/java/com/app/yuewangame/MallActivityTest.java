/*
 * Exercises the decoration mall as user 1001: buying a car on the shop page, switching to the
 * owned-cars page to use it, and refusing a purchase the diamond balance cannot cover. Tests set
 * the server user's diamond field directly before buying, then read the server record and item
 * views built by the adapter. grid() finds a page by its fragment class, and tapItem clicks a view
 * inside a freshly built item view and then settles.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.controller.ControllerLocator;
import com.app.test.AppDriver;
import com.app.yuewangame.decorationmall.MallActivity;
import com.app.yuewangame.fragment.AutoShopFragment;
import com.app.yuewangame.fragment.AutoShopFragment2;
import com.google.gson.JsonObject;
import com.sohu.nuannuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The decoration mall: buy a car with diamonds, use it, too few diamonds. */
@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {
    private AppDriver app;
    /**
     * Server record of user 1001, changed in place to set the diamond balance.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        user = app.server.find("users", 1001);
        app.launch(null);
        app.tap("img_sing_close");
        // what the "me" tab's decoration entry does (MineFragment, ll_decoration)
        ControllerLocator.getAppController().goTo(MallActivity.class, null);
        app.settle();
        assertTrue(app.current() instanceof MallActivity);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Returns the grid_autoshop of the first fragment of the given class. If no such fragment is
     * attached, the test fails with an AssertionError naming the class, and the fragment's view
     * must already exist.
     */
    private GridView grid(Class<? extends Fragment> page) {
        for (Fragment f : ((MallActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.grid_autoshop);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Taps the view id of the grid's item at position. */
    private void tapItem(GridView grid, int position, int id) {
        // getView with a null convertView builds a new item view for that position instead of
        // reusing one on screen.
        View item = grid.getAdapter().getView(position, null, grid);
        item.findViewById(id).performClick();
        app.settle();
    }

    @Test
    public void aCarBoughtWithDiamondsIsTheUsersAndCanBeUsed() {
        user.addProperty("diamond", 150);
        GridView shop = grid(AutoShopFragment.class);
        assertEquals(3, shop.getAdapter().getCount());
        tapItem(shop, 0, R.id.btn_autoshop_purchase);
        app.tap("btn_pop_define");
        assertEquals("购买成功", app.latestToast());
        // 150 diamonds less the first car's price leave 50, so that car costs 100.
        assertEquals(50, user.get("diamond").getAsInt());

        ((ViewPager) app.find("viewpager_mall")).setCurrentItem(1);
        app.settle();
        GridView mine = grid(AutoShopFragment2.class);
        assertEquals(1, mine.getAdapter().getCount());
        tapItem(mine, 0, R.id.rl_myauto);
        // Status 1 on the first owned car marks it in use, shown as 使用中.
        assertEquals(1, user.getAsJsonArray("cars").get(0).getAsJsonObject().get("status").getAsInt());
        TextView status = mine.getAdapter().getView(0, null, mine).findViewById(R.id.txt_autoshop_status);
        assertEquals("使用中", status.getText().toString());
    }

    /** One balance: the diamonds that the car cost are gone from the room's gift panel too. */
    @Test
    public void theRoomsGiftPanelShowsTheDiamondsLeftAfterACar() {
        // No diamond amount is set here, so the purchase runs on the seeded balance, and the gift
        // panel must then show 0 diamonds and 50 gold.
        tapItem(grid(AutoShopFragment.class), 0, R.id.btn_autoshop_purchase);
        app.tap("btn_pop_define");
        app.back();
        com.app.chatRoom.ChatRoomTest.tapRoomRow(app, "深夜电台");
        app.tap("img_room_gift");
        assertTrue(AppDriver.visibleText(app.screen()).toString(), AppDriver.visibleText(app.screen()).contains("钻石: 0  金币: 50"));
    }

    @Test
    public void aCarBeyondTheBalanceIsRefusedWithTheRechargeOffer() {
        user.addProperty("diamond", 50);
        tapItem(grid(AutoShopFragment.class), 1, R.id.btn_autoshop_purchase);
        app.tap("btn_pop_define");
        // The refusal is the latest dialog, an AlertDialog with the recharge offer.
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertTrue(AppDriver.visibleText(pay.getWindow().getDecorView()).toString().contains("钻石不足"));
        assertEquals(50, user.get("diamond").getAsInt());
        // No cars field is created, so a refused purchase writes nothing to the user.
        assertEquals(null, app.server.find("users", 1001).get("cars"));
    }
}
