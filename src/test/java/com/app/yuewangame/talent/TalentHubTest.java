package com.app.yuewangame.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.app.activity.CropActivity;
import com.app.test.AppDriver;
import com.app.util.StorageUtil;
import com.app.yuewangame.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Voice certification, the certification hub, the talent square, the discover tab. */
@RunWith(RobolectricTestRunner.class)
public class TalentHubTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(); // the seed's talents: 阿杰 (voice), 星星 (video and voice)
    }

    /** Starts at home as user 1001, certified by ID with a talent or not. */
    private void start(boolean certified) {
        if (certified) {
            app.server.find("users", 1001).addProperty("id_card_auth", 1);
            app.server.find("users", 1001).addProperty("talent_status", 1);
        }
        app.signIn(1001);
        app.launch(null);
        assertTrue(app.current() instanceof HomeActivity);
        app.tap("img_sing_close");
    }

    /** Home, the discover tab, its talent square entry. */
    private void openSquare(boolean certified) {
        start(certified);
        app.tap("rb_home_find");
        app.tap("ll_find_play");
        assertTrue(app.current() instanceof AccompanyGroundActivity);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Holds the record button for this many seconds (the app's clock moves on) and lets go. */
    private File[] recordings() {
        return new File(StorageUtil.getRecordDir()).listFiles((dir, name) -> name.endsWith(".mp3"));
    }

    private void addPhoto() throws Exception {
        app.tap("rl_photo");
        app.tap("button3"); // 从相册选择
        File picture = File.createTempFile("voice", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        app.pick(picture, 0);
        assertTrue(app.current() instanceof CropActivity);
        app.tap("btn_crop_ok");
    }

    private String screenText() {
        return String.join("|", AppDriver.visibleText(app.screen()));
    }

    /** The discover tab opens; its rankings entry opens the rankings. */
    @Test
    public void discoverTab() {
        start(false);
        app.tap("rb_home_find");
        assertTrue(screenText().contains("发现|排行榜"));
        app.tap("ll_find_rank");
        assertTrue(app.current() instanceof com.app.yuewangame.RankListActivity);
    }

    /** The square shows the seed's voice talents, then video ones; without ID certification 才艺认证 opens the web page. */
    @Test
    public void talentSquare() throws Exception {
        openSquare(false);
        assertTrue(screenText().contains("阿杰"));
        app.tap("ll_video");
        assertTrue(screenText().contains("星星"));
        app.tap("txt_top_right");
        assertTrue(app.current() instanceof com.app.activity.WebActivity);
        app.tapLink("语音认证"); // the page's links to the app's certifications
        assertTrue(app.current() instanceof SpeechAuthenticationActivity);
    }

    /** Real-name verification (safety center → 实名认证): an empty field is refused; once verified, 才艺认证 opens the hub. */
    @Test
    public void nameVerificationLetsTheHubOpen() {
        app.server.find("users", 1001).addProperty("talent_status", 1);
        start(false);
        app.tap("rb_home_mine");
        app.tap("layout_leftmenu_safetyCenter");
        app.tap("layout_certification");
        assertTrue(screenText().contains("未认证"));
        app.type("edt_name_auth_name", "李明");
        app.tap("btn_name_auth_submit");
        assertEquals("请输入身份证号码！", app.latestToast());
        app.type("edt_name_auth_number", "11010119900307123x");
        app.tap("btn_name_auth_submit");
        assertTrue(screenText(), screenText().startsWith("实名认证|已认证|李明|11010119900307123X"));
        app.back();
        app.back();
        app.tap("rb_home_find");
        app.tap("ll_find_play");
        app.tap("txt_top_right");
        assertTrue(app.describe(), app.current() instanceof TalentCertifactionActivity);
    }

    /** The hub lists the certifications; a photo, a 6 s clip and a timbre are sent and wait for review. */
    @Test
    public void voiceCertification() throws Exception {
        openSquare(true);
        app.tap("txt_top_right");
        assertTrue(app.current() instanceof TalentCertifactionActivity);
        assertEquals("去认证", text("tv_voice_state"));
        app.tap("ll_voice");
        assertTrue(app.current() instanceof SpeechAuthenticationActivity);
        addPhoto();
        assertTrue(app.current() instanceof SpeechAuthenticationActivity);
        app.hold("img_recording", 6);
        assertEquals("00:06", text("tv_time"));
        assertEquals(1, recordings().length);
        app.tap("rl_bg"); // the first timbre
        app.tap("tv_upload");
        assertTrue(app.current() instanceof TalentCertifactionActivity);
        assertEquals("审核中", text("tv_voice_state"));
        JsonObject voice = app.server.find("talents", 1001).getAsJsonObject("voice_auth");
        assertEquals("萝莉音", voice.get("voice_tab").getAsString());
        assertEquals(6, voice.get("voice_file_duration").getAsInt());
        assertEquals(1, voice.getAsJsonArray("voice_image_urls").size());
        assertTrue(voice.get("voice_url").getAsString().startsWith(app.server.baseUrl() + "/talent/voice/1001/"));
        app.tap("ll_voice");
        assertEquals("审核中，请耐心等待~", app.latestToast());
        com.app.controller.AppControllerFacade.getJsBridgeController().openUrl("app://voice_auth"); // the router knows the review too
        assertEquals("审核中,请耐心等待~", app.latestToast());
    }

    /** After a voice certification (talent status 3, no video sent): the video form's picture picks a video. */
    @Test
    public void videoFormAfterVoiceCertification() throws Exception {
        app.server.find("users", 1001).addProperty("talent_status", 3);
        start(false);
        com.app.controller.AppControllerFacade.getJsBridgeController().openUrl("app://video_auth");
        app.settle();
        assertTrue(app.current() instanceof VideoCertificationActivity);
        app.tap("iv_video");
        app.pick(File.createTempFile("talent", ".mp4"), 5);
        assertTrue(app.find("iv_video_del").isShown());
    }

    private String text(String id) {
        return ((android.widget.TextView) app.find(id)).getText().toString();
    }

    /** A clip under 5 s is thrown away and nothing can be sent yet; a custom timbre may not repeat a listed one. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1000dp") // the whole form on one screen
    public void voiceCertificationRules() throws Exception {
        start(false);
        com.app.controller.AppControllerFacade.getJsBridgeController().openUrl("app://voice_auth"); // the router's link to it
        app.settle();
        assertTrue(app.current() instanceof SpeechAuthenticationActivity);
        addPhoto();
        app.tap("rl_bg");
        app.hold("img_recording", 2);
        assertEquals("录制时间不能少于五秒", app.latestToast());
        assertEquals(0, recordings().length);
        assertFalse(app.find("tv_upload").isEnabled());

        androidx.recyclerview.widget.RecyclerView timbres = (androidx.recyclerview.widget.RecyclerView) app.find("rv_timbre");
        timbres.findViewHolderForAdapterPosition(timbres.getAdapter().getItemCount() - 1).itemView.performClick(); // +自定义
        app.settle();
        app.type("et_dialog_value", "萝莉音");
        app.tap("tv_dialog_confirm");
        assertEquals("已有该音色标签", app.latestToast());
        app.type("et_dialog_value", "烟嗓");
        app.tap("tv_dialog_confirm");
        assertTrue(AppDriver.visibleText(app.screen()).contains("烟嗓"));
    }
}
