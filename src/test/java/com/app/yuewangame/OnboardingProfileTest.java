/*
 * Each test builds a new driver, then signs in a seeded or newly added user and jumps to one
 * onboarding screen through open, or walks the whole sign-up from launch. It fills the screen by
 * taps and typing, then checks the latest toast, the screen reached, and the users, images and
 * follows tables on the server. Avatar pictures are real PNG files made in a temporary folder and
 * passed back through the driver as the result of the pick or camera intent, after which the crop
 * screen has to be confirmed.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.activity.CropActivity;
import com.app.test.AppDriver;
import com.app.yuewangame.views.TagCloudView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sohu.nuannuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.StandInServer;

/**
 * Completing the profile, choosing tags, following recommended users. Until the login
 * screens open these, each test starts the app with the user's session (Splash goes to
 * HomeActivity) and opens the screen from there with the app's own goTo, as LoginRegist and
 * MobileVerity do (no Form).
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingProfileTest {
    /**
     * Holds the PNG files made by picture; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // No sign-in here: each test chooses or registers its user before launching.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Signs in, launches, then opens the screen through the current activity's goTo; the cast
     * needs the launched screen to be a CoreActivity. The last check prints the actual class name
     * when another screen is on top.
     */
    private void open(int userId, Class<? extends Activity> screen) {
        app.signIn(userId);
        app.launch(null);
        ((CoreActivity) app.current()).goTo(screen);
        app.settle();
        assertTrue(app.current().getClass().getName(), screen.isInstance(app.current()));
    }

    /** A user who has just registered: a phone and nothing else. */
    private JsonObject newUser() {
        // Only id, phone and password are set, so nickname, sex, city and avatar stay absent until
        // a save; one test relies on nickname staying absent.
        JsonObject user = JsonParser.parseString("{\"id\": 1010, \"phone\": \"13800000010\", \"password\": \"123456\"}").getAsJsonObject();
        // Added before sign-in so user 1010 exists when open signs it in; the same object sits in
        // the table, so tests read saved fields from it.
        app.server.table("users").add(user);
        return user;
    }

    private File picture() throws Exception {
        File picture = folder.newFile();
        // A 300×200 RGB image, all black, written as PNG: a real image the crop screen can load,
        // with an upload size above zero.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        return picture;
    }

    private String text(String id) {
        // Assumes the view with that id is a TextView.
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void newUserCompletesProfileWithPickedAvatarThenGetsRecommendations() throws Exception {
        JsonObject user = newUser();
        open(1010, PerfectCustomerActivity.class);
        // Spaces are typed around and inside the name; the saved nickname is checked as 小明, so
        // both kinds are dropped before saving.
        app.type("edt_perfect_name", " 小 明 ");
        app.tap("txt_perfect_man");
        app.tap("txt_perfect_city");
        app.tapText("浙江");
        app.tapText("宁波");
        // button1 confirms the region dialog.
        app.tap("button1");
        // The screen shows province and city joined by a hyphen, while only the city is saved as
        // city_name.
        assertEquals("浙江-宁波", text("txt_perfect_city"));

        app.tap("img_perfect_photo");
        app.tap("button3"); // 从相册选择
        assertEquals(Intent.ACTION_PICK, app.outsideIntent().getAction());
        app.pick(picture(), 0);
        assertTrue(app.current() instanceof CropActivity);
        app.tap("btn_crop_ok");
        assertTrue(app.current() instanceof PerfectCustomerActivity);
        // The hint over the photo is hidden once a cropped avatar is set.
        assertEquals(View.GONE, app.find("txt_perfect_photo").getVisibility());

        app.tap("btn_perfect_success");
        assertEquals("更新资料成功！", app.latestToast());
        assertTrue(app.current() instanceof RecommendFriendsActivity);
        assertEquals("小明", user.get("nickname").getAsString());
        // The man option is saved as sex 1.
        assertEquals(1, user.get("sex").getAsInt());
        assertEquals("宁波", user.get("city_name").getAsString());
        JsonObject image = app.server.table("images").get(0).getAsJsonObject();
        // The avatar URL is the path of the first uploaded image record, which ties the profile to
        // the upload.
        assertEquals(image.get("path").getAsString(), user.get("avatar_url").getAsString());
        assertTrue(image.get("size").getAsInt() > 0);
    }

    /** From the start: a new phone registers, completes the profile, and the me tab shows it. */
    @Test
    public void theMeTabShowsTheProfileCompletedAfterSignUp() throws Exception {
        // No sign-in: the app starts at the consent and registration screens.
        app.launch(null);
        app.tap("btn_agree");
        app.tap("button1");
        app.tap("btn_register");
        app.type("edt_register_phone", "13900000009");
        app.tap("btn_register_getcode");
        app.type("edt_register_code", standin.LoginApi.smsCode(app.server, "13900000009"));
        app.type("edt_register_password", "abc123");
        app.tap("cbx_treaty");
        app.tap("btn_register_next");
        app.type("edt_perfect_name", "小明");
        app.tap("txt_perfect_man");
        app.tap("txt_perfect_city");
        // The region dialog is confirmed with what it shows first; only nickname and sex are
        // checked later.
        app.tap("button1");
        app.tap("img_perfect_photo");
        app.tap("button3");
        app.pick(picture(), 0);
        app.tap("btn_crop_ok");
        app.tap("btn_perfect_success");
        app.tap("tv_jump"); // no recommendations followed
        app.back(); // the day's sign-in
        app.back(); // the teenager-mode prompt
        app.tap("rb_home_mine");
        assertEquals("小明", text("txt_details_nickname"));
        android.graphics.drawable.Drawable sex = ((android.widget.ImageView) app.find("iv_details_sex")).getDrawable();
        // The sex icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.details_men, org.robolectric.Shadows.shadowOf(sex).getCreatedFromResId());
    }

    @Test
    public void chosenTagsAreSavedAndRecommendationsFollow() {
        open(1001, SelectTagActivity.class);
        TagCloudView cloud = (TagCloudView) app.find("tag_cloud_view");
        // Eight tags are shown; the first four are clicked, and the fourth is refused since three
        // is the limit.
        assertEquals(8, cloud.getChildCount());
        for (int i = 0; i < 4; i++) {
            cloud.getChildAt(i).performClick();
        }
        app.settle();
        assertEquals("最多可选择3个标签哦～", app.latestToast());
        // The counter shows how many tags are chosen, here 3.
        assertEquals("3", text("txt_begin"));
        cloud.getChildAt(1).performClick(); // 游戏 again: deselected
        app.tap("txt_begin");
        assertTrue(app.current() instanceof RecommendFriendsActivity);
        JsonObject user = app.server.find("users", 1001);
        // After tag 1 is deselected the first and third tags remain; they are saved as a JSON
        // array and need_update_tag is cleared.
        assertEquals("[\"唱歌\",\"电影\"]", user.get("tags_text").toString());
        assertEquals(false, user.get("need_update_tag").getAsBoolean());
    }

    @Test
    public void chosenRecommendedUsersAreFollowed() {
        open(1001, RecommendFriendsActivity.class);
        PullToRefreshGridView grid = (PullToRefreshGridView) app.find("gv_view_recommend_details");
        GridView users = grid.getRefreshableView();
        // Three recommendations, all chosen at first, as the first row's tick drawable shows.
        assertEquals(3, users.getAdapter().getCount());
        android.widget.ImageView tick = users.getChildAt(0).findViewById(R.id.v_check);
        assertEquals(R.drawable.img_recommend_friend_checked, org.robolectric.Shadows.shadowOf(tick.getDrawable()).getCreatedFromResId()); // chosen, drawn so
        // Pulling asks for more; the toast reports that none came.
        grid.pull(false);
        app.settle();
        assertEquals("没有更多了哦!", app.latestToast());

        users.getChildAt(1).performClick(); // 星星: no longer chosen
        app.tap("v_add_back");
        assertTrue(app.current() instanceof HomeActivity);
        // Two follows are stored, in list order, for the first and third users; the unchosen
        // second one is left out.
        assertEquals(2, app.server.table("follows").size());
        assertEquals(1002, app.server.table("follows").get(0).getAsJsonObject().get("follow_id").getAsInt());
        assertEquals(1004, app.server.table("follows").get(1).getAsJsonObject().get("follow_id").getAsInt());
    }

    @Test
    public void missingAvatarOrRegionShowsTheMessageAndSendsNothing() throws Exception {
        JsonObject user = newUser();
        open(1010, PerfectCustomerActivity.class);
        app.type("edt_perfect_name", "小明");
        app.tap("btn_perfect_success");
        // With a name but no avatar and no region, the avatar message comes first.
        assertEquals("请上传图像！", app.latestToast());

        app.tap("img_perfect_photo");
        app.tap("button1"); // 拍照: the camera writes to the app's content Uri
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, app.outsideIntent().getAction());
        // The same pick call returns the camera result.
        app.pick(picture(), 0);
        app.tap("btn_crop_ok");
        app.tap("btn_perfect_success");
        assertEquals("请填写地区！", app.latestToast());
        assertTrue(app.current() instanceof PerfectCustomerActivity);
        // A failed check sends nothing: no nickname is saved and no image is uploaded, though an
        // avatar was cropped.
        assertTrue(!user.has("nickname") && app.server.table("images").size() == 0);
    }

    @Test
    public void serverErrorIsShownAndTheScreenStays() {
        // Every saveUserDetail call now fails with code -1 and this message, which the screen must
        // show as its toast.
        app.server.handle("saveUserDetail", (params, session) -> {
            throw new StandInServer.ApiError(-1, "昵称包含敏感词");
        });
        // No name is typed and no photo picked for seeded user 1002, so the server error shows the
        // checks before sending passed on that user's data.
        open(1002, PerfectCustomerActivity.class);
        app.tap("txt_perfect_city");
        app.tap("button1");
        app.tap("btn_perfect_success");
        assertEquals("昵称包含敏感词", app.latestToast());
        assertTrue(app.current() instanceof PerfectCustomerActivity);
    }
}
