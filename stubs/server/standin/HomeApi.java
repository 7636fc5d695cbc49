// Stand-in for the app's backend (the home screens: room lists, recommendations, search, rankings, sign-in, menus), part of StandInServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class HomeApi {
    private static final int PER_PAGE = 10;

    private HomeApi() {
    }

    static void register(StandInServer server) {
        // the current user
        server.handle("fetchUserDetailP", (p, s) -> fields(userDetail(server, s.requireUser(), true)));
        server.handle("fetchUserDetailV", (p, s) -> {
            s.requireUser();
            JsonObject user = server.find("users", intParam(p, "id", 0));
            if (user == null) throw new StandInServer.ApiError(-1, "用户不存在");
            return fields(userDetail(server, user, user == s.user));
        });

        // categories and the user's own room
        server.handle("fetchRoomsType", (p, s) -> StandInServer.answer(
                "product_menus", server.value("commons").getAsJsonObject().get("product_menus"),
                "room_tags", server.table("room_tags")));
        server.handle("updateRoomTags", (p, s) -> {
            JsonObject user = s.requireUser();
            JsonArray tags = p.containsKey("tags") ? JsonParser.parseString(p.get("tags")).getAsJsonArray() : new JsonArray();
            if (tags.size() == 0) throw new StandInServer.ApiError(-1, "请选择房间标签");
            JsonObject room = ownRoom(server, user);
            if (room == null) {
                room = new JsonObject();
                int id = 0;
                for (JsonObject r : objects(server.table("rooms"))) id = Math.max(id, r.get("id").getAsInt());
                room.addProperty("id", id + 1);
                room.addProperty("name", user.get("nickname").getAsString() + "的房间");
                room.addProperty("type", 1);
                room.addProperty("owner_id", user.get("id").getAsInt());
                server.table("rooms").add(room);
            }
            meta(server, room.get("id").getAsInt()).add("tags", tags);
            for (JsonElement menu : server.value("commons").getAsJsonObject().getAsJsonArray("product_menus")) { // filed under the first tag's category
                if (menu.getAsJsonObject().get("name").equals(tags.get(0))) meta(server, room.get("id").getAsInt()).add("category", menu.getAsJsonObject().get("type"));
            }
            return StandInServer.answer("room_id", room.get("id").getAsInt());
        });

        // room lists
        server.handle("fetchRoomList", (p, s) -> {
            JsonObject user = s.requireUser();
            String type = p.containsKey("roomsType") ? JsonParser.parseString(p.get("roomsType")).getAsJsonObject().get("type").getAsString() : "hot";
            return page(rooms(server, user, type), nextPage(p, "roomList"), PER_PAGE, "rooms");
        });
        server.handle("saveHotRoomList", (p, s) -> page(rooms(server, s.requireUser(), "hot"), nextPage(p, "hotRoomList"), PER_PAGE, "rooms"));
        server.handle("saveHotRoomListPaged", (p, s) -> {
            JsonObject user = s.requireUser();
            int count = intParam(p, "second", 9);
            List<JsonObject> hot = rooms(server, user, "hot");
            return StandInServer.answer("top_rooms", filter(server, user, m -> m.get("top").getAsBoolean()),
                    "hot_rooms", hot.subList(0, Math.min(count, hot.size())));
        });
        server.handle("fetchHotRoomList", (p, s) -> {
            JsonObject user = s.requireUser();
            List<JsonObject> categories = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject room : rooms(server, user, "hot")) {
                String category = meta(server, room.get("id").getAsInt()).get("category").getAsString();
                if (!seen.contains(category)) {
                    seen.add(category);
                    categories.add(room);
                }
            }
            return StandInServer.answer("star_rooms", filter(server, user, m -> m.get("star").getAsBoolean()),
                    "recommend_rooms", filter(server, user, m -> m.get("recommend").getAsBoolean()),
                    "hot_search_categories", categories);
        });
        server.handle("updateHotRoomList", (p, s) -> {
            JsonObject user = s.requireUser();
            Map<String, Object> out = page(rooms(server, user, "follow"), nextPage(p, "hotRoomList"), PER_PAGE, "rooms");
            out.put("recommend_rooms", filter(server, user, m -> m.get("recommend").getAsBoolean() && !follows(m, user)));
            return out;
        });
        server.handle("setBooleanIntAction", (p, s) -> {
            JsonObject user = s.requireUser();
            JsonObject meta = metaOrNull(server, intParam(p, "id", 0));
            if (meta == null) throw new StandInServer.ApiError(-1, "房间不存在");
            JsonArray followers = meta.getAsJsonArray("follower_ids");
            followers.remove(user.get("id"));
            if (Boolean.parseBoolean(p.get("flag"))) followers.add(user.get("id"));
            return StandInServer.answer();
        });
        server.handle("confirmCode", (p, s) -> {
            JsonObject banner = server.find("banners", intParam(p, "code", 0));
            if (banner == null) throw new StandInServer.ApiError(-1, "活动不存在");
            banner.addProperty("clicks", banner.has("clicks") ? banner.get("clicks").getAsInt() + 1 : 1);
            return StandInServer.answer();
        });

        // search
        server.handle("fetchSearchInfoAll", (p, s) -> {
            List<JsonObject> unions = objects(server.table("unions"));
            unions.sort(Comparator.comparingInt((JsonObject u) -> u.get("fame_value").getAsInt()).reversed());
            return StandInServer.answer("unions", unions);
        });
        server.handle("searchInfo", (p, s) -> {
            JsonObject user = s.requireUser();
            String type = p.getOrDefault("first", "");
            String keyword = p.getOrDefault("second", "").trim();
            if (keyword.isEmpty()) throw new StandInServer.ApiError(-1, "请输入搜索内容");
            List<Object> found = new ArrayList<>();
            switch (type) {
                case "room":
                    for (JsonObject room : rooms(server, user, "new")) {
                        if (matches(room, "name", "id", keyword)) found.add(room);
                    }
                    return StandInServer.answer("rooms", found);
                case "user":
                    for (JsonObject u : objects(server.table("users"))) {
                        if (matches(u, "nickname", "id", keyword)) found.add(userDetail(server, u, false));
                    }
                    return StandInServer.answer("users", found);
                case "union":
                    for (JsonObject u : objects(server.table("unions"))) {
                        if (matches(u, "name", "uid", keyword)) found.add(u);
                    }
                    return StandInServer.answer("unions", found);
                default:
                    throw new StandInServer.ApiError(-1, "未知的搜索类型 " + type);
            }
        });

        // rankings from the gifts given: day / week / total (wealth: the value given), charm (received), cp (between CP partners)
        StandInServer.Handler rank = (p, s) -> {
            JsonObject user = s.requireUser();
            String kind = p.getOrDefault("key", "");
            if (!List.of("day", "week", "total", "charm", "cp").contains(kind)) throw new StandInServer.ApiError(-1, "未知的榜单 " + kind);
            Map<Integer, Integer> scores = scores(server, kind);
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject u : objects(server.table("users"))) if (scores.getOrDefault(u.get("id").getAsInt(), 0) > 0) ranked.add(u);
            ranked.sort(Comparator.comparingInt((JsonObject u) -> scores.get(u.get("id").getAsInt())).reversed());
            List<JsonObject> rows = new ArrayList<>();
            int mine = 0;
            for (JsonObject u : ranked) {
                JsonObject row = new JsonObject();
                row.addProperty("rank", rows.size() + 1);
                row.addProperty("id", u.get("id").getAsInt());
                row.add("nickname", u.get("nickname"));
                row.add("avatar_url", u.get("avatar_url"));
                row.add("sex", u.get("sex"));
                row.addProperty("hi_coin", scores.get(u.get("id").getAsInt()));
                rows.add(row);
                if (u == user) mine = rows.size();
            }
            Map<String, Object> out = page(rows, nextPage(p, "hiCoins"), 20, "users");
            out.put("current_rank", mine);
            out.put("current_rank_text", mine == 0 ? "未上榜" : "我的排名 " + mine);
            return out;
        };
        server.handle("fetchHiCoins", rank);
        server.handle("updateHiCoins", rank);

        // menus
        server.handle("fetchMenuConfig", (p, s) -> StandInServer.answer("menu_config", server.table("menu_config")));

        // daily sign-in (the calendar's record, RewardApi): status 2 = not signed in today
        server.handle("fetchSignInStatus", (p, s) -> {
            JsonObject user = s.requireUser();
            return StandInServer.answer("sign_in_status", RewardApi.signedToday(user) ? 1 : 2, "gold", gold(server));
        });
        server.handle("fetchSignInResult", (p, s) -> {
            JsonObject user = s.requireUser();
            if (RewardApi.signedToday(user)) throw new StandInServer.ApiError(-1, "今天已经签到过了");
            RewardApi.sign(server, user, LocalDate.now());
            return StandInServer.answer("gold", gold(server), "sign_in_status", 1);
        });
    }

    // ---- helpers ----

    private static Map<String, Object> fields(JsonObject o) {
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) out.put(e.getKey(), e.getValue());
        return out;
    }

    /** The coins a day's sign-in gives. */
    private static int gold(StandInServer server) {
        return server.value("sign_in_gold").getAsInt();
    }

    /** Each user's score in a ranking: the value (amount x num) of the gifts given in the day, week, ever; received; with CP partners. */
    private static Map<Integer, Integer> scores(StandInServer server, String kind) {
        long now = System.currentTimeMillis() / 1000;
        long since = "day".equals(kind) ? LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()
                : "week".equals(kind) ? now - 7 * 86400L : Long.MIN_VALUE;
        Map<Integer, Integer> out = new java.util.HashMap<>();
        for (JsonObject r : objects(server.table("received_gifts"))) {
            JsonObject gift = server.find("gifts", r.get("gift_id").getAsInt());
            int from = r.get("from_id").getAsInt();
            int to = r.get("user_id").getAsInt();
            if (gift == null || r.get("at").getAsLong() < since) continue;
            int value = gift.get("amount").getAsInt() * r.get("num").getAsInt();
            if ("charm".equals(kind)) {
                out.merge(to, value, Integer::sum);
            } else if (!"cp".equals(kind)) {
                out.merge(from, value, Integer::sum);
            } else if (likes(server, from, to) && likes(server, to, from)) {
                out.merge(from, value, Integer::sum);
                out.merge(to, value, Integer::sum);
            }
        }
        return out;
    }

    private static boolean likes(StandInServer server, int from, int to) {
        for (JsonObject l : objects(server.table("cp_likes"))) {
            if (l.get("from").getAsInt() == from && l.get("to").getAsInt() == to && l.get("like").getAsBoolean()) return true;
        }
        return false;
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The page after the one the app sent (a JSON page object), 1 when it sent none. */
    private static int nextPage(Map<String, String> p, String key) {
        if (!p.containsKey(key)) return 1;
        JsonObject page = JsonParser.parseString(p.get(key)).getAsJsonObject();
        return (page.has("current_page") ? page.get("current_page").getAsInt() : 0) + 1;
    }

    private static Map<String, Object> page(List<?> all, int page, int perPage, String key) {
        int from = Math.min((page - 1) * perPage, all.size());
        int totalPage = Math.max(1, (all.size() + perPage - 1) / perPage);
        return StandInServer.answer(key, new ArrayList<>(all.subList(from, Math.min(from + perPage, all.size()))),
                "current_page", page, "total_page", totalPage, "per_page", perPage, "total_entries", all.size());
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    private static boolean matches(JsonObject o, String nameKey, String idKey, String keyword) {
        return o.get(nameKey).getAsString().contains(keyword) || o.get(idKey).getAsString().equals(keyword);
    }

    private static JsonObject metaOrNull(StandInServer server, int roomId) {
        for (JsonObject m : objects(server.table("room_lists"))) {
            if (m.get("room_id").getAsInt() == roomId) return m;
        }
        return null;
    }

    /** A room's list entry, made (cold, in no list) for a room that has none. */
    private static JsonObject meta(StandInServer server, int roomId) {
        JsonObject m = metaOrNull(server, roomId);
        if (m == null) {
            m = JsonParser.parseString("{\"category\":\"friend\",\"hot\":0,\"top\":false,\"recommend\":false,\"star\":false,"
                    + "\"member_count\":0,\"tags\":[],\"follower_ids\":[]}").getAsJsonObject();
            m.addProperty("room_id", roomId);
            server.table("room_lists").add(m);
        }
        return m;
    }

    private static boolean follows(JsonObject meta, JsonObject user) {
        return meta.getAsJsonArray("follower_ids").contains(user.get("id"));
    }

    private static JsonObject ownRoom(StandInServer server, JsonObject user) {
        for (JsonObject room : objects(server.table("rooms"))) {
            if (room.get("owner_id").getAsInt() == user.get("id").getAsInt()) return room;
        }
        return null;
    }

    /** A room as the lists show it to the user. */
    private static JsonObject listed(StandInServer server, JsonObject room, JsonObject user) {
        JsonObject m = meta(server, room.get("id").getAsInt());
        JsonObject out = new JsonObject();
        out.add("id", room.get("id"));
        out.add("user_id", room.get("owner_id"));
        out.add("type", room.get("type"));
        out.add("name", room.get("name"));
        out.add("avatar_url", m.has("avatar_url") ? m.get("avatar_url") : new JsonPrimitive(""));
        out.addProperty("channel_name", "room_" + room.get("id").getAsInt());
        out.add("member_count", m.get("member_count"));
        out.addProperty("is_follow", follows(m, user));
        out.addProperty("lock", room.has("password") && !room.get("password").getAsString().isEmpty());
        return out;
    }

    private static List<JsonObject> filter(StandInServer server, JsonObject user, Predicate<JsonObject> metaTest) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : rooms(server, user, "hot")) {
            if (metaTest.test(meta(server, room.get("id").getAsInt()))) out.add(room);
        }
        return out;
    }

    /** The rooms of a list type: hot and nearby (owners that the nearby setting asks for) by heat, new by id, recommend / star / follow by flag, else by category. */
    private static List<JsonObject> rooms(StandInServer server, JsonObject user, String type) {
        List<JsonObject> rooms = objects(server.table("rooms"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : rooms) {
            JsonObject m = meta(server, room.get("id").getAsInt());
            boolean in;
            switch (type) {
                case "hot":
                case "new":
                    in = true;
                    break;
                case "nearby":
                    in = MatchApi.fits(server.find("users", room.get("owner_id").getAsInt()), user, "nearby_");
                    break;
                case "recommend":
                case "star":
                    in = m.get(type).getAsBoolean();
                    break;
                case "follow":
                    in = follows(m, user);
                    break;
                default:
                    in = type.equals(m.get("category").getAsString());
            }
            if (in) out.add(room);
        }
        if ("new".equals(type)) {
            out.sort(Comparator.comparingInt((JsonObject r) -> r.get("id").getAsInt()).reversed());
        } else {
            out.sort(Comparator.comparingInt((JsonObject r) -> meta(server, r.get("id").getAsInt()).get("hot").getAsInt()).reversed());
        }
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject room : out) listed.add(listed(server, room, user));
        return listed;
    }

    /** The user's details as the app reads them (no password); the own room's id, the talent's review states; mine adds the private fields. */
    static JsonObject userDetail(StandInServer server, JsonObject user, boolean mine) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        if (!mine) {
            out.remove("phone");
            out.remove("gold");
            out.remove("diamond");
        } else if (user.has("phone")) {
            out.add("mobile", user.get("phone"));
        }
        out.remove("phone");
        if (!out.has("uid")) out.add("uid", user.get("id"));
        JsonObject room = ownRoom(server, user);
        out.addProperty("room_id", room == null ? 0 : room.get("id").getAsInt());
        JsonObject talent = server.find("talents", user.get("id").getAsInt()); // its review states (3: under review)
        for (String key : new String[]{"voice_auth_status", "video_auth_status"}) if (talent != null && talent.has(key)) out.add(key, talent.get(key));
        return out;
    }
}
