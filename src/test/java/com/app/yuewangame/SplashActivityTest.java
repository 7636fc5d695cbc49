/*
 * Covers SplashActivity's start-up. A first run shows the agreement dialog and then the permission
 * notice before ThirdAuthActivity. The agreement's link opens a WebActivity page. A stored session
 * goes to HomeActivity with any deep link's room id. Failed start-ups keep the splash screen. Each
 * test builds its own AppDriver, and a handler set with app.server.handle replaces one API's
 * answer, so it is set before launch fetches.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.TextView;

import com.app.activity.WebActivity;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.test.AppDriver;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void firstStartShowsServersAgreementThenPermissionThenSignIn() {
        app.launch(null);
        List<String> text = AppDriver.visibleText(app.screen());
        assertTrue(text.toString(), text.contains("用户协议和隐私政策"));
        // anyMatch is used because the link text sits inside a longer string.
        assertTrue(text.toString(), text.stream().anyMatch(t -> t.contains("《隐私政策》")));

        app.tap("btn_refuse");
        // Refusing only shows a toast and keeps the splash screen.
        assertEquals("同意后方可使用本软件", app.latestToast());
        assertTrue(app.current() instanceof SplashActivity);

        // Both steps must pass before the sign-in screen: the agreement, then the permission
        // notice.
        app.tap("btn_agree");
        assertTrue(AppDriver.visibleText(app.screen()).contains("权限申请"));
        app.tap("button1");
        assertTrue(app.current() instanceof ThirdAuthActivity);
        // The flag is cleared once the prompts are accepted, so later launches skip them.
        assertFalse(MMKV.defaultMMKV().getBoolean("first_start", true));
        assertEquals("1", app.server.appStatus(""));
    }

    @Test
    public void agreementLinkOpensItsPage() {
        // the link stands first, where Robolectric's text layout (without native graphics) puts every touch
        app.server.handle("fetchCommonsSummary", (params, session) -> StandInServer.answer("agreement_title", "协议",
                "agreement_content", "<a href=\"/m/product_channels/user_agreement\">《用户协议》</a>请阅读"));
        app.launch(null);
        TextView content = (TextView) app.find("tv_content");
        // One pixel inside the padded text area is the first character, where the link stands.
        float x = content.getTotalPaddingLeft() + 1, y = content.getTotalPaddingTop() + 1;
        // A down and an up at the same point make the tap that the link span handles.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
        assertTrue(app.current() instanceof WebActivity);
        // The relative href is resolved against the server's base URL.
        assertEquals(app.server.baseUrl() + "/m/product_channels/user_agreement",
                ((WebForm) ((WebActivity) app.current()).getParam()).getUrl());
    }

    @Test
    public void storedSessionGoesHomeAndDeepLinkIsHandedOn() {
        app.signIn(1001);
        app.launch("voiceroom://open");
        assertTrue(app.current() instanceof HomeActivity);
        // A link with no room id leaves room_id at 0.
        assertEquals(0, ((com.app.form.UserForm) ((HomeActivity) app.current()).getParam()).room_id);
    }

    @Test
    public void deepLinkWithABadRoomIdGoesHomeWithoutARoom() {
        app.signIn(1001);
        // A room id that is not a number also gives 0, rather than a failed start.
        app.launch("voiceroom://open?room_id=abc");
        assertTrue(app.current() instanceof HomeActivity);
        assertEquals(0, ((com.app.form.UserForm) ((HomeActivity) app.current()).getParam()).room_id);
    }

    @Test
    public void failedStartUpShowsReasonAndStays() {
        app.server.handle("fetchCommonsSummary", (params, session) -> {
            throw new StandInServer.ApiError(-1, "服务器维护中");
        });
        app.launch(null);
        assertEquals("服务器维护中", app.latestToast());
        assertTrue(app.current() instanceof SplashActivity);

        // The second launch fails to connect, not with a server error, and still stays on the
        // splash screen.
        RuntimeData.getInstance().getAppConfig().ip = "http://127.0.0.1:1";
        app.launch(null);
        assertEquals("网络连接失败,请检查网络", app.latestToast());
        assertTrue(app.current() instanceof SplashActivity);
    }
}
