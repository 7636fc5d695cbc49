// Stand-in for the app's backend (games: bullet messages, nearby players, game hall and lobby, details, matching, small games), part of StandInServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GameApi {
    static final int FREE_PER_DAY = 3;
    static final int PER_PAGE = 6;
    static final String[][] GAMES = {{"1", "你画我猜", "1"}, {"2", "谁是卧底", "1"}, {"3", "五子棋", "2"}, {"4", "飞行棋", "2"}};

    private GameApi() {
    }

    static void register(StandInServer server) {
        Set<Integer> smallGamePlayers = new HashSet<>();
        // bullet messages: three free a day, then a diamond each
        server.handle("fetchBarragesList", (p, s) -> {
            JsonObject user = s.requireUser();
            return StandInServer.answer("barrages", server.table("barrages"), "is_next_free", freeLeft(user) > 0 ? 1 : 0);
        });
        server.handle("fetchBarrages", (p, s) -> {
            JsonObject user = s.requireUser();
            String text = p.getOrDefault("id", "").trim();
            if (text.isEmpty()) throw new StandInServer.ApiError(-1, "请输入弹幕内容");
            int free = freeLeft(user);
            if (free > 0) {
                user.addProperty("barrage_day", LocalDate.now().toString());
                user.addProperty("barrage_used", FREE_PER_DAY - free + 1);
            } else {
                if (RewardApi.intOf(user, "diamond") < 1) throw new StandInServer.ApiError(-2, "钻石余额不足").with("pay_url", "/m/users/account");
                RewardApi.addInt(user, "diamond", -1);
            }
            JsonObject barrage = new JsonObject();
            barrage.addProperty("user_id", user.get("id").getAsInt());
            barrage.add("nickname", user.get("nickname"));
            barrage.add("avatar_small_url", user.get("avatar_url"));
            barrage.addProperty("content", text);
            server.table("barrages").add(barrage);
            return StandInServer.answer("barrage", barrage, "is_next_free", freeLeft(user) > 0 ? 1 : 0);
        });
        // the other users, for the nearby row
        server.handle("updateUserQ", (p, s) -> {
            JsonObject me = s.requireUser();
            JsonArray users = new JsonArray();
            for (JsonElement e : server.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u == me) continue;
                JsonObject b = new JsonObject();
                b.add("id", u.get("id"));
                b.add("nickname", u.get("nickname"));
                b.add("avatar_small_url", u.get("avatar_url"));
                b.add("avatar_url", u.get("avatar_url"));
                users.add(b);
            }
            return StandInServer.answer("users", users);
        });
        // the hall (all games) and the lobby (games of one kind), page by page
        server.handle("fetchGameHall", (p, s) -> {
            JsonObject me = s.requireUser();
            return hall(games(null), nextPage(p, "gameHall"), account(server, me));
        });
        server.handle("updateGameHall", (p, s) -> {
            JsonObject me = s.requireUser();
            return hall(games(p.getOrDefault("id", "1")), nextPage(p, "gameHall"), account(server, me));
        });
        // one game (first: its id, second: 1 the diamond ground, 0 gold): the user's wins and day rank
        server.handle("fetchGameDetails", (p, s) -> {
            JsonObject me = s.requireUser();
            JsonObject game = game(p.get("first"));
            int wins = wins(server, me.get("id").getAsInt(), game);
            int rank = 1;
            for (JsonElement u : server.table("users")) if (wins(server, u.getAsJsonObject().get("id").getAsInt(), game) > wins) rank++;
            return StandInServer.answer("icon_url", "/images/game" + game.get("id") + ".png",
                    "rule_text", "「" + game.get("name").getAsString() + "」两人对局，胜者赢得奖励",
                    "win_num", wins, "rank", rank, "scenes", scene("1".equals(p.get("second"))), "user_account", account(server, me));
        });
        // the check before a game: a user without a bound phone is sent to bind one first
        server.handle("fetchBeforeEnterGame", (p, s) -> {
            JsonObject me = s.requireUser();
            game(p.get("id"));
            boolean bound = me.has("phone") && !me.get("phone").getAsString().isEmpty();
            return StandInServer.answer("url", bound ? null : "/m/users/bind_mobile");
        });
        // a game to share: each share gets a history id that the share report names
        server.handle("fetchShareDetails", (p, s) -> {
            JsonObject me = s.requireUser();
            JsonObject params = JsonParser.parseString(p.getOrDefault("shareParmes", "{}")).getAsJsonObject();
            JsonObject game = game(params.has("game_id") ? params.get("game_id").getAsString() : null);
            JsonObject history = new JsonObject();
            history.addProperty("id", server.table("share_histories").size() + 1);
            history.add("user_id", me.get("id"));
            history.add("game_id", game.get("id"));
            history.add("share_source", params.get("share_source"));
            server.table("share_histories").add(history);
            return StandInServer.answer("title", "来和我玩「" + game.get("name").getAsString() + "」",
                    "description", me.get("nickname").getAsString() + "邀请你一起玩", "url", "/m/games/share?game_id=" + game.get("id"),
                    "image_url", "/images/game" + game.get("id") + ".png", "share_history_id", history.get("id").getAsInt());
        });
        // a share's outcome (first: platform, second: share history id, third: 1 shared / 0 failed / 2 cancelled)
        server.handle("submitIntMapAction", (p, s) -> {
            JsonObject me = s.requireUser();
            JsonObject report = new JsonObject();
            report.add("user_id", me.get("id"));
            for (String k : new String[]{"first", "second", "third"}) report.addProperty(k, Integer.parseInt(p.getOrDefault(k, "0")));
            server.table("share_reports").add(report);
            return StandInServer.answer("error_reason", "已提交");
        });
        // matching: a partner to chat with, or a queue per game (the second player of a game is matched)
        server.handle("fetchMatchGame", (p, s) -> {
            JsonObject me = s.requireUser();
            List<JsonObject> others = new ArrayList<>();
            for (JsonElement e : server.table("users")) if (e != me) others.add(e.getAsJsonObject());
            if (others.isEmpty()) throw new StandInServer.ApiError(-1, "暂时没有匹配到玩家");
            JsonObject partner = others.get(me.get("id").getAsInt() % others.size());
            JsonObject user = new JsonObject();
            user.add("id", partner.get("id"));
            user.add("nickname", partner.get("nickname"));
            user.add("avatar_small_url", partner.get("avatar_url"));
            return StandInServer.answer("match_user", user, "games", games(null));
        });
        Map<String, Integer> waiting = new java.util.HashMap<>();
        server.handle("requestStringIntY", (p, s) -> {
            int id = s.requireUser().get("id").getAsInt();
            String game = p.getOrDefault("value", "");
            Integer other = waiting.get(game);
            if (other == null || other == id) {
                waiting.put(game, id);
                return StandInServer.answer("error_reason", "匹配中");
            }
            waiting.remove(game);
            matched(server, game(game), id, other);
            return StandInServer.answer("error_reason", "匹配成功");
        });
        // a player still waiting leaves the queue; a matched player answers the match (number 1 accepts, 0 refuses;
        // 0 after accepting cancels): the other player gets game_agree / game_refuse / game_cancel
        server.handle("postStringIntAction", (p, s) -> {
            int id = s.requireUser().get("id").getAsInt();
            String game = p.getOrDefault("value", "");
            if (waiting.remove(game, id)) return StandInServer.answer("error_reason", "已取消匹配");
            JsonObject match = null;
            for (JsonElement e : server.table("game_matches")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("game_id").getAsString().equals(game) && (m.get("user_id").getAsInt() == id || m.get("other_user_id").getAsInt() == id)) match = m;
            }
            if (match == null) throw new StandInServer.ApiError(-1, "没有这场匹配");
            String key = "answer_" + id;
            boolean accepted = "1".equals(p.get("number"));
            String type = accepted ? "game_agree" : match.has(key) && match.get(key).getAsBoolean() ? "game_cancel" : "game_refuse";
            match.addProperty(key, accepted);
            JsonObject notice = new JsonObject();
            notice.addProperty("type", type);
            notice.addProperty("message_id", match.get("id").getAsString());
            notice.addProperty("user_id", id);
            notice.add("game_id", match.get("game_id"));
            server.notices().push(match.get("user_id").getAsInt() == id ? match.get("other_user_id").getAsInt() : match.get("user_id").getAsInt(), notice);
            return StandInServer.answer("error_reason", accepted ? "已接受" : "game_cancel".equals(type) ? "已取消" : "已拒绝");
        });
        // the random small game: join and leave its pool; two players in it are matched to a game
        server.handle("fetchGeneralH", (p, s) -> {
            int id = s.requireUser().get("id").getAsInt();
            if (!smallGamePlayers.add(id)) throw new StandInServer.ApiError(-1, "已在匹配中");
            for (int other : smallGamePlayers) {
                if (other == id) continue;
                smallGamePlayers.remove(id);
                smallGamePlayers.remove(other);
                matched(server, games(null).get(server.table("game_matches").size() % GAMES.length), id, other);
                return StandInServer.answer("error_reason", "匹配成功");
            }
            return StandInServer.answer("error_reason", "加入成功，等待其他玩家");
        });
        server.handle("requestGeneralResult", (p, s) -> {
            int id = s.requireUser().get("id").getAsInt();
            if (!smallGamePlayers.remove(id)) throw new StandInServer.ApiError(-1, "未在匹配中");
            return StandInServer.answer("error_reason", "已退出");
        });
    }

    /**
     * A match of two players for a game: each gets the match notice naming the other (the
     * websocket); a player in a room also gets the game's start for the room ("game_start").
     */
    private static void matched(StandInServer server, JsonObject game, int one, int other) {
        JsonObject match = new JsonObject();
        match.addProperty("id", server.table("game_matches").size() + 1);
        match.add("game_id", game.get("id"));
        match.addProperty("user_id", one);
        match.addProperty("other_user_id", other);
        server.table("game_matches").add(match);
        for (int[] pair : new int[][]{{one, other}, {other, one}}) {
            JsonObject notice = new JsonObject();
            notice.addProperty("action", "match_notice");
            notice.addProperty("user_id", pair[0]);
            notice.add("game_id", game.get("id"));
            notice.add("game_name", game.get("name"));
            notice.add("url", game.get("url"));
            notice.add("user_info", server.notices().userInfo(pair[1]));
            server.notices().push(pair[0], notice);
            if (server.roomOf.applyAsInt(pair[0]) == 0) continue;
            JsonObject start = new JsonObject();
            start.addProperty("action", "game_start");
            start.addProperty("type", "start");
            start.addProperty("room_id", server.roomOf.applyAsInt(pair[0]));
            start.addProperty("user_id", pair[0]);
            start.addProperty("content", server.find("users", pair[0]).get("nickname").getAsString() + "开始了「" + game.get("name").getAsString() + "」");
            start.add("client_url", game.get("url"));
            start.addProperty("image_url", "/images/game" + game.get("id") + ".png");
            server.notices().push(pair[0], start);
        }
    }

    private static int freeLeft(JsonObject user) {
        boolean today = user.has("barrage_day") && user.get("barrage_day").getAsString().equals(LocalDate.now().toString());
        return FREE_PER_DAY - (today ? user.get("barrage_used").getAsInt() : 0);
    }

    private static List<JsonObject> games(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (String[] g : GAMES) {
            if (kind != null && !kind.equals(g[2])) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(g[0]));
            o.addProperty("name", g[1]);
            o.addProperty("kind", Integer.parseInt(g[2]));
            o.addProperty("url", "/m/games/play?game_id=" + g[0]);
            out.add(o);
        }
        return out;
    }

    private static int nextPage(Map<String, String> p, String key) {
        if (!p.containsKey(key) || p.get(key).isEmpty() || "null".equals(p.get(key))) return 1;
        JsonObject o = JsonParser.parseString(p.get(key)).getAsJsonObject();
        return o.has("current_page") ? o.get("current_page").getAsInt() + 1 : 1;
    }

    private static JsonObject game(String id) throws StandInServer.ApiError {
        for (JsonObject g : games(null)) if (g.get("id").getAsString().equals(id)) return g;
        throw new StandInServer.ApiError(-1, "游戏不存在");
    }

    private static int wins(StandInServer server, int userId, JsonObject game) {
        int n = 0;
        for (JsonElement e : server.table("game_results")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("winner_id").getAsInt() == userId && r.get("game_id").equals(game.get("id"))) n++;
        }
        return n;
    }

    private static JsonObject scene(boolean diamond) {
        JsonObject scene = new JsonObject();
        scene.addProperty("name", diamond ? "钻石赛场" : "金币赛场");
        scene.addProperty("desc", diamond ? "赢钻石" : "赢金币");
        scene.addProperty("pay_type", diamond ? "diamond" : "gold");
        scene.addProperty("fee", diamond ? 10 : 100);
        scene.addProperty("reward", diamond ? 18 : 180);
        return scene;
    }

    /** The user's diamonds and gold and the recharge page. */
    private static JsonObject account(StandInServer server, JsonObject user) {
        JsonObject account = new JsonObject();
        account.addProperty("diamond", RewardApi.intOf(user, "diamond"));
        account.addProperty("gold", RewardApi.intOf(user, "gold"));
        account.addProperty("pay_url", "/m/users/recharge");
        return account;
    }

    private static Map<String, Object> hall(List<JsonObject> all, int page, JsonObject account) {
        int total = Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE);
        List<JsonObject> games = all.subList(Math.min(all.size(), (page - 1) * PER_PAGE), Math.min(all.size(), page * PER_PAGE));
        List<JsonObject> scenes = List.of(scene(true));
        List<String> broadcasts = new ArrayList<>();
        for (JsonObject g : games) broadcasts.add("「" + g.get("name").getAsString() + "」开局了");
        return StandInServer.answer("games", games, "scenes", scenes, "broadcasts", broadcasts,
                "current_page", page, "total_page", total, "user_account", account);
    }
}
