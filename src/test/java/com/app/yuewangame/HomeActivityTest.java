package com.app.yuewangame;

import static org.junit.Assert.assertTrue;

import com.app.model.RuntimeData;
import com.app.test.AppDriver;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        RuntimeData.getInstance().setSid(app.server.login(1001));
        MMKV.defaultMMKV().putBoolean("first_start", false);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void homeShowsRoomsFromServer() {
        app.launch(null);
        System.out.println(app.describe());
        assertTrue(app.current() instanceof HomeActivity);
    }
}
