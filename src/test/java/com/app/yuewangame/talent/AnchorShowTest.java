/*
 * Tests of the talent square's video list and a talent's showcase, run through AppDriver against
 * its simulated server. setUp gives the talent rows of users 1001 and 1002 the same showcase
 * fields: a description, a video on the server, approved video status, a duration and gift id 1.
 * The helpers sign in as a chosen user, walk from home through the discover tab to the square's
 * video tab and return its list fragment, or tap a talent's name to open the showcase. The tests
 * then check the list, paying a gift to invite a talent to a call, a refusal for too few diamonds,
 * the voice countdown of a left showcase, and the reply for a user with no showcase.
 */
package com.app.yuewangame.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;

import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.AnchorDetailP;
import com.app.test.AppDriver;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.talent.fragment.TalentListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The talent list (TalentListFragment, the video tab of the talent square that the
 * home screen's discover tab opens) opens a talent's showcase (AnchorShowActivity); there the
 * talent is invited to a call with one of its gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorShowTest {
    /**
     * Recreated for each test, so the talent fields set below are written into a fresh server
     * every time.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        for (int id : new int[]{1001, 1002}) { // the seed's showcase of 1002 gets a video too
            JsonObject talent = app.server.find("talents", id);
            // A row holding only the id is created when the seed has none, so the fields below
            // always have a row to go into.
            if (talent == null) app.server.table("talents").add(talent = JsonParser.parseString("{\"id\": " + id + "}").getAsJsonObject());
            // The field set is parsed once per id and copied key by key, replacing any seed value
            // with the same key.
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : JsonParser.parseString("{\"description\": \"唱歌给你听\", "
                    + "\"video_url\": \"" + app.server.baseUrl() + "/talent/v" + id + ".mp4\", \"video_auth_status\": 1, "
                    + "\"video_duration\": \"10\", \"video_gift_ids\": \"1\"}").getAsJsonObject().entrySet()) talent.add(e.getKey(), e.getValue());
        }
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Home as me, the discover tab, the talent square's video tab (its list of talents). */
    private TalentListFragment openSquare(int me) {
        // The session is cleared first so that openSquare can sign in as a different user than one
        // signed in before.
        AppControllerFacade.getFormController().clearSession();
        app.signIn(me);
        app.launch(null);
        // Loads the signed-in user's full details without a callback, ahead of the taps below.
        AppControllerFacade.getFormController().fetchUserDetailAll(null);
        app.tap("img_sing_close");
        app.tap("rb_home_find");
        app.tap("ll_find_play");
        assertTrue(app.current() instanceof AccompanyGroundActivity);
        app.tap("ll_video");
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            // The square can hold several talent list fragments; the video tab is the one whose
            // accompany-type argument is TYPE_OTHER.
            if (f instanceof TalentListFragment && f.getArguments().getInt(TalentListFragment.KEY_ACCOMPANY_TYPE) == TalentListFragment.TYPE_OTHER) {
                return (TalentListFragment) f;
            }
        }
        // Reached only when no such fragment was found; the message describes the screen on top.
        throw new AssertionError("no video tab on " + app.describe());
    }

    /** The square's talent of this name opens its showcase. */
    private void openShowcaseOf(int me, String name) {
        openSquare(me);
        // The talent is picked by its visible name, so the name must be shown on the current tab.
        app.tapText(name);
        assertTrue(app.current() instanceof AnchorShowActivity);
    }

    /**
     * The user's server row, from which the tests read the diamond balance before and after
     * paying.
     */
    private JsonObject wallet(int userId) {
        return app.server.find("users", userId);
    }

    @Test
    public void talentOfTheListOpensItsShowcase() {
        TalentListFragment list = openSquare(1001);
        // The id is resolved by name at runtime, and the pull-to-refresh wrapper gives access to
        // the GridView it holds.
        GridView grid = ((PullToRefreshGridView) list.getView().findViewById(app.context().getResources()
                .getIdentifier("gv_view_more", "id", app.context().getPackageName()))).getRefreshableView();
        assertEquals(3, grid.getAdapter().getCount()); // 阿杰, 星星 (the seed's), 小鹿
        // Builds the first row's view through the adapter and clicks it, running the click handler
        // the adapter attached.
        grid.getAdapter().getView(0, null, grid).performClick();
        app.settle();
        assertTrue(app.current() instanceof AnchorShowActivity);
        assertTrue(AppDriver.visibleText(app.screen()).toString(), AppDriver.visibleText(app.screen()).contains("阿杰"));
    }

    @Test
    public void callInvitationGiftIsPaidAndOpensTheChat() {
        openShowcaseOf(1001, "阿杰");
        assertTrue(app.current() instanceof AnchorShowActivity);
        assertTrue(AppDriver.visibleText(app.screen()).toString(), AppDriver.visibleText(app.screen()).containsAll(java.util.List.of("唱歌给你听", "1/2", "青年音", "8s")));
        // Balance before paying, so the charge is checked as a difference rather than a fixed
        // total.
        int diamonds = wallet(1001).get("diamond").getAsInt();
        app.tap("btn_contact");
        assertEquals("语音通话 5分钟", ((android.widget.TextView) app.find("tv_call_title")).getText().toString()); // 300 seconds
        ((ViewGroup) app.find("ll_call_gifts")).getChildAt(0).performClick();
        app.settle();
        assertTrue(app.current() instanceof ChatActivity);
        // The first gift costs 10 diamonds, taken from the inviting user's balance.
        assertEquals(diamonds - 10, wallet(1001).get("diamond").getAsInt());
    }

    @Test
    public void tooFewDiamondsSendNothing() {
        openShowcaseOf(1002, "小鹿");
        app.tap("btn_contact");
        ((ViewGroup) app.find("ll_call_gifts")).getChildAt(0).performClick();
        app.settle();
        assertEquals("钻石不足，请充值", app.latestToast());
        assertTrue(app.current() instanceof AnchorShowActivity);
        // The balance still at 5 shows that nothing was charged.
        assertEquals(5, wallet(1002).get("diamond").getAsInt());
    }

    /** A showcase left hears no later voice: the next showcase's voice leaves the left one's countdown alone. */
    @Test
    public void aShowcaseLeftHearsNoLaterVoice() {
        openShowcaseOf(1001, "阿杰");
        // The first showcase's own time view is kept before leaving, so the last check reads the
        // screen that was left, not the new one.
        android.widget.TextView leftTime = (android.widget.TextView) app.find("tv_time");
        app.back();
        app.tapText("阿杰");
        app.tap("img_play");
        // Two seconds of the app's clock let the new showcase's playback count down.
        app.waitSeconds(2);
        assertNotEquals("8s", ((android.widget.TextView) app.find("tv_time")).getText().toString()); // this one counts down
        // The kept view still shows its starting value, so the new playback did not update the
        // left showcase.
        assertEquals("8s", leftTime.getText().toString());
    }

    /** A user who is not in the square (no showcase): the server has no showcase to show. */
    @Test
    public void userWithoutAShowcaseHasNone() {
        openSquare(1002);
        assertFalse(AppDriver.visibleText(app.screen()).contains("星星的小号"));
        // A one-element array lets the anonymous callback hand back its result, since a local
        // variable it captures cannot be assigned.
        final AnchorDetailP[] got = new AnchorDetailP[1];
        // Requested directly from the controller, because user 1004 has no entry in the square to
        // tap.
        AppControllerFacade.getFormController().fetchAnchorDetail("1004", new DataCallback<AnchorDetailP>() {
            @Override
            public void dataCallback(AnchorDetailP obj) {
                got[0] = obj;
            }
        });
        // Runs pending work so the callback has filled the array before it is read.
        app.settle();
        assertEquals("该用户还没有才艺展示", got[0].getError_reason());
        assertNull(got[0].getUser_info());
    }
}
