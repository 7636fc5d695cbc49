/*
 * Tests that drive the app's router through AppDriver, its simulated server and Robolectric
 * shadows: each test starts signed in as user 1001, launches the app with a deep link or at home,
 * then asks JsBridgeController to open links. Results are checked on the activity now on top and
 * its visible text, or on what the router produced outside the app: a started intent, a download
 * request, a local broadcast, a share platform. The table test walks LINKS in order and depends on
 * that order, because two rows close the screen the row before opened and the last row ends the
 * session.
 */
package com.app.yuewangame.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.chatRoom.ChatRoomActivity;
import com.app.chatRoom.ChatRoomTest;
import com.app.chatRoom.CpRoomActivity;
import com.app.controller.AppControllerFacade;
import com.app.controller.user.JsBridgeController;
import com.app.model.form.WeexEventForm;
import com.app.test.AppDriver;
import com.app.yuewangame.HomeActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The app's router (RouterImpl): deep links into rooms, CP rooms, every link of its table (logging out too). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RouterImplTest {
    /**
     * Created fresh in setUp and stopped in tearDown, so no screens or server state carry over
     * from one test to the next.
     */
    private AppDriver app;
    /**
     * Session id of the signed-in user; eachLinkOpensItsScreen uses it to prove that the logout
     * row ended this session on the server.
     */
    private String sid;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        sid = app.signInLoaded(1001, true);
        // Granted on the Robolectric application before any room screen opens, so a permission
        // check in a room finds it already granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Rebuilt on each call from the current screen, so it reflects the screen on top at that
     * moment; its toString doubles as the assertion message.
     */
    private List<String> text() {
        return AppDriver.visibleText(app.screen());
    }

    @Test
    public void deepLinkWithASessionEntersItsRoom() {
        app.launch("voiceroom://open?room_id=2001");
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
        assertTrue(text().toString(), text().contains("深夜电台"));
    }

    /** A room of type 2 on the home screen opens the CP room with its seats. */
    @Test
    public void cpRoomOpensFromItsRowWithItsSeats() {
        app.launch(null);
        // The row is found by its room name on the home screen, so this depends on the seed having
        // a type-2 room with that name.
        ChatRoomTest.tapRoomRow(app, "一起K歌吧");
        assertTrue(app.describe(), app.current() instanceof CpRoomActivity);
        assertTrue(text().toString(), text().contains("一起K歌吧"));
        assertTrue(text().toString(), text().contains("1号麦"));
    }

    /**
     * The links of the router (notes/jobs.md §2, RouterImpl / JsBridgeController / notifyClientUrl) and the screen each
     * opens from the home screen. app://back and app://close/web/game/local close the screen the row before opened.
     * The last rows leave home: the account choice, a room, sign-in, and the logout, which ends the session.
     */
    private static final String[][] LINKS = {
            {"app://home", "com.app.yuewangame.HomeActivity"},
            {"app://users/update_info", "com.app.yuewangame.PerfectCustomerActivity"},
            {"app://friends/new?new=1", "com.app.yuewangame.NewFriendActiviy"},
            {"app://friends", "com.app.yuewangame.ConversationActivity"},
            {"app://messages", "com.app.yuewangame.MessageInfoActivity"},
            {"app://back", "com.app.yuewangame.HomeActivity"},
            {"app://users/detail", "com.app.yuewangame.DetailsActivity"},
            {"app://users/other_detail?user_id=1002", "com.app.yuewangame.DetailsActivity"},
            {"app://messages/show?user_id=1002&nickname=Bob", "com.app.yuewangame.ChatActivity"},
            {"app://video_auth", "com.app.yuewangame.talent.VideoCertificationActivity"},
            {"app://voice_auth", "com.app.yuewangame.talent.SpeechAuthenticationActivity"},
            {"app://talent_auth_histories/setting", "com.app.yuewangame.talent.TalentCertifactionActivity"},
            {"app://talent_auth_histories/square", "com.app.yuewangame.talent.AccompanyGroundActivity"},
            {"app://games/match", "com.app.yuewangame.game.MatchGameActivity"},
            {"app://users/bind_mobile?src=details", "com.app.yuewangame.LoginbindMobileActivity"},
            {"app://users/update_tags", "com.app.yuewangame.SelectTagActivity"},
            {"app://system_messages", "com.app.yuewangame.SysnotifyActivity"},
            {"app://users/sign_in", "com.app.yuewangame.SignActivity"},
            {"app://feeds/detail?id=1", "com.app.jokes.activity.FeedsDetailsActivity"},
            {"app://feed_topics?feed_topic_id=1&feed_topic_name=K", "com.app.jokes.activity.JokesMainActivity"},
            {"app://feeds/create", "com.app.jokes.activity.JokesMainActivity"},
            {"app://group_chats/detail?id=1", "com.app.yuewangame.GroupMainActivity"},
            {"app://group_chats/entrance?id=1", "com.app.yuewangame.GroupMainActivity"},
            {"url://m/users/works", "com.app.activity.WebActivity"},
            {"m/medals", "com.app.activity.WebActivity"},
            {"/api/id_card_auths", "com.app.activity.WebActivity"},
            {"app://close/web/game/local", "com.app.yuewangame.HomeActivity"},
            {"app://users/select_login", "com.app.yuewangame.MultipleAccountLoginActivity"},
            {"app://rooms/detail?id=2001", "com.app.chatRoom.ChatRoomActivity"},
            {"app://users/new", "com.app.yuewangame.ThirdAuthActivity"},
            {"app://users/logout", "com.app.yuewangame.ThirdAuthActivity"},
    };

    @Test
    public void eachLinkOpensItsScreen() {
        app.launch(null);
        for (String[] row : LINKS) {
            // The two close rows must not go home first: they are meant to close the screen the
            // previous row opened, and starting from home would let them pass without closing
            // anything.
            if (!row[0].equals("app://back") && !row[0].equals("app://close/web/game/local")) {
                home();
            }
            // Opened through the router as a page's link would be, with the current screen as the
            // starting point.
            AppControllerFacade.getJsBridgeController().openUrl(row[0]);
            // Peek leaves the intent in the shadow's queue; it records the class the router asked
            // for before settle, since a screen such as the match screen may move on to another at
            // once.
            Intent opened = shadowOf(app.current()).peekNextStartedActivity(); // a screen may move on at once (a match)
            // Null when nothing was started or the intent has no explicit component, in which case
            // only the shown screen can match.
            String first = opened == null || opened.getComponent() == null ? null : opened.getComponent().getClassName();
            app.settle();
            String shown = app.current().getClass().getName();
            assertTrue(row[0] + " opened " + first + ", shows " + shown, row[1].equals(shown) || row[1].equals(first));
        }
        assertNull(app.server.user(sid));
    }

    /** Back to the home screen: the screens above it close; when it is gone, the app starts again. */
    private void home() {
        // At most four screens are finished, which bounds the loop if finishing never uncovers the
        // home screen.
        for (int i = 0; i < 4 && !(app.current() instanceof HomeActivity); i++) {
            app.current().finish();
            app.settle();
        }
        // A home screen that is already finishing counts as gone, so the app is launched again
        // rather than reusing it.
        if (!(app.current() instanceof HomeActivity) || app.current().isFinishing()) {
            app.launch(null);
        }
    }

    /** Links without a screen of the app: the browser, the download manager, the pages' router event, a share. */
    @Test
    public void outsideLinksReachTheirHandlers() {
        app.launch(null);
        JsBridgeController router = AppControllerFacade.getJsBridgeController();
        router.openUrl("browser://example.com/page");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/page", view.getDataString());

        router.openUrl("apk://example.com/app.apk");
        DownloadManager downloads = (DownloadManager) app.context().getSystemService(Context.DOWNLOAD_SERVICE);
        // The apk link is handed to the system download manager; exactly one enqueued request is
        // expected.
        assertEquals(1, shadowOf(downloads).getRequestCount());

        final List<Intent> events = new ArrayList<>();
        // Registered before the link is opened, because a local broadcast reaches only receivers
        // registered when it is sent; settle then lets the delivery run.
        LocalBroadcastManager.getInstance(app.context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent);
            }
        }, new IntentFilter("action.weex.global.event"));
        router.openUrl("yf://messages");
        app.settle();
        WeexEventForm event = (WeexEventForm) events.get(0).getSerializableExtra("param");
        assertEquals("messageRouter", event.name);
        assertEquals("yf://messages", event.params.get("url"));

        // share_url is percent-encoded inside the link, and the platform value wx_friend is
        // expected to select the WEIXIN share media.
        router.openUrl("app://share?title=T&share_url=http%3A%2F%2Fexample.com&platform=wx_friend");
        app.settle();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
    }

    /** A page's app:// link goes to the router; its http links stay in the page. */
    @Test
    public void pageLinksReachTheRouter() {
        app.launch(null);
        AppControllerFacade.getJsBridgeController().openUrl("url://m/users/level_introduce");
        app.settle();
        // The level page is a web screen, so its WebView is searched for in the whole window
        // rather than looked up by id.
        WebView web = findWebView(app.current().getWindow().getDecorView());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // False means the page keeps loading the server's own http page itself.
        assertFalse(client.shouldOverrideUrlLoading(web, app.server.baseUrl() + "/m/users/account"));
        // True means the WebView does not load the link; the router handles it and opens the user
        // detail screen.
        assertTrue(client.shouldOverrideUrlLoading(web, "app://users/detail"));
        app.settle();
        assertEquals("com.app.yuewangame.DetailsActivity", app.current().getClass().getName());
    }

    /**
     * Depth-first over the view tree, returning the first WebView in child order, or null when the
     * tree has none.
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
}
