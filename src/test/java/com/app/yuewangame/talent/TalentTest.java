package com.app.yuewangame.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.app.model.RuntimeData;
import com.app.test.AppDriver;
import com.app.yuewangame.HomeActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 73-81: the talent screens. Their openers in the app (the discover tab's square, the
 * router's talent links) wait for screens of other issues, so each test starts the app with a
 * session at home and opens the talent screen from there.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        RuntimeData.getInstance().setSid(app.server.login(1001));
        MMKV.defaultMMKV().putBoolean("first_start", false);
        app.launch(null);
        assertTrue(app.current() instanceof HomeActivity);
        app.tap("img_sing_close");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity open(Class<? extends Activity> screen) {
        Activity from = app.current();
        from.startActivity(new Intent(from, screen));
        app.settle();
        assertTrue(screen.isInstance(app.current()));
        return app.current();
    }

    private String text(String id) {
        return ((android.widget.TextView) app.find(id)).getText().toString();
    }

    /** Job 78: the description is written, saved and read back when the screen opens again. */
    @Test
    public void describeTalent() {
        open(TalentDescriptionActivity.class);
        assertEquals("", text("et_description"));
        assertFalse(app.find("v_commit").isEnabled());
        app.type("et_description", "唱歌跳舞");
        assertEquals("4/18", text("tv_rest_count"));
        app.tap("v_commit");
        assertFalse(app.current() instanceof TalentDescriptionActivity);
        open(TalentDescriptionActivity.class);
        assertEquals("唱歌跳舞", text("et_description"));
    }

    /** Job 78: a blank description is refused by the server and the screen stays. */
    @Test
    public void blankDescriptionRefused() {
        open(TalentDescriptionActivity.class);
        app.type("et_description", "   ");
        app.tap("v_commit");
        assertTrue(app.current() instanceof TalentDescriptionActivity);
        assertEquals("请填写才艺介绍", app.latestToast());
    }
}
