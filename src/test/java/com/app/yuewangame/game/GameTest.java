package com.app.yuewangame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.form.UserForm;
import com.app.model.WebSocketMsgForm;
import com.app.model.dao.GameStatusDao;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BarragesP;
import com.app.model.protocol.bean.GameStatusB;
import com.app.test.AppDriver;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.HomeActivity;
import com.app.yuewangame.game.presenter.GameRoomPresenter;
import com.app.yuewangame.game.view.GameRoomView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Games: bullet messages and their price; the random small game; game notices of the websocket. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn(1001);
        app.launch(null);
        assertTrue(app.current() instanceof HomeActivity);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A game notice is stored as the game's status and broadcast to the screens. */
    @Test
    public void gameNoticeIsStoredAndBroadcast() {
        final List<WebSocketMsgForm> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app.context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add((WebSocketMsgForm) intent.getParcelableExtra("parcel"));
            }
        }, new IntentFilter("action.game.websorcket.msg"));
        push("{\"type\":\"game_agree\",\"message_id\":\"7\"}");
        push("{\"type\":\"game_refuse\"}");
        push("{\"type\":\"game_leave_chat\",\"message_ids\":\"7,8\"}");
        app.waitUntil(() -> got.size() == 2 && "game_leave_chat".equals(got.get(1).type)); // in order: the refusal broadcast nothing
        assertEquals(2, got.size());
        assertEquals("game_agree", got.get(0).type);
        GameStatusB game = new GameStatusB();
        game.setGame_id("7");
        assertEquals("5", GameStatusDao.getInstance().query(game).getGame_status());
    }

    /** A matched player's answer reaches the other player's phone as a game notice, kept as the game's status. */
    @Test
    public void theMatchedPlayersAnswerIsKept() throws Exception {
        app.as(1001, "requestStringIntY", "value", "3", "number", "1");
        app.as(1002, "requestStringIntY", "value", "3", "number", "1"); // the match (its id 1)
        app.as(1002, "postStringIntAction", "value", "3", "number", "0");
        GameStatusB game = new GameStatusB();
        game.setGame_id("1");
        app.waitUntil(() -> GameStatusDao.getInstance().query(game) != null); // the websocket's notice, through the service the app starts
        assertEquals("4", GameStatusDao.getInstance().query(game).getGame_status()); // refused
    }

    /** The server pushes the notice over the websocket; the service the app starts for it runs. */
    private void push(String notice) {
        app.server.notices().push(1001, com.google.gson.JsonParser.parseString(notice).getAsJsonObject());
    }

    /** Three bullet messages a day are free; then one costs a diamond, and none left asks to pay. */
    @Test
    public void bulletMessagesAfterTheFreeOnesAskToPay() {
        app.server.find("users", 1001).addProperty("diamond", 0);
        Recorder view = new Recorder();
        GameRoomPresenter presenter = new GameRoomPresenter(view);
        app.settle();
        presenter.loadBarrages();
        app.settle();
        assertEquals(1, view.list.getIs_next_free());
        presenter.sendBarrage(" ");
        app.settle();
        assertEquals("请输入弹幕内容", view.failed);
        for (int i = 0; i < 3; i++) {
            presenter.sendBarrage("一起玩" + i);
            app.settle();
        }
        assertEquals(3, view.sent);
        assertEquals(0, view.lastSent.getIs_next_free());
        presenter.sendBarrage("再来");
        app.settle();
        assertEquals("diamond", view.payType);
        presenter.loadBarrages();
        app.settle();
        assertEquals(3, view.list.getBarrages().size());
        assertEquals("一起玩0", view.list.getBarrages().get(0).getContent());
    }

    private static class Recorder implements GameRoomView {
        BarragesP list;
        BarragesP lastSent;
        int sent;
        String failed;
        String payType;

        @Override
        public void showBarrages(BarragesP datas) {
            list = datas;
        }

        @Override
        public void showUser(UserP p) {
        }

        @Override
        public void showSentBarrage(BarragesP p) {
            sent++;
            lastSent = p;
        }

        @Override
        public void showPayDialog(String consume_type, String pay_url) {
            payType = consume_type;
        }

        @Override
        public void startRequestData() {
        }

        @Override
        public void requestDataFinish() {
        }

        @Override
        public void requestDataFail(String message) {
            failed = message;
        }

        @Override
        public void showToast(String message) {
        }
    }

    /** The random small game joins the pool; another player joining sends the match notice, which opens the game. */
    @Test
    public void randomSmallGameOpensTheMatchedGame() throws Exception {
        openRandomSmallGame();
        assertTrue(app.current() instanceof RandomSmallGameActivity);
        app.as(1002, "fetchGeneralH");
        assertEquals(app.server.baseUrl() + "/m/games/play?game_id=1", openedGame());
    }

    /** Waits for the game's web screen that a match notice opens: the page it loaded. */
    private String openedGame() {
        app.waitUntil(() -> app.loadedPage() != null);
        return app.loadedPage();
    }

    /** Cancelling or the back key leaves the pool and the screen; the pool then takes the user again. */
    @Test
    public void randomSmallGameCancelLeavesThePool() {
        openRandomSmallGame();
        app.back();
        app.tap("v_cancel_match_game");
        assertTrue(app.current() instanceof HomeActivity);
        openRandomSmallGame();
        assertTrue(app.latestToast() == null || !app.latestToast().contains("已在匹配中"));
        app.back();
        app.back();
        openRandomSmallGame();
        assertTrue(app.latestToast() == null || !app.latestToast().contains("已在匹配中"));
        openRandomSmallGame();
        assertEquals("已在匹配中", app.latestToast());
    }

    /** Started directly, as the game tab's hall entry (rl_game_small_random) starts it. */
    private void openRandomSmallGame() {
        app.current().startActivity(new Intent(app.current(), RandomSmallGameActivity.class));
        app.settle();
    }

    /** The random pk (chat mode) finds a partner and opens the chat with them. */
    @Test
    public void randomPkMatchOpensTheChat() {
        UserForm form = new UserForm();
        form.channel_name = "随机pk";
        form.isNeedChat = true;
        app.current().startActivity(new Intent(app.current(), MatchGameActivity.class).putExtra("param", form));
        app.settle();
        app.waitSeconds(6);
        assertTrue(app.current() instanceof ChatActivity);
        assertTrue(AppDriver.visibleText(app.screen()).contains("星星的小号"));
    }

    /** Matching for a game waits; another player matching the same game sends the match notice, which opens the game. */
    @Test
    public void gameMatchOpensTheGameOnTheNotice() throws Exception {
        UserForm form = new UserForm();
        form.game_id = 2;
        app.current().startActivity(new Intent(app.current(), MatchGameActivity.class).putExtra("param", form));
        app.settle();
        assertTrue(app.current() instanceof MatchGameActivity);
        app.as(1003, "requestStringIntY", "value", "2", "number", "0");
        assertEquals(app.server.baseUrl() + "/m/games/play?game_id=2", openedGame());
    }

    /** The start-match screen (nothing in the code opens it yet) starts a random pk. */
    @Test
    public void startMatchScreenStartsARandomPk() {
        UserForm form = new UserForm();
        form.channel_name = "随机pk";
        app.current().startActivity(new Intent(app.current(), StartMatchGameActivity.class).putExtra("param", form));
        app.settle();
        assertTrue(AppDriver.visibleText(app.screen()).contains("随机pk"));
        app.tap("v_start_match");
        app.waitSeconds(6);
        assertTrue(app.current() instanceof ChatActivity);
    }
}
