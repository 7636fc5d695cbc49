package com.app.yuewangame.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.app.controller.AppControllerFacade;
import com.app.model.RuntimeData;
import com.app.test.AppDriver;
import com.app.yuewangame.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * The talent screens. Each test starts the app with a session at home and goes to its
 * screen as the app does: the router's talent links (app://video_auth, and
 * app://talent_auth_histories/setting to the certification hub and its settings), the description
 * after a video is sent. The voice recorder has no opener in the app and is started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        app.launch(null);
        assertTrue(app.current() instanceof HomeActivity);
        app.tap("img_sing_close");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A router link, as the app's web pages and notices open them. */
    private Activity openUrl(String link, Class<? extends Activity> screen) {
        AppControllerFacade.getJsBridgeController().openUrl(link);
        app.settle();
        assertTrue(app.describe(), screen.isInstance(app.current()));
        return app.current();
    }

    /** The video certification (app://video_auth): a new video and cover are sent; the description screen follows. */
    private void sendVideo() throws Exception {
        openUrl("app://video_auth", VideoCertificationActivity.class);
        if (app.find("iv_video_del").isShown()) app.tap("iv_video_del"); // the last one sent
        if (app.find("iv_img_close").isShown()) app.tap("iv_img_close");
        app.tap("iv_video");
        app.pick(video(5000), 5);
        app.tap("iv_photo");
        app.pick(picture(), 0);
        app.tap("v_next");
        app.waitSeconds(1);
        assertTrue(app.describe(), app.current() instanceof TalentDescriptionActivity);
    }

    /** A screen that no screen of the app opens: started as the system can. */
    private Activity open(Class<? extends Activity> screen) {
        assertTrue(screen.isInstance(app.startScreen(screen.getName())));
        return app.current();
    }

    /** A video file of this length (ms). */
    private File video(long durationMs) throws Exception {
        File file = File.createTempFile("talent", ".mp4");
        Files.write(file.toPath(), ("video " + durationMs).getBytes());
        return file;
    }

    private File picture() throws Exception {
        File file = File.createTempFile("cover", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private String text(String id) {
        return ((android.widget.TextView) app.find(id)).getText().toString();
    }

    /** The description is written, saved and read back when the screen opens again. */
    @Test
    public void describeTalent() throws Exception {
        sendVideo();
        assertEquals("", text("et_description"));
        assertFalse(app.find("v_commit").isEnabled());
        app.type("et_description", "唱歌跳舞");
        assertEquals("4/18", text("tv_rest_count"));
        app.tap("v_commit");
        assertFalse(app.current() instanceof TalentDescriptionActivity);
        open(TalentDescriptionActivity.class); // the video waits for review: its form stays shut
        assertEquals("唱歌跳舞", text("et_description"));
    }

    /** With the agreement unticked, typing on leaves the description unsendable. */
    @Test
    public void descriptionNeedsTheAgreement() throws Exception {
        sendVideo();
        app.type("et_description", "唱歌");
        app.tap("v_check");
        app.type("et_description", "唱歌跳舞");
        assertFalse(app.find("v_commit").isEnabled());
    }

    /** A blank description is refused by the server and the screen stays. */
    @Test
    public void blankDescriptionRefused() throws Exception {
        sendVideo();
        app.type("et_description", "   ");
        app.tap("v_commit");
        assertTrue(app.current() instanceof TalentDescriptionActivity);
        assertEquals("请填写才艺介绍", app.latestToast());
    }

    /** A video and a cover are picked; they go to the object store and the history; the form stays shut during the review. */
    @Test
    public void uploadVideo() throws Exception {
        File video = video(5000), cover = picture();
        openUrl("app://video_auth", VideoCertificationActivity.class);
        app.tap("iv_video");
        app.pick(video, 5);
        assertTrue(app.find("iv_video_del").isShown());
        app.tap("iv_photo");
        app.pick(cover, 0);
        assertTrue(app.find("v_next").isEnabled());
        app.tap("v_next"); // the tap waits until the object store has the upload
        assertTrue(app.current() instanceof TalentDescriptionActivity);
        com.google.gson.JsonObject history = history();
        assertTrue(history.get("video_url").getAsString().startsWith(app.server.baseUrl() + "/talent/video/1001/"));
        assertEquals("video 5000", new String(fetch(history.get("video_url").getAsString())));
        org.junit.Assert.assertArrayEquals(Files.readAllBytes(cover.toPath()), fetch(history.get("video_cover_image").getAsString()));
        assertTrue(fetch(history.get("video_fragment_image").getAsString()).length > 0); // the first frame
        app.back();
        AppControllerFacade.getJsBridgeController().openUrl("app://video_auth");
        assertEquals("审核中,请耐心等待~", app.latestToast());
        openUrl("app://talent_auth_histories/setting", TalentCertifactionActivity.class);
        app.tap("ll_video");
        assertEquals("审核中，请耐心等待~", app.latestToast()); // the sent video waits for review
    }

    /** The object store fails the upload: the screen stops loading, says so and stays. */
    @Test
    public void failedUploadIsShown() throws Exception {
        app.server.handlePath("/talent/", ex -> { // the object store is out of service
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        openUrl("app://video_auth", VideoCertificationActivity.class);
        app.tap("iv_video");
        app.pick(video(5000), 5);
        app.tap("iv_photo");
        app.pick(picture(), 0);
        app.tap("v_next");
        assertEquals("上传失败", app.latestToast());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(app.describe(), app.current() instanceof VideoCertificationActivity);
    }

    /** A clip longer than 30 s is refused on the screen. */
    @Test
    public void videoTooLong() throws Exception {
        openUrl("app://video_auth", VideoCertificationActivity.class);
        app.tap("iv_video");
        app.pick(video(31000), 31);
        assertEquals("视频最长30秒哦~", app.latestToast());
        assertFalse(app.find("iv_video_del").isShown());
    }

    private com.google.gson.JsonObject history() throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(app.server.baseUrl() + "/api/fetchTalentVideoHistory?sid=" + RuntimeData.getInstance().getSid()).openConnection();
        return com.google.gson.JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonObject("talent_auth_history");
    }

    private byte[] fetch(String url) throws Exception {
        return new java.net.URL(url).openStream().readAllBytes();
    }

    /** A clip is recorded (a pause left out) and saved; the screen returns its file and length (result 19001). */
    @Test
    public void recordVoice() {
        Activity recorder = open(com.app.jokes.activity.RecorderActivity.class);
        app.tap("imgView_record");
        assertTrue(app.find("layout_remake").isShown());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        app.tap("imgView_record");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        app.tap("imgView_record");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        app.tap("txt_top_right");
        assertTrue(recorder.isFinishing());
        assertEquals(19001, org.robolectric.Shadows.shadowOf(recorder).getResultCode());
        Intent result = org.robolectric.Shadows.shadowOf(recorder).getResultIntent();
        assertTrue(result.getStringExtra("voice_path").endsWith(".mp3"));
        assertEquals(12, result.getIntExtra("voice_duration", 0));
    }

    /** A clip under 10 s is refused and the screen stays; recording is refused in a room. */
    @Test
    public void recordVoiceRules() {
        Activity recorder = open(com.app.jokes.activity.RecorderActivity.class);
        app.tap("imgView_record");
        app.tap("txt_top_right");
        assertEquals("上传的音频不小于10秒!", app.latestToast());
        assertFalse(recorder.isFinishing());
        app.tap("layout_remake");
        com.app.model.FRuntimeData.getInstance().setCurrentRoomId(2001);
        try {
            app.tap("imgView_record");
            assertEquals("请先退出房间，再使用录音功能！", app.latestToast());
            assertFalse(app.find("layout_remake").isShown());
        } finally {
            com.app.model.FRuntimeData.getInstance().setCurrentRoomId(0);
        }
    }

    /** A save refused during a pause leaves the whole pause out of the time shown when recording goes on. */
    @Test
    public void refusedSaveDuringAPauseKeepsTheTime() {
        open(com.app.jokes.activity.RecorderActivity.class);
        app.tap("imgView_record");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        app.tap("imgView_record");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
        app.tap("txt_top_right");
        assertEquals("上传的音频不小于10秒!", app.latestToast());
        app.tap("imgView_record");
        assertEquals("00:03", text("txt_time"));
        app.tap("layout_remake");
    }

    /** A switch is turned on and the hours are turned on the wheels and saved; the settings open again with them. */
    @Test
    public void talentSettings() {
        openUrl("app://talent_auth_histories/setting", TalentCertifactionActivity.class);
        app.tap("txt_top_right"); // 设置
        assertTrue(app.current() instanceof TalentSettingActivity);
        assertEquals("00:00-24:00", text("txt_video_time"));
        assertFalse(((android.widget.Checkable) app.find("sw_receive")).isChecked());
        app.tap("sw_receive");
        app.tap("rl_video_time");
        View header = app.find("tv_finish");
        assertEquals(44 * header.getResources().getDisplayMetrics().density, header.getHeight(), 1); // the wheels show under it
        app.tapText("10:00"); // the start wheel
        app.tapText("12:00"); // the end wheel
        app.tap("tv_finish");
        app.tap("txt_top_right");
        assertEquals("成功", app.latestToast());
        assertTrue(app.current() instanceof TalentCertifactionActivity);
        app.tap("txt_top_right");
        assertTrue(((android.widget.Checkable) app.find("sw_receive")).isChecked());
        assertEquals("10:00-12:00", text("txt_video_time"));
    }

    /** The editor takes the catalogue's first three gifts (it asks for exactly three); they price the call. */
    @Test
    public void threeGiftsPriceTheVideoCall() {
        openUrl("app://talent_auth_histories/setting", TalentCertifactionActivity.class);
        app.tap("txt_top_right");
        app.tap("rl_video_price");
        app.tap("txt_top_right");
        assertTrue(text("txt_video_price"), text("txt_video_price").startsWith("5金币-50钻石/"));
    }
}
