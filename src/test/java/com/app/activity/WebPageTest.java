/*
 * Opens server pages through the app's router and checks which web screen shows them, the URL each
 * WebView loaded, and how the page's JavaScript calls and link clicks reach the app. Before each
 * test the form controller's session is cleared, user 1001 signs in and the app launches;
 * afterwards the static originalMode flag is reset and the driver stops. openPage routes a link,
 * settles, then searches the current window for its WebView, which the tests inspect through
 * Robolectric shadows.
 */
package com.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.controller.AppControllerFacade;
import com.app.controller.ControllerLocator;
import com.app.controller.user.JsBridgeController;
import com.app.test.AppDriver;
import com.app.yuewangame.mode.ModeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web page of the stand-in server opened through the router (as a banner's url:// link), and its JS calls. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Clearing the session before signing in means each test starts its user from an empty
        // session.
        AppControllerFacade.getFormController().clearSession();
        app.signIn(1001);
        app.launch(null);
    }

    @After
    public void tearDown() {
        // originalMode is static, so a test that sets it would otherwise leave it set for every
        // later test.
        ModeConfig.originalMode = false;
        app.stop();
    }

    /**
     * Settling between the open and the search lets the lookup run on the screen the link led to;
     * the result is null if that window has no WebView, and shadowOf would then fail in the
     * caller.
     */
    private WebView openPage(String link) {
        ControllerLocator.getAppController().getRouter().openUrl(link);
        app.settle();
        return findWebView(app.current().getWindow().getDecorView());
    }

    /**
     * Depth-first: each child's whole subtree is searched before the next child, so the first
     * WebView in layout order is returned.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The binding page (url://m/users/bind_mobile, as the safety center names it) links to the app's binding screen. */
    @Test
    public void theBindingPageLinksToTheBindingScreen() throws Exception {
        openPage("url://m/users/bind_mobile");
        app.tapLink("绑定手机");
        assertTrue(app.describe(), app.current() instanceof com.app.yuewangame.LoginbindMobileActivity);
        app.type("edt_bind_phone", "13900000007");
        app.tap("txt_get_code");
        // The code typed is the one the server recorded for this number, so the test needs no
        // fixed code.
        app.type("edt_bind_code", standin.LoginApi.smsCode(app.server, "13900000007"));
        app.tap("btn_bind_submit");
        assertTrue(app.describe(), app.current() instanceof WebActivity); // bound: back to the page
        // The binding is checked in the server's users record, not only on screen.
        assertEquals("13900000007", app.server.find("users", 1001).get("phone").getAsString());
    }

    @Test
    public void pageOpensInWebScreenAndItsJsCallsReachTheApp() throws Exception {
        WebView web = openPage("url://m/users/level_introduce");
        assertTrue(app.current() instanceof WebActivity);
        assertEquals(app.server.baseUrl() + "/m/users/level_introduce", shadowOf(web).getLastLoadedUrl());

        app.js("vibrate", "");
        Vibrator vibrator = (Vibrator) app.context().getSystemService(Context.VIBRATOR_SERVICE);
        // The whole pattern is compared, so any change to the bridge's vibration timings fails
        // here.
        org.junit.Assert.assertArrayEquals(new long[]{500, 200, 500, 200}, shadowOf(vibrator).getPattern()); // it vibrated
        app.js("closeWebView", "");
        // The WebView's context is its activity, so isFinishing shows that closeWebView finished
        // the screen.
        assertTrue(((WebActivity) web.getContext()).isFinishing());
    }

    /** A link to another site opens in the phone's browser, away from the page's bridge; the server's pages stay in the screen. */
    @Test
    public void linkToAnotherSiteOpensTheBrowser() {
        WebView web = openPage("url://m/users/level_introduce");
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the WebView loads the server's own page itself; true for the other site
        // means the client took the URL over.
        assertFalse(client.shouldOverrideUrlLoading(web, app.server.baseUrl() + "/m/users/sign_in_v3"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/page"));
        // getNextStartedActivity takes the intent started by the override above, so it must come
        // after that call.
        android.content.Intent view = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/page", view.getDataString());
    }

    /** The page saves a picture whose address is gone: the server's error is not kept as the picture. */
    @Test
    public void aPictureThatIsGoneIsNotSaved() throws Exception {
        openPage("url://m/users/level_introduce");
        app.js("saveImage", "{\"file_type\":\"url\",\"data\":\"" + app.server.baseUrl() + "/images/gone.png\"}");
        // Waiting for the scan broadcast keeps the folder check from running before the save
        // attempt has ended.
        app.waitUntil(() -> shadowOf((android.app.Application) app.context().getApplicationContext()).getBroadcastIntents().stream()
                .anyMatch(i -> android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()))); // the download ended
        // listFiles returns null for a missing folder; an empty array means nothing, not even the
        // error body, was written.
        java.io.File[] saved = new java.io.File(com.app.util.StorageUtil.getExternalDir(0L) + "Pictures").listFiles();
        assertEquals(0, saved.length);
    }

    @Test
    public void originalModeOpensTheOriginalWebScreen() {
        ModeConfig.originalMode = true;
        // A bare path is also resolved against baseUrl, as the expected URL shows.
        WebView web = openPage("/m/games/play?game_id=1&open_mobile_event=1");
        assertTrue(app.current() instanceof WebActivityOriginal);
        assertEquals(app.server.baseUrl() + "/m/games/play?game_id=1&open_mobile_event=1", shadowOf(web).getLastLoadedUrl());
        // The page's script reaches JsBridgeController under the name android.
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof JsBridgeController);
    }
}
