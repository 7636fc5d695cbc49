package com.app.yuewangame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.test.AppDriver;
import com.app.yuewangame.HomeActivity;
import com.app.yuewangame.game.fragment.GameHallFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sohu.nuannuan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Games: the game hall, hosted in HomeActivity's fragment manager until its home tab
 * (GameGroupFragment) is in the build; the diamond lobby; a game's details, entry and share.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHallTest {
    private AppDriver app;

    private void start(int user) throws Exception {
        app = new AppDriver();
        app.signIn(user);
        app.launch(null);
        assertTrue(app.current() instanceof HomeActivity);
        if (app.describe().contains("今日签到")) app.back();
        ((FragmentActivity) app.current()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_home_content, new GameHallFragment()).commitNow();
        app.settle();
    }

    @After
    public void tearDown() {
        if (app != null) app.stop();
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The cell of the game at position in a grid (a GridView's adapter or a RecyclerView's). */
    private void tapGame(String gridId, int position) {
        View grid = app.find(gridId);
        View cell;
        if (grid instanceof GridView) {
            cell = ((GridView) grid).getAdapter().getView(position, null, (GridView) grid);
        } else {
            RecyclerView list = (RecyclerView) grid;
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, position);
            cell = holder.itemView;
        }
        cell.performClick();
        app.settle();
    }

    /** The hall shows the diamond ground, the games and the broadcasts; a game opens its details. */
    @Test
    public void hallShowsGamesAndOpensDetails() throws Exception {
        start(1001);
        assertEquals("钻石赛场", text("tv_diamond_title"));
        assertEquals("「你画我猜」开局了", text("tv_broadcast"));
        assertEquals(5, ((GridView) app.find("gv_game_lobby")).getAdapter().getCount());
        tapGame("gv_game_lobby", 2);
        assertTrue(app.current() instanceof GameDetailsActivity);
        assertEquals("五子棋", text("txt_top_center"));
        assertEquals("100", text("tv_fee"));
        assertEquals(View.GONE, app.find("v_game_reward").getVisibility());
    }

    /** The diamond ground lists the games of its kind and the diamonds; a game opens as a diamond game. */
    @Test
    public void lobbyListsDiamondGames() throws Exception {
        start(1001);
        app.tap("rl_diamond_top");
        assertTrue(app.current() instanceof GameLobbyActivity);
        assertEquals("100", text("tv_count"));
        RecyclerView list = (RecyclerView) app.find("recy_game_lobby");
        assertEquals(3, list.getAdapter().getItemCount());
        tapGame("recy_game_lobby", 1);
        assertTrue(app.current() instanceof GameDetailsActivity);
        assertEquals("谁是卧底", text("txt_top_center"));
        assertEquals("10", text("tv_fee"));
        assertEquals("18", text("tv_reward"));
        assertEquals("1", text("tv_day_ranking"));
    }

    /** Fast start asks, then matches; each share is reported with its history id. */
    @Test
    public void detailsStartAMatchAndReportAShare() throws Exception {
        start(1001);
        app.tap("rl_diamond_top");
        tapGame("recy_game_lobby", 0);
        app.tap("v_fast_start");
        app.tap("button1");
        assertTrue(app.current() instanceof MatchGameActivity);
        app.back();
        assertTrue(app.current() instanceof GameDetailsActivity);
        app.tap("v_share_qq_wechat");
        app.tap("txt_share_weixin");
        JsonObject report = app.server.table("share_reports").get(0).getAsJsonObject();
        assertEquals(1, report.get("first").getAsInt());
        assertEquals(app.server.table("share_histories").size(), report.get("second").getAsInt());
        assertEquals(1, report.get("third").getAsInt());
        app.tap("v_share_qq_wechat"); // a second share is reported with its own history id
        app.tap("txt_share_weixin");
        report = app.server.table("share_reports").get(1).getAsJsonObject();
        assertEquals(app.server.table("share_histories").size(), report.get("second").getAsInt());
    }

    /** Too few diamonds offer a recharge; a user without a phone is sent to bind one. */
    @Test
    public void entryChecksBalanceAndPhone() throws Exception {
        start(1002);
        app.tap("rl_diamond_top");
        tapGame("recy_game_lobby", 0);
        app.tap("v_fast_start");
        assertTrue(app.describe(), app.describe().contains("余额不足"));
        app.back();
        for (JsonElement u : app.server.table("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == 1002) u.getAsJsonObject().addProperty("phone", "");
        }
        app.tap("v_fast_start");
        app.tap("button1");
        assertTrue(app.current() instanceof com.app.activity.WebActivity);
        String url = ((com.app.model.form.WebForm) ((com.app.activity.CoreActivity) app.current()).getParam()).getUrl();
        assertTrue(url, url.endsWith("/m/users/bind_mobile"));
    }
}
