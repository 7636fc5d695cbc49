package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.form.UserForm;
import com.sohu.nuannuan.R;
import com.app.test.AppDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A user's profile and what can be done there. The profile is opened as the router's
 * openUserDetail and the room seats open it (goTo with a UserForm naming the user), until those
 * are in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * The screen's class name as a string, turned into a screen by `SocialScreens.screen`.
     */
    private static final String DETAILS = "com.app.yuewangame.DetailsActivity";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * `me` is the signed-in user. `userId` 0 shows `me`'s own profile, as
     * `ownProfileOpensTheEditor` checks with 小鹿's nickname.
     */
    private void openProfile(int me, int userId) {
        UserForm form = new UserForm();
        form.user_id = userId;
        SocialScreens.open(app, me, SocialScreens.screen(DETAILS), form);
    }

    /**
     * Fails with a `ClassCastException` if the view found is not a `TextView`.
     */
    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /**
     * Linear scan for the first record whose two integer fields match; null when none does, which
     * the tests use to prove a deletion. A record missing either key throws.
     */
    private JsonObject row(String table, String k1, int v1, String k2, int v2) {
        for (com.google.gson.JsonElement e : app.server.table(table)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get(k1).getAsInt() == v1 && r.get(k2).getAsInt() == v2) {
                return r;
            }
        }
        return null;
    }

    /** The profile, as the app's screens, has a white status bar. */
    @Test
    public void statusBarIsWhite() {
        openProfile(1001, 1003);
        assertEquals(android.graphics.Color.WHITE, app.current().getWindow().getStatusBarColor());
    }

    @Test
    public void followThenUnfollowAfterConfirming() {
        openProfile(1001, 1003);
        assertEquals("星星", text("txt_details_nickname"));
        assertEquals("ID:1003", text("txt_details_id"));
        // 星星 starts with no fans, so the text is a placeholder; one follow turns it into "1".
        assertEquals("还没有粉丝关注喔", text("txt_details_fans"));
        app.tap("layout_attentiod");
        assertEquals("已关注", text("txt_details_isattention"));
        assertEquals("1", text("txt_details_fans"));
        assertTrue(row("follows", "user_id", 1001, "follow_id", 1003) != null);

        // A second tap does not unfollow at once: it opens a confirmation, and only
        // `btn_pop_define` removes the follow record.
        app.tap("layout_attentiod");
        assertEquals(app.context().getString(R.string.txt_follow_content), text("txt_center_content"));
        app.tap("btn_pop_define");
        assertEquals("关注", text("txt_details_isattention"));
        assertNull(row("follows", "user_id", 1001, "follow_id", 1003));
    }

    @Test
    public void friendNoteBlacklistAndDeleteFromTheMoreMenu() {
        openProfile(1001, 1002);
        assertEquals(View.VISIBLE, app.find("layout_message").getVisibility());
        app.tap("img_details_gengduo");
        app.tap("layout_pop_change");
        app.type("edt_dialog_input", "杰哥");
        app.tap("button1");
        // The note is stored on the friend record, and the profile then shows the note as its
        // nickname and the real name in `txt_name_notes`.
        assertEquals("杰哥", row("friends", "user_id", 1001, "friend_id", 1002).get("note").getAsString());
        assertEquals("杰哥", text("txt_details_nickname"));
        assertEquals("阿杰", text("txt_name_notes"));

        app.tap("img_details_gengduo");
        app.tap("layout_pop_defriend");
        assertTrue(row("blacks", "user_id", 1001, "black_id", 1002) != null);

        app.tap("img_details_gengduo");
        // Once blacklisted, the menu's blacklist entry reads 已拉黑.
        assertEquals("已拉黑", ((TextView) app.find("txt_details_pop_defriend")).getText().toString());
        app.tap("layout_pop_delete_frids");
        assertEquals(app.context().getString(R.string.txt_delete_frid_content), text("txt_center_content"));
        app.tap("btn_pop_define");
        assertNull(row("friends", "user_id", 1001, "friend_id", 1002));
        // After deleting the friend, the add-friend entry is shown again and the message entry is
        // hidden.
        assertEquals(View.VISIBLE, app.find("layout_frids").getVisibility());
        assertEquals(View.GONE, app.find("layout_message").getVisibility());
    }

    @Test
    public void giftFromTheWallCostsDiamondsAndTooFewOfferTopUp() {
        openProfile(1001, 1002);
        assertEquals("(2)", text("txt_gift_num"));
        RecyclerView wall = (RecyclerView) app.find("details_recyclerview");
        assertEquals(2, wall.getAdapter().getItemCount()); // the send tile, then 玫瑰 x2
        // Position 1 is the rose tile; `findViewHolderForAdapterPosition` returns null unless the
        // wall is already laid out.
        wall.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.settle();
        assertEquals("给Ta送礼物", ((TextView) app.find("txt_pop_grade_more")).getText().toString());
        app.tap("txt_pop_grade_more");
        assertEquals("赠送成功！", app.latestToast());
        assertEquals("(3)", text("txt_gift_num"));
        assertEquals(90, walletOf(1001).get("diamond").getAsInt());

        wall.findViewHolderForAdapterPosition(0).itemView.performClick(); // the send tile
        app.settle();
        assertEquals("GiftStoreActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void notEnoughDiamondsOffersTopUp() {
        // Adds a gift received by 1001, so that 1001's wall has a gift tile at position 1 for 阿杰
        // to open.
        app.server.table("received_gifts").add(com.google.gson.JsonParser.parseString(
                "{\"id\": 2, \"user_id\": 1001, \"from_id\": 1003, \"gift_id\": 1, \"num\": 1}"));
        openProfile(1002, 1001);
        RecyclerView wall = (RecyclerView) app.find("details_recyclerview");
        wall.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.settle();
        app.tap("txt_pop_grade_more");
        assertEquals("钻石不足,是否去充值?", ((TextView) app.find("message")).getText().toString());
        // The refused send leaves 阿杰's 5 diamonds untouched.
        assertEquals(5, walletOf(1002).get("diamond").getAsInt());
    }

    @Test
    public void strangerCanBeAskedToBeAFriend() {
        openProfile(1001, 1003);
        app.tap("layout_frids");
        assertTrue(app.current() instanceof AddFriendActivity);
        app.type("edt_add_friend_message", "你好呀");
        app.tap("btn_add_friend_send");
        assertEquals("好友申请已发送", app.latestToast());
        // Throws if no request from 1001 to 1003 was stored, because `row` returns null.
        JsonObject request = row("friend_requests", "user_id", 1001, "to_id", 1003);
        assertEquals("你好呀", request.get("message").getAsString());
    }

    @Test
    public void ownProfileOpensTheEditor() {
        // User id 0 shows the signed-in user's own profile, which offers the edit button.
        openProfile(1001, 0);
        assertEquals("小鹿", text("txt_details_nickname"));
        assertEquals(View.VISIBLE, app.find("img_details_edit").getVisibility());
        app.tap("img_details_edit");
        assertTrue(app.current() instanceof EditProfileActivity);
    }

    /** Home as me, the push that opens the profile of userId. */
    private void pushProfile(int me, int userId) {
        app.signIn(me);
        app.launch(null);
        // Taps the home view with id `img_sing_close` before the profile link is pushed.
        app.tap("img_sing_close");
        // The profile link carries the user as a `user_id` query parameter.
        app.push("app://users/other_detail?user_id=" + userId);
        assertTrue(app.describe(), app.current() instanceof DetailsActivity);
    }

    /** A picture shown full screen (nothing in the app opens AvatarActivity; it is started as the system can). */
    @Test
    public void aLocalPictureShowsFullScreenAndItsProgressGoes() {
        app.signIn(1001);
        app.launch(null);
        // A relative path, resolved against the working directory, so the test must run from the
        // module's root to find the drawable.
        String img = android.net.Uri.fromFile(new java.io.File("src/main/res/drawable/activity_details_good_number.png")).toString();
        app.startScreen(AvatarActivity.class.getName(), "name", "大图", "img", img);
        assertTrue(((android.widget.ImageView) app.find("img_avatar")).getDrawable() != null);
        // The progress bar is gone once the picture has loaded.
        assertEquals(View.GONE, app.find("pb_start").getVisibility());
    }

    /** The gift store prices each gift in what it is paid in, and sends its note with the gift; a refused send leaves the store without its loading. */
    @Test
    public void theGiftStoreSendsItsNoteAndARefusalLeavesNoLoading() {
        pushProfile(1002, 1001); // 阿杰 has 5 diamonds
        app.tapText("送礼物");
        assertTrue(AppDriver.visibleText(app.screen()).contains("5金币")); // 棒棒糖 is paid in gold
        app.tapText("玫瑰");
        app.type("edt_gift_remark", "生日快乐");
        app.tap("btn_gift_send");
        // Declines the top-up; the store must still show its send button, with no loading left
        // over.
        app.tap("button2"); // no top-up
        assertTrue(app.describe(), AppDriver.visibleText(app.screen()).contains("发送"));
        walletOf(1002).addProperty("diamond", 100);
        app.tap("btn_gift_send");
        // Reads the fifth `received_gifts` record, where this send lands after the records already
        // in the table.
        JsonObject sent = app.server.table("received_gifts").get(4).getAsJsonObject();
        assertEquals("生日快乐", sent.get("remark").getAsString());
        assertEquals(1001, sent.get("user_id").getAsInt());
    }

    /** 送TA一部 opens the mall's car shop, 送TA装饰 its ornament shop; what is bought there is the profile's user's. */
    @Test
    public void aCarAndAnOrnamentBoughtFromAProfileAreItsUsers() {
        // 1001 is given 150 diamonds, and the test expects all of them spent after the car and the
        // ornament.
        walletOf(1001).addProperty("diamond", 150);
        pushProfile(1001, 1002);
        app.tapText("座驾");
        app.tapText("送TA一部");
        app.tapText("购买");
        app.tap("btn_pop_define");
        assertEquals("赠送成功", app.latestToast());
        assertEquals(1, walletOf(1002).getAsJsonArray("cars").size());
        assertEquals(0, walletOf(1001).getAsJsonArray("cars").size());
        app.back();
        // Back on the profile, the car count uses full-width parentheses, unlike the gift count.
        assertEquals("（1）", text("txt_seat_num"));
        app.tapText("装饰");
        app.tapText("送TA装饰");
        assertTrue(app.describe(), AppDriver.visibleText(app.screen()).contains("星光头像框"));
        app.tapText("购买");
        app.tap("btn_pop_define");
        assertEquals("星光头像框", walletOf(1002).getAsJsonArray("user_ornaments").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(0, walletOf(1001).get("diamond").getAsInt());
    }

    /** Home as 1001, the search's user of that id, its profile. */
    private void searchProfile(String userId) {
        app.signIn(1001);
        app.launch(null);
        app.tap("img_sing_close");
        app.tap("tabs_title_serch");
        app.type("edit_search_friend", userId);
        app.tap("txt_search_friend");
        // Taps the search result by the nickname the server holds for that id; `parseInt` throws
        // on an id that is not a number.
        app.tapText(app.server.find("users", Integer.parseInt(userId)).get("nickname").getAsString());
        assertTrue(app.describe(), app.current() instanceof DetailsActivity);
    }

    /** 踩房间 enters the user's room: 阿杰 sits in 深夜电台 (the seed). */
    @Test
    public void theProfileEntersTheUsersRoom() {
        searchProfile("1002");
        // `txt_details_contribution` is the 踩房间 entry that enters the user's room.
        app.tap("txt_details_contribution");
        assertTrue(app.describe(), app.current() instanceof com.app.chatRoom.ChatRoomActivity);
        assertTrue(AppDriver.visibleText(app.screen()).contains("深夜电台"));
    }

    /** A gift of the gift store is on the receiver's wall; the store's backpack shows how many are held. */
    @Test
    public void aGiftOfTheStoreShowsOnTheWall() {
        // Gives 1001 four of gift 2 in the backpack, which the store's backpack tab shows as x4.
        app.server.table("backpacks").add(com.google.gson.JsonParser.parseString("{\"user_id\": 1001, \"gift_id\": 2, \"num\": 4}"));
        searchProfile("1002");
        app.tapText("送礼物");
        app.tap("rbtn_top_backpack");
        assertTrue(AppDriver.visibleText(app.screen()).toString(), AppDriver.visibleText(app.screen()).contains("x4"));
        // Returns to the gift tab to send a rose, taking the wall's count from (2) to (3).
        app.tap("rbtn_top_gift");
        app.tapText("玫瑰");
        app.tapText("发送");
        assertEquals("(3)", text("txt_gift_num"));
        assertTrue(AppDriver.visibleText(app.screen()).contains("玫瑰 x3"));
    }

    /**
     * Diamonds, cars and ornaments are all read from the user's record in the server's "users"
     * table.
     */
    private JsonObject walletOf(int userId) {
        return app.server.find("users", userId);
    }
}
