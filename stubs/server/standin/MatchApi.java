// Stand-in for the app's backend (CP matching: cards, likes, match settings, CP histories, random rooms, nearby settings), part of StandInServer.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class MatchApi {
    private static final int PER_PAGE = 10;

    private MatchApi() {
    }

    static void register(StandInServer server) {
        // cards: the other users that the match settings ask for (sex and ages, see fits), not yet liked or disliked
        server.handle("getMatchUsers", (p, s) -> {
            JsonObject me = s.requireUser();
            List<JsonObject> cards = new ArrayList<>();
            for (JsonElement e : server.table("users")) {
                JsonObject u = e.getAsJsonObject();
                int id = u.get("id").getAsInt();
                if (id == me.get("id").getAsInt() || like(server, me.get("id").getAsInt(), id) != null) continue;
                if (!fits(u, me, "cp_match_")) continue;
                JsonObject card = new JsonObject();
                card.addProperty("id", id);
                card.addProperty("nickname", u.get("nickname").getAsString());
                card.addProperty("avatar_small_url", u.get("avatar_url").getAsString());
                card.addProperty("sex", u.get("sex").getAsInt());
                if (u.has("voice_file_url")) card.addProperty("voice_file_url", u.get("voice_file_url").getAsString());
                cards.add(card);
            }
            int page = 1;
            if (p.containsKey("page")) {
                JsonObject last = JsonParser.parseString(p.get("page")).getAsJsonObject();
                page = (last.has("current_page") ? last.get("current_page").getAsInt() : 0) + 1;
            }
            int from = Math.min((page - 1) * PER_PAGE, cards.size());
            return StandInServer.answer("users", new ArrayList<>(cards.subList(from, Math.min(from + PER_PAGE, cards.size()))),
                    "current_page", page, "total_page", Math.max(1, (cards.size() + PER_PAGE - 1) / PER_PAGE));
        });
        // the match and nearby filters: the values the screen set (a sex of -1 and numbers of 0 are not set)
        server.handle("saveMatchSetting", (p, s) -> {
            JsonObject me = s.requireUser();
            JsonObject in = JsonParser.parseString(p.getOrDefault("userDetail", "{}")).getAsJsonObject();
            synchronized (server) {
                for (String key : new String[]{"cp_match_sex", "nearby_sex", "cp_match_min_age", "cp_match_max_age",
                        "cp_match_distance", "is_auto_enlarge_distance", "nearby_min_age", "nearby_max_age",
                        "nearby_distance", "nearby_is_auto_enlarge_distance"}) {
                    int value = in.has(key) ? in.get(key).getAsInt() : -1;
                    if (value > 0 || value == 0 && key.endsWith("_sex")) me.addProperty(key, value);
                }
            }
            return StandInServer.answer("error_reason", "保存成功!");
        });
        // random matching: the busiest room of someone else (most members in the room lists)
        server.handle("requestMatchRoom", (p, s) -> {
            JsonObject me = s.requireUser();
            int best = 0, members = -1;
            for (JsonElement e : server.table("room_lists")) {
                JsonObject list = e.getAsJsonObject();
                JsonObject room = server.find("rooms", list.get("room_id").getAsInt());
                if (room == null || room.get("owner_id").getAsInt() == me.get("id").getAsInt()) continue;
                if (list.get("member_count").getAsInt() > members) {
                    members = list.get("member_count").getAsInt();
                    best = room.get("id").getAsInt();
                }
            }
            if (best == 0) throw new StandInServer.ApiError(-1, "暂无可匹配的房间");
            return StandInServer.answer("id", best);
        });
        // the user's CP matches by page (cpHistories: the last page shown)
        server.handle("saveCpHistories", (p, s) -> {
            JsonObject me = s.requireUser();
            List<JsonObject> all = matches(server, me.get("id").getAsInt());
            JsonObject last = JsonParser.parseString(p.getOrDefault("cpHistories", "{}")).getAsJsonObject();
            int page = (last.has("current_page") ? last.get("current_page").getAsInt() : 0) + 1;
            int from = Math.min((page - 1) * PER_PAGE, all.size());
            return StandInServer.answer("cp_histories", new ArrayList<>(all.subList(from, Math.min(from + PER_PAGE, all.size()))),
                    "current_page", page, "total_page", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE),
                    "total_entries", all.size());
        });
        // a like or dislike is kept; a like of a user who liked back is a match
        server.handle("matchUser", (p, s) -> {
            JsonObject me = s.requireUser();
            int other = Integer.parseInt(p.getOrDefault("userId", "0"));
            JsonObject user = server.find("users", other);
            if (user == null) throw new StandInServer.ApiError(-1, "用户不存在");
            boolean liked = Boolean.parseBoolean(p.get("like"));
            JsonObject mark = new JsonObject();
            mark.addProperty("from", me.get("id").getAsInt());
            mark.addProperty("to", other);
            mark.addProperty("like", liked);
            mark.addProperty("day", java.time.LocalDate.now().toString());
            server.table("cp_likes").add(mark);
            JsonObject back = like(server, other, me.get("id").getAsInt());
            boolean match = liked && back != null && back.get("like").getAsBoolean();
            JsonObject otherUser = new JsonObject();
            otherUser.addProperty("id", other);
            otherUser.addProperty("nickname", user.get("nickname").getAsString());
            otherUser.addProperty("avatar_url", user.get("avatar_url").getAsString());
            otherUser.addProperty("avatar_small_url", user.get("avatar_url").getAsString());
            return StandInServer.answer("is_match_success", match, "other_user", otherUser,
                    "content", match ? "你和" + user.get("nickname").getAsString() + "互相喜欢了" : "");
        });
    }

    /** The user's matches (both liked), newest first, each with the partner and the day of the later like. */
    private static List<JsonObject> matches(StandInServer server, int me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.table("cp_likes")) {
            JsonObject mine = e.getAsJsonObject();
            if (mine.get("from").getAsInt() != me || !mine.get("like").getAsBoolean()) continue;
            int other = mine.get("to").getAsInt();
            JsonObject back = like(server, other, me);
            JsonObject user = server.find("users", other);
            if (back == null || !back.get("like").getAsBoolean() || user == null) continue;
            JsonObject partner = new JsonObject();
            partner.addProperty("id", other);
            partner.addProperty("nickname", user.get("nickname").getAsString());
            partner.addProperty("avatar_small_url", user.get("avatar_url").getAsString());
            JsonObject history = new JsonObject();
            history.add("user", partner);
            history.addProperty("created_at", mine.has("day") ? mine.get("day").getAsString() : "");
            out.add(0, history);
        }
        return out;
    }

    /**
     * Whether the user is one that the setting's owner asks for, by the settings of the prefix
     * ("cp_match_", "nearby_"): sex 1 men, 0 women (2 or none: any); ages from min_age up when set
     * (the screens show max_age as "27+": no upper bound; the age from the birthday, a user without one is left out).
     */
    static boolean fits(JsonObject user, JsonObject setting, String prefix) {
        int sex = setting.has(prefix + "sex") ? setting.get(prefix + "sex").getAsInt() : 2;
        if ((sex == 0 || sex == 1) && (!user.has("sex") || user.get("sex").getAsInt() != sex)) return false;
        if (!setting.has(prefix + "min_age")) return true;
        if (!user.has("birthday")) return false;
        int age = java.time.Period.between(java.time.LocalDate.parse(user.get("birthday").getAsString()), java.time.LocalDate.now()).getYears();
        return age >= setting.get(prefix + "min_age").getAsInt();
    }

    /** What from said of to (like or not), or null. */
    private static JsonObject like(StandInServer server, int from, int to) {
        for (JsonElement e : server.table("cp_likes")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("from").getAsInt() == from && m.get("to").getAsInt() == to) return m;
        }
        return null;
    }
}
