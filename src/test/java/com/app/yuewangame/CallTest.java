/*
 * Drives voice calls between the app, signed in as 小鹿 (1001), and a second signalling client in
 * `peer`, logged in as 1002, which stands in for 阿杰's device. Each callback the peer gets is
 * recorded in `peerHeard`. Each test asserts on that list, the call screen's views and the
 * server's first "calls" record. `peerOnline` has to run before a call is placed or an invite is
 * sent, so that a client is logged in as 1002. `incoming()` builds an incoming call by fetching
 * the call from the server as 1002 and sending it as the invite's JSON extra. `tearDown` logs the
 * peer out before stopping the app.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.form.CallInfoForm;
import com.app.form.UserForm;
import com.app.test.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.nuannuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.agora.AgoraAPI;
import io.agora.AgoraAPIOnlySignal;

/**
 * Voice calls and the call history. The test plays the other user's device on
 * the signalling stand-in (user 1002, 阿杰).
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private AppDriver app;
    /**
     * Stays null unless `peerOnline` ran; `calleeOfflineEndsTheCall` never sets it.
     */
    private AgoraAPIOnlySignal peer;
    /**
     * Peer events in order of arrival, each as the event word and the sending account; tests
     * compare its `toString`, e.g. "[invite 1001, ended 1001]".
     */
    private final List<String> peerHeard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Only tests that brought the peer online have a session to log out.
        if (peer != null) {
            peer.logout();
        }
        app.stop();
    }

    /** 阿杰's device: online, answering invites when told to, noting what it hears. */
    private void peerOnline(final boolean accept) {
        peer = AgoraAPIOnlySignal.newInstance(app.context(), "");
        peer.callbackSet(new AgoraAPI.CallBack() {
            @Override
            public void onInviteReceived(String channelID, String account, int uid, String extra) {
                peerHeard.add("invite " + account);
                // With `accept` true the peer answers inside the invite callback itself, using uid
                // 1002, so the app sees the acceptance during the same settle.
                if (accept) {
                    peer.channelInviteAccept(channelID, account, 1002, "");
                }
            }

            @Override
            public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
                peerHeard.add("accepted " + account);
            }

            @Override
            public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
                peerHeard.add("refused " + account);
            }

            @Override
            public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
                peerHeard.add("ended " + account);
            }
        });
        // Logs in as account "1002" with uid 1002, so invites the app addresses to "1002" reach
        // the callbacks above.
        peer.login2("", "1002", "", 1002, "", 30, 3);
    }

    /**
     * Reads the server's "calls" record `n` through `app.server.find`; each test checks record 1
     * for the call it made.
     */
    private JsonObject call(int n) {
        return app.server.find("calls", n);
    }

    @Test
    public void callFromAProfileIsAnsweredThenHungUp() {
        peerOnline(true);
        UserForm form = new UserForm();
        form.user_id = 1002;
        SocialScreens.open(app, 1001, SocialScreens.screen("com.app.yuewangame.DetailsActivity"), form);
        app.find("layout_call").performClick(); // the call entry: its row is hidden on the profile (no tap reaches it), its handler starts the call
        // Lets the call start and the invite travel to the peer before the screen and `peerHeard`
        // are checked.
        app.settle();
        assertTrue(app.current() instanceof CallActivity);
        assertEquals("阿杰", ((TextView) app.find("txt_call_nickname")).getText().toString());
        assertEquals(View.VISIBLE, app.find("ll_call_end").getVisibility());
        assertEquals("[invite 1001]", peerHeard.toString());

        app.tap("txt_call_end");
        assertFalse(app.current() instanceof CallActivity);
        assertEquals("[invite 1001, ended 1001]", peerHeard.toString());
        // After the caller hangs up, the record's status is expected to be 5.
        assertEquals(5, call(1).get("status").getAsInt());
    }

    @Test
    public void calleeOfflineEndsTheCall() {
        UserForm form = new UserForm();
        form.user_id = 1002;
        SocialScreens.open(app, 1001, SocialScreens.screen("com.app.yuewangame.DetailsActivity"), form);
        app.find("layout_call").performClick();
        app.settle();
        assertEquals("对方不在线", app.latestToast());
        assertFalse(app.current() instanceof CallActivity);
        assertEquals(0, call(1).get("status").getAsInt());
    }

    /**
     * Incoming: 小鹿 (1001) is at home; 阿杰 (1002) calls her as his app does: the server
     * gives the call, and the invitation carries it as JSON. Her call screen opens as an incoming call.
     */
    private void incoming() throws java.io.IOException {
        peerOnline(false);
        app.signIn(1001);
        app.launch(null);
        // The call is fetched as 1002 would fetch it; its JSON is parsed into a `CallInfoForm` and
        // the sender fields are overwritten so the invite presents 阿杰 as the caller.
        JsonObject call = JsonParser.parseString(app.as(1002, "fetchVoiceCallById", "id", "1001")).getAsJsonObject();
        CallInfoForm form = new com.google.gson.Gson().fromJson(call, CallInfoForm.class);
        form.account = "1002";
        form.from_user_id = 1002;
        form.from_nickname = "阿杰";
        // The invite goes on the server's channel to account "1001", with the whole form as its
        // JSON extra for the app to read.
        peer.channelInviteUser(form.chanle_name, "1001", new com.google.gson.Gson().toJson(form));
        app.settle();
        // `app.describe()` is the failure message, showing where the app ended up if the call
        // screen did not open.
        assertTrue(app.describe(), app.current() instanceof CallActivity);
    }

    @Test
    public void incomingCallIsAcceptedAndThePeerHangsUp() throws Exception {
        incoming();
        assertEquals("阿杰", ((TextView) app.find("txt_call_nickname")).getText().toString());
        assertEquals(View.VISIBLE, app.find("ll_call_refuse_accept").getVisibility());
        app.tap("img_call_accept");
        assertEquals(View.VISIBLE, app.find("ll_call_end").getVisibility());
        // Accepting moves the record's status to 6, and the peer hears "accepted 1001".
        assertEquals(6, call(1).get("status").getAsInt());
        assertEquals("[accepted 1001]", peerHeard.toString());

        // The peer ends the call on a channel named as a literal, not taken from the form that
        // `incoming()` built.
        peer.channelInviteEnd("call_1_1002_1001", "1001", 1002);
        app.settle();
        assertEquals("对方已挂断", app.latestToast());
        assertFalse(app.current() instanceof CallActivity);
    }

    @Test
    public void refusedCallIsInTheHistory() throws Exception {
        incoming();
        app.tap("img_call_refuse");
        assertFalse(app.current() instanceof CallActivity);
        assertEquals("[refused 1001]", peerHeard.toString());
        assertEquals(3, call(1).get("status").getAsInt());

        ((com.app.activity.CoreActivity) app.current()).goTo(MessageInfoActivity.class);
        app.settle();
        app.tap("ll_message_calls");
        assertTrue(app.current() instanceof CallHistoryActivity);
        // The pull-to-refresh view wraps the real `ListView`; `getRefreshableView` gives the inner
        // list whose adapter and rows are checked.
        ListView calls = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find("listview_call_history")).getRefreshableView();
        assertEquals(1, calls.getAdapter().getCount());
        // `getChildAt(0)` is the first laid-out row, so the list must already be laid out by the
        // preceding tap.
        View row = calls.getChildAt(0);
        assertEquals("阿杰", ((TextView) row.findViewById(R.id.txt_call_history_name)).getText().toString());
        assertEquals("呼入 已拒绝", ((TextView) row.findViewById(R.id.txt_call_history_state)).getText().toString());
    }
}
