package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The match tab's cards; liking a user who liked back opens the success screen. */
@RunWith(RobolectricTestRunner.class)
public class MatchCpTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        app.launch(null);
        app.tap("img_sing_close");
        app.tap("rb_home_match");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void likingAUserWhoLikedBackOpensTheSuccessScreen() {
        assertTrue(AppDriver.visibleText(app.screen()).contains("阿杰"));
        app.tap("btn_like");
        assertTrue(app.current() instanceof MatchSuccessActivity);
        assertTrue(AppDriver.visibleText(app.screen()).contains("你和阿杰互相喜欢了"));
    }

    @Test
    public void aDislikeShowsTheNextCardWithoutAMatch() {
        app.tap("btn_dislike");
        assertTrue(app.current() instanceof HomeActivity);
        assertFalse(AppDriver.visibleText(app.screen()).contains("阿杰"));
        assertTrue(AppDriver.visibleText(app.screen()).contains("星星"));
    }

    /** The filter asks for men only; the cards that come are men. */
    @Test
    public void savedSettingsChangeWhichCardsCome() {
        app.tap("iv_top_right");
        assertTrue(app.current() instanceof MatchCpSettingActivity);
        app.tap("txt_cp_setting_man");
        app.tap("txt_top_right");
        assertEquals("保存成功!", app.latestToast());
        assertTrue(app.current() instanceof HomeActivity);
        List<String> text = AppDriver.visibleText(app.screen());
        assertTrue(text.contains("阿杰"));
        assertFalse(text.contains("星星"));
    }

    /** The saved ages apply too: from 阿杰's age up ("20-20+" has no upper bound) leaves 阿杰 and 星星的小号 (36), not 星星. */
    @Test
    public void savedAgesChangeWhichCardsCome() {
        String birthday = app.server.find("users", 1002).get("birthday").getAsString();
        int age = java.time.Period.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.now()).getYears();
        app.tap("iv_top_right");
        ((com.jaygoo.widget.RangeSeekBar) app.find("seekBar_cp_setting_age")).setValue(age, age);
        app.tap("txt_top_right");
        assertTrue(AppDriver.visibleText(app.screen()).contains("阿杰"));
        app.tap("btn_dislike");
        List<String> text = AppDriver.visibleText(app.screen());
        assertTrue(text.contains("星星的小号"));
        assertFalse(text.contains("星星"));
    }

    /** The card's voice plays from the stand-in's full address, where a small audio file is served. */
    @Test
    public void theCardsVoiceIsAServedAudioFile() throws Exception {
        String url = app.server.baseUrl() + "/voices/1002.mp3";
        boolean[] played = new boolean[1];
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0] |= source.equals(org.robolectric.shadows.util.DataSource.toDataSource(url));
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0);
        });
        for (android.view.View v : app.screen().getTouchables()) {
            if (v.getId() == com.sohu.nuannuan.R.id.img_music_stick) v.performClick(); // 阿杰's card, the one with a voice
        }
        app.settle();
        assertTrue(played[0]);
        java.net.URLConnection file = new java.net.URL(url).openConnection();
        assertEquals("audio/mpeg", file.getContentType());
        assertTrue(file.getInputStream().readAllBytes().length > 100);
    }

    /** The card's voice, once it plays, is paused by a tap on the card instead of being started again. */
    @Test
    public void aTapOnThePlayingCardPausesItsVoice() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames wait for the clock: the voice still plays at the next tap
        app.tap("img_music_stick");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        app.tap("img_music_stick");
        assertTrue(com.app.service.AudioPlayManager.instance().isPaused());
    }

    /** The history lists the match (no screen of the app opens MyCpActivity; it is started directly). */
    @Test
    public void theHistoryListsTheMatch() {
        openHistory();
        assertTrue(AppDriver.visibleText(app.screen()).contains("还没有情侣"));
        app.back();
        app.tap("btn_like");
        app.tap("v_continue_match");
        openHistory();
        List<String> text = AppDriver.visibleText(app.screen());
        assertTrue(text.contains("阿杰"));
        assertFalse(text.contains("还没有情侣"));
    }

    private void openHistory() {
        app.current().startActivity(new Intent(app.current(), MyCpActivity.class));
        app.settle();
        assertTrue(app.current() instanceof MyCpActivity);
    }
}
