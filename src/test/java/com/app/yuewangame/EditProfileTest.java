/*
 * Drives the profile editor for user 1001 through AppDriver: it taps the rows that open the
 * nickname, signature and height editors, then reads each row's shown value back. Edits stay on
 * screen until the editor's save is tapped. Only then does the server's users record change, which
 * the tests check with app.server.find. Each test gets a fresh AppDriver opened on
 * EditProfileActivity in setUp and stopped in tearDown, so server state does not carry from one
 * test to the next.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.imagePicker.ui.ImageGridActivity;
import com.app.imagePicker.ui.ImagePreviewDelActivity;
import com.app.test.AppDriver;
import com.google.gson.JsonObject;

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

/**
 * Editing one's own profile (nickname, signature, height, photos). The editor is
 * opened as MineFragment opens it (goTo, no Form) until the "me" tab is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Holds the generated picture file; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Opens the editor as user 1001 with no form, so every test expects the nickname row to
        // start at the server's seeded value.
        SocialScreens.open(app, 1001, EditProfileActivity.class, null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The row id names a ViewGroup whose child at index 1 is the TextView holding the value, so
     * the label at index 0 is skipped. A row with another layout makes a cast fail.
     */
    private String row(String id) {
        return ((TextView) ((android.view.ViewGroup) app.find(id)).getChildAt(1)).getText().toString();
    }

    @Test
    public void editedNicknameSignatureAndHeightAreSaved() {
        assertEquals("小鹿", row("tv_edit_profile_nickname"));
        app.tap("tv_edit_profile_nickname");
        assertTrue(app.current() instanceof ChangeNickNameActivity);
        // The input has spaces at both ends and in the middle, and the next check expects all of
        // them removed: " 小鹿 鹿 " becomes "小鹿鹿".
        app.type("edt_nickname", " 小鹿 鹿 ");
        app.tap("btn_nickname_sava");
        assertEquals("小鹿鹿", row("tv_edit_profile_nickname"));

        app.tap("tv_edit_profile_sign");
        assertTrue(app.current() instanceof SignatureActivity);
        app.type("edt_signature", "爱唱歌");
        // The counter shows typed characters over the 250 limit, so three characters give "3/250".
        assertEquals("3/250", ((TextView) app.find("tv_signature_num")).getText().toString());
        app.tap("btn_signature_sava");
        assertEquals("爱唱歌", row("tv_edit_profile_sign"));

        app.tap("tv_edit_profile_height");
        app.tap("button1"); // the first height, 145cm
        assertEquals("145cm", row("tv_edit_profile_height"));

        app.tap("txt_edit_sava");
        // Saving closes the editor, and the server values are read only after that because nothing
        // is sent before save.
        assertFalse(app.current() instanceof EditProfileActivity);
        JsonObject user = app.server.find("users", 1001);
        assertEquals("小鹿鹿", user.get("nickname").getAsString());
        assertEquals("爱唱歌", user.get("monologue").getAsString());
        assertEquals(145, user.get("height").getAsInt());
    }

    @Test
    public void emptyNicknameCannotBeSavedAndLeavingAsksFirst() {
        app.tap("tv_edit_profile_nickname");
        app.type("edt_nickname", "  ");
        // Input made only of spaces counts as empty, so save is made unclickable rather than
        // showing an error.
        assertFalse(app.find("btn_nickname_sava").isClickable());
        app.tap("iv_top_left");
        assertEquals("你已修改昵称，是否放弃修改？", ((TextView) app.find("txt_center_content")).getText().toString());
        app.tap("btn_pop_define"); // 放弃
        assertTrue(app.current() instanceof EditProfileActivity);
        assertEquals("小鹿", row("tv_edit_profile_nickname"));

        app.tap("tv_edit_profile_height");
        app.tap("button1");
        app.back(); // the back key: the editor's onKeyDown asks
        assertEquals("你已修改个人信息，是否放弃修改？", ((TextView) app.find("txt_center_content")).getText().toString());
        app.tap("btn_pop_define");
        assertFalse(app.current() instanceof EditProfileActivity);
        // Discarding the edited height leaves the server user with no height field at all.
        assertFalse(app.server.find("users", 1001).has("height"));
    }

    @Test
    public void pickedPhotoIsUploadedAndCanBeDeleted() throws Exception {
        app.tap("view_edit_pager#1"); // the add tile
        assertTrue(app.current() instanceof ImageGridActivity);
        File picture = folder.newFile("photo.png");
        // Writes a real 40 by 30 RGB PNG so the picker is given an image file it can decode.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        app.pick(picture, 0);
        assertEquals("上传成功", app.latestToast());
        assertTrue(app.current() instanceof EditProfileActivity);
        // One upload adds exactly one row to the albums table.
        assertEquals(1, app.server.table("albums").size());

        GridView grid = (GridView) ((ViewPager) app.find("view_edit_pager")).getChildAt(0);
        // After one upload the grid holds two items: the photo and the add tile.
        assertEquals(2, grid.getAdapter().getCount());
        app.tap("view_edit_pager#2");
        assertTrue(app.current() instanceof ImagePreviewDelActivity);
        app.tap("btn_preview_del");
        app.tap("button1");
        assertTrue(app.current() instanceof EditProfileActivity);
        // Confirming the delete removes the album row on the server, and the grid drops back to
        // one item.
        assertEquals(0, app.server.table("albums").size());
        grid = (GridView) ((ViewPager) app.find("view_edit_pager")).getChildAt(0);
        assertEquals(1, grid.getAdapter().getCount());
    }
}
