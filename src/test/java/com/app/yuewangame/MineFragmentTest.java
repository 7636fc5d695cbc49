/*
 * Drives the signed-in app through the me tab and checks what the screens opened from it show and
 * what the server then holds for user 1001. Every test starts from the state setUp builds, so each
 * one taps the me tab itself first. Checks read the current activity, the visible text of the
 * screen, the clipboard, or the records reached through app.server, so a test can check both what
 * is shown and what was saved.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.activity.NameAuthActivity;
import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Home's "me" tab (MineFragment), the safety center, the settings, and the own
 * profile and its editor opened from the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * A new driver is built before each test and stopped after it, so no test sees another's taps
     * or server changes.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        app.launch(null);
        // The popup shown after launch is closed here, before any test taps a tab.
        app.tap("img_sing_close");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The text is read again on each call, so a call made after a tap sees the screen as it is
     * then.
     */
    private List<String> text() {
        return AppDriver.visibleText(app.screen());
    }

    @Test
    public void meTabShowsTheUserAndTheConfiguredMenu() {
        app.tap("rb_home_mine");
        // The first argument prints the whole visible text when the check fails.
        assertTrue(text().toString(), text().containsAll(List.of("小鹿", "1001", "我的钱包", "帮助与反馈")));
        assertFalse(text().contains("活动中心")); // configured but not shown
    }

    @Test
    public void tappingTheIdCopiesIt() {
        app.tap("rb_home_mine");
        app.tap("txt_details_id");
        // The id is read back from the system clipboard, not from the screen.
        android.content.ClipboardManager clipboard = app.context().getSystemService(android.content.ClipboardManager.class);
        assertEquals("1001", clipboard.getText().toString());
    }

    @Test
    public void safetyCenterShowsTheBoundMobileAndItsEntries() {
        app.tap("rb_home_mine");
        app.tap("layout_leftmenu_safetyCenter");
        // Compared by simple class name rather than by type.
        assertTrue(app.current().getClass().getSimpleName().equals("SafetyCenterActivity"));
        assertTrue(text().toString(), text().contains("13800000001"));
        app.tap("layout_setting_defriend_list");
        assertTrue(app.current() instanceof DeFriendListActivity);
        // Each back returns to the safety center so that its next entry can be tapped.
        app.back();
        app.tap("layout_certification");
        assertTrue(app.current() instanceof NameAuthActivity);
        app.back();
        app.tap("layout_setting_bind_phone");
        // Binding a phone loads a web page; the check is the URL loaded, which is the server's
        // base URL plus the bind path.
        assertEquals(app.server.baseUrl() + "/m/users/bind_mobile", app.loadedPage());
    }

    /** Without a mobile, changing the password offers binding one; back from binding, the center shows it. */
    @Test
    public void aMobileBoundFromThePasswordEntryIsShown() throws Exception {
        // Removing the phone from the server's user record before the center opens makes the
        // password entry take the no-mobile path.
        app.server.find("users", 1001).remove("phone");
        app.tap("rb_home_mine");
        app.tap("layout_leftmenu_safetyCenter");
        app.tap("layout_setting_new_pwd");
        // button1 is the positive button of the dialog shown when no mobile is bound.
        app.tap("button1");
        app.tapLink("绑定手机");
        app.type("edt_bind_phone", "13900000011");
        app.tap("txt_get_code");
        // The code is read from the server for that number, so txt_get_code must be tapped before
        // it can be typed.
        app.type("edt_bind_code", standin.LoginApi.smsCode(app.server, "13900000011"));
        app.tap("btn_bind_submit");
        // Back from the binding screen should land on the safety center, which must then show the
        // new number.
        app.back();
        assertTrue(app.describe(), app.current() instanceof SafetyCenterActivity);
        assertTrue(text().toString(), text().contains("13900000011"));
    }

    /** The answer of a save holds the user's id and mobile: the safety center still knows the user. */
    @Test
    public void afterASaveTheSafetyCenterKnowsTheUser() {
        app.tap("rb_home_mine");
        app.tap("img_details_edit");
        // Tapping the height field and confirming its dialog gives the editor a value to save.
        app.tap("tv_edit_profile_height");
        app.tap("button1");
        app.tap("txt_edit_sava");
        // The center is opened from the screen the save returns to.
        app.tap("layout_leftmenu_safetyCenter");
        assertTrue(text().toString(), text().contains("13800000001"));
    }

    @Test
    public void logoutEntrySignsOut() {
        app.tap("rb_home_mine");
        app.tapText("退出登录");
        assertTrue(app.describe(), app.current() instanceof ThirdAuthActivity);
    }

    @Test
    public void settingsShowTheLocalMusic() {
        app.tap("rb_home_mine");
        app.tap("ll_setting");
        assertTrue(app.current() instanceof SettingActivity);
        assertTrue(text().contains("本地暂无音乐"));
    }

    @Test
    public void meTabOpensTheOwnProfileAndTheEditor() {
        app.tap("rb_home_mine");
        app.tap("img_details_photo");
        assertTrue(app.current() instanceof DetailsActivity);
        assertTrue(text().toString(), text().containsAll(List.of("小鹿", "女", "ID:1001")));
        app.back();
        app.tap("img_details_edit");
        assertTrue(app.current() instanceof EditProfileActivity);
    }

    /** The own voice is recorded from the editor (12 s), uploaded as the user's voice, shown as recorded and saved. */
    @Test
    public void ownVoiceIsRecordedUploadedAndSaved() throws Exception {
        app.tap("rb_home_mine");
        app.tap("img_details_edit");
        app.tap("ll_edit_personal_voice");
        assertTrue(app.current() instanceof RecorderVoiceActivity);
        app.tap("btn_voice_record");
        // Robolectric's main looper is moved 12 seconds ahead, so the recording sees 12 s pass;
        // the server later holds 12 as voice_duration.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        // The second tap on the same button ends the recording.
        app.tap("btn_voice_record");
        assertTrue(app.describe(), app.current() instanceof EditProfileActivity);
        assertEquals("已录制", ((android.widget.TextView) app.find("tv_personal_voice")).getText().toString());
        com.google.gson.JsonObject me = app.server.find("users", 1001);
        assertEquals(12, me.get("voice_duration").getAsInt());
        String voice = me.get("voice_file_url").getAsString();
        // The stored URL must answer HTTP 200, so the file itself was uploaded and not only its
        // record.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(voice).openConnection()).getResponseCode());
        app.tap("txt_edit_sava");
        assertTrue(app.describe(), app.current() instanceof HomeActivity);
        // After the save the stored voice URL still equals the uploaded one.
        assertEquals(voice, app.server.find("users", 1001).get("voice_file_url").getAsString());
    }
}
