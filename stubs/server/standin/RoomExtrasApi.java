// Stand-in for the app's backend (the voice room extras: gifts, topic and name, share, egg draw, admins, users, PK, themes), part of StandInServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Gifts come from "gifts" (amount in diamonds or gold by pay_type) and are paid from the sender's
 * diamond or gold (the user's record); a gift the sender holds enough of in the backpack ("backpacks": user_id,
 * gift_id, num) is given from there instead. Each send is stored in "received_gifts" (SocialApi.give).
 */
final class RoomExtrasApi {
    private final StandInServer server;
    private final java.security.SecureRandom random = new java.security.SecureRandom();

    private RoomExtrasApi(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        RoomExtrasApi api = new RoomExtrasApi(server);
        // gifts
        server.handle("fetchGiftInfo", (p, s) -> api.giftInfo(s.requireUser()));
        server.handle("saveGiftInfo", (p, s) -> api.giftInfo(s.requireUser()));
        server.handle("fetchGiftBackByCode", (p, s) -> api.send(s.requireUser(), RoomApi.intParam(p, "first"),
                RoomApi.intParam(p, "second"), List.of(p.getOrDefault("third", "0")), "room", null));
        server.handle("sendGiftToMembers", (p, s) -> api.send(s.requireUser(), RoomApi.intParam(p, "giftId"),
                RoomApi.intParam(p, "num"), List.of(p.getOrDefault("userIds", "").split(",")), "room", null));
        // the gift store: from where it was opened (firstText), with a note (secondText) kept on the record
        server.handle("sendGiftBack", (p, s) -> api.send(s.requireUser(), RoomApi.intParam(p, "first"),
                RoomApi.intParam(p, "second"), List.of(p.getOrDefault("third", "0")), p.getOrDefault("firstText", ""), p.get("secondText")));

        // the gift records of a room (giftRecord.room_id), newest first, 20 a page (type = the page)
        server.handle("saveGiftRecord", (p, s) -> {
            s.requireUser();
            int roomId = com.google.gson.JsonParser.parseString(p.getOrDefault("giftRecord", "{}")).getAsJsonObject().get("room_id").getAsInt();
            api.room(roomId);
            return api.giftRecords(roomId, Math.max(1, RoomApi.intParam(p, "type")));
        });

        // share
        server.handle("fetchShareDetailsByParams", (p, s) -> api.share(s.requireUser(), RoomApi.intParam(p, "id"), p.getOrDefault("second", "")));
        server.handle("postRoomEvent", (p, s) -> api.shareReport(s.requireUser(), RoomApi.intParam(p, "shareDirectiveId"),
                RoomApi.intParam(p, "shareType"), RoomApi.intParam(p, "status")));

        // egg draw
        server.handle("fetchDrawV3Histories2", (p, s) -> api.drawInfo(s.requireUser(), null));
        server.handle("fetchDrawV3ById", (p, s) -> api.draw(s.requireUser(), RoomApi.intParam(p, "id")));
        server.handle("fetchDrawV3Histories", (p, s) -> api.buyKettles(s.requireUser(), RoomApi.intParam(p, "page")));

        // admins ("room_managers": room_id, user_id, nickname, deadline in seconds, 0 for ever), shown in the room's info
        server.handle("fetchRManagerB", (p, s) -> api.addManager(s.requireUser(), RoomApi.intParam(p, "first"),
                RoomApi.intParam(p, "second"), RoomApi.intParam(p, "third")));
        StandInServer.Handler roomInfo = server.handler("fetchRoomInfo");
        server.handle("fetchRoomInfo", (p, s) -> {
            Map<String, Object> info = roomInfo.handle(p, s);
            info.put("managers", api.managers(RoomApi.intParam(p, "roomId")));
            api.putTheme(info, RoomApi.intParam(p, "roomId"));
            return info;
        });

        // the room's theme, gift bag and menu on entering (who is in a room is RoomApi's record)
        StandInServer.Handler enter = server.handler("fetchLiveRoomByForm");
        server.handle("fetchLiveRoomByForm", (p, s) -> {
            Map<String, Object> room = enter.handle(p, s);
            int userId = id(s.requireUser());
            api.putTheme(room, ((Number) room.get("id")).intValue());
            room.put("online_gift_bag_time", api.giftBagTime(api.giftBag(userId)));
            room.put("show_draw", true); // every room has the egg draw
            if (userId == ((Number) room.get("user_id")).intValue()) {
                JsonObject pk = new JsonObject();
                pk.addProperty("name", "PK");
                pk.addProperty("type", "pk");
                pk.addProperty("url", "app://users/pk");
                pk.addProperty("show", true);
                JsonArray menu = new JsonArray();
                menu.add(pk);
                room.put("menu_config", menu);
            }
            return room;
        });
        server.handle("fetchRoomUsers", (p, s) -> {
            s.requireUser();
            api.room(RoomApi.intParam(p, "roomId"));
            JsonArray users = new JsonArray();
            for (JsonElement e : server.table("users")) {
                JsonObject u = e.getAsJsonObject();
                int userId = id(u);
                if (server.roomOf.applyAsInt(userId) != RoomApi.intParam(p, "roomId")) continue;
                users.add(simpleUser(RoomExtrasApi.text(u, "nickname"), userId, RoomExtrasApi.text(u, "avatar_url")));
            }
            return StandInServer.answer("users", users);
        });

        // themes: the owner sets one (fetchCommonsPair: room, theme) or takes it off (fetchCommonsByIndex: room)
        server.handle("fetchRoomThemes", (p, s) -> {
            api.ownRoom(s.requireUser(), RoomApi.intParam(p, "roomId"));
            return StandInServer.answer("room_themes", api.themes());
        });
        server.handle("fetchCommonsPair", (p, s) -> {
            JsonObject room = api.ownRoom(s.requireUser(), RoomApi.intParam(p, "first"));
            JsonObject theme = null;
            for (JsonElement e : api.themes()) {
                if (e.getAsJsonObject().get("id").getAsInt() == RoomApi.intParam(p, "second")) theme = e.getAsJsonObject();
            }
            if (theme == null) throw new StandInServer.ApiError(-1, "主题不存在");
            room.addProperty("theme_id", theme.get("id").getAsInt());
            return StandInServer.answer("id", theme.get("id").getAsInt(), "theme_image_url", theme.get("image_url").getAsString(),
                    "service_time", System.currentTimeMillis() / 1000);
        });
        server.handle("fetchCommonsByIndex", (p, s) -> {
            JsonObject room = api.ownRoom(s.requireUser(), RoomApi.intParam(p, "index"));
            room.remove("theme_id");
            return StandInServer.answer("id", 0, "theme_image_url", "", "service_time", System.currentTimeMillis() / 1000);
        });

        // the room's red packets not yet opened ("red_packets": room_id, user_id who sent it, opened), opened on their H5 page
        StandInServer.Handler activities = server.handler("fetchRoomActivities");
        server.handle("fetchRoomActivities", (p, s) -> {
            Map<String, Object> answer = activities.handle(p, s);
            int roomId = RoomApi.intParam(p, "id");
            int num = 0;
            for (JsonElement e : server.table("red_packets")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("room_id").getAsInt() == roomId && !r.has("opened")) num++;
            }
            JsonObject pk = api.runningPk(roomId);
            if (pk != null) answer.put("pk_history", api.pkInfo(pk));
            if (num > 0) {
                JsonObject packet = new JsonObject();
                packet.addProperty("num", num);
                packet.addProperty("client_url", "/m/red_packets?room_id=" + roomId);
                answer.put("red_packet", packet);
            }
            return answer;
        });

        // PK ("pks": room_id, user_id who started it, left/right_user_id, start and expire_time in seconds);
        // a side's score is the diamonds of the gifts it got in the room while the PK ran
        server.handle("startPkAction", (p, s) -> {
            JsonObject user = s.requireUser();
            JsonObject in = com.google.gson.JsonParser.parseString(p.getOrDefault("pkInitiateInfo", "{}")).getAsJsonObject();
            int roomId = in.has("room_id") ? in.get("room_id").getAsInt() : 0;
            api.ownRoom(user, roomId);
            int left = in.has("left_user_id") ? in.get("left_user_id").getAsInt() : 0;
            int right = in.has("right_user_id") ? in.get("right_user_id").getAsInt() : 0;
            if (server.find("users", left) == null || server.find("users", right) == null || left == right) {
                throw new StandInServer.ApiError(-1, "请选择两位PK用户");
            }
            int seconds = in.has("expire_time") ? in.get("expire_time").getAsInt() : 0;
            if (seconds <= 0 || seconds > 3600) throw new StandInServer.ApiError(-1, "PK时长为1到60分钟");
            synchronized (server) {
                if (api.runningPk(roomId) != null) throw new StandInServer.ApiError(-1, "房间正在PK中");
                JsonObject pk = new JsonObject();
                pk.addProperty("id", server.table("pks").size() + 1);
                pk.addProperty("room_id", roomId);
                pk.addProperty("user_id", id(user));
                pk.addProperty("left_user_id", left);
                pk.addProperty("right_user_id", right);
                pk.addProperty("start", System.currentTimeMillis() / 1000);
                pk.addProperty("expire_time", seconds);
                server.table("pks").add(pk);
                return api.pkInfo(pk);
            }
        });
        server.handle("fetchPkInfo", (p, s) -> {
            s.requireUser();
            JsonObject pk = server.find("pks", RoomApi.intParam(p, "pkId"));
            if (pk == null) throw new StandInServer.ApiError(-1, "PK不存在");
            return api.pkInfo(pk);
        });
        server.handle("fetchPkHistory", (p, s) -> {
            s.requireUser();
            int roomId = RoomApi.intParam(p, "id");
            api.room(roomId);
            JsonObject page = com.google.gson.JsonParser.parseString(p.getOrDefault("pkHistory", "{}")).getAsJsonObject();
            int n = (page.has("current_page") ? page.get("current_page").getAsInt() : 0) + 1;
            List<Map<String, Object>> all = new java.util.ArrayList<>();
            JsonArray pks = server.table("pks");
            for (int i = pks.size() - 1; i >= 0; i--) {
                if (pks.get(i).getAsJsonObject().get("room_id").getAsInt() == roomId) all.add(api.pkInfo(pks.get(i).getAsJsonObject()));
            }
            int from = Math.min((n - 1) * 20, all.size());
            return StandInServer.answer("pk_histories", all.subList(from, Math.min(from + 20, all.size())), "current_page", n,
                    "total_page", Math.max(1, (all.size() + 19) / 20), "per_page", 20, "total_entries", all.size());
        });

        // the music library: the songs ("musics", most played first) and each user's own ("user_musics": user_id, music_id)
        server.handle("updateMusic", (p, s) -> {
            JsonObject user = s.requireUser();
            JsonArray list = new JsonArray();
            for (JsonElement e : api.musics()) {
                if (!"my".equals(p.get("key")) || api.userMusic(id(user), e.getAsJsonObject().get("id").getAsInt()) != null) list.add(e);
            }
            return StandInServer.answer("musics", list, "current_page", 1, "total_page", 1, "per_page", list.size(), "total_entries", list.size());
        });
        server.handle("saveMusic", (p, s) -> {
            JsonObject user = s.requireUser();
            JsonObject in = com.google.gson.JsonParser.parseString(p.getOrDefault("music", "{}")).getAsJsonObject();
            int musicId = in.has("music_id") ? in.get("music_id").getAsInt() : 0;
            JsonObject music = null;
            for (JsonElement e : api.musics()) {
                if (e.getAsJsonObject().get("id").getAsInt() == musicId) music = e.getAsJsonObject();
            }
            if (music == null) throw new StandInServer.ApiError(-1, "歌曲不存在");
            synchronized (server) {
                if (api.userMusic(id(user), musicId) != null) throw new StandInServer.ApiError(-1, "已在我的音乐中");
                JsonObject own = new JsonObject();
                own.addProperty("user_id", id(user));
                own.addProperty("music_id", musicId);
                server.table("user_musics").add(own);
            }
            return StandInServer.answer("error_reason", "已添加到我的音乐");
        });
        server.handle("fetchProductChannels", (p, s) -> StandInServer.answer("official_website", server.baseUrl()));

        // the online gift bag: claimable once a day after GIFT_BAG_SECONDS in rooms; it holds the first gift
        server.handle("receiveNoviceGift", (p, s) -> {
            JsonObject user = s.requireUser();
            api.room(RoomApi.intParam(p, "roomId"));
            synchronized (server) {
                JsonObject bag = api.giftBag(id(user));
                int left = api.giftBagTime(bag);
                if (left < 0) throw new StandInServer.ApiError(-1, "今天的礼包已领取");
                if (left > 0) throw new StandInServer.ApiError(-1, "在线时长不足，还需" + left + "秒");
                bag.addProperty("claimed", java.time.LocalDate.now().toString());
                JsonObject gift = server.table("gifts").get(0).getAsJsonObject();
                api.addToBackpack(id(user), gift.get("id").getAsInt(), 1);
                return StandInServer.answer("error_reason", "领取成功，" + gift.get("name").getAsString() + "已放入背包");
            }
        });

        // topic and name: anyone reads the topic, the owner changes name (first), topic (second) and tag (third)
        server.handle("fetchTopicDetails", (p, s) -> {
            s.requireUser();
            JsonObject room = api.room(RoomApi.intParam(p, "id"));
            return StandInServer.answer("topic", text(room, "topic"), "topic_content", text(room, "topic_content"));
        });
        server.handle("submitIntStrings", (p, s) -> {
            JsonObject room = api.ownRoom(s.requireUser(), RoomApi.intParam(p, "id"));
            // a name (with its tag, or alone) must not be empty; the topic screen sends the topic alone
            if (p.getOrDefault("first", "").trim().isEmpty() && p.getOrDefault("second", "").trim().isEmpty()) throw new StandInServer.ApiError(-1, "房间名不能为空");
            String[][] fields = {{"first", "name"}, {"second", "topic"}, {"third", "tag"}};
            for (String[] f : fields) {
                String value = p.getOrDefault(f[0], "").trim();
                if (!value.isEmpty()) room.addProperty(f[1], value);
            }
            return StandInServer.answer("error_reason", "修改成功");
        });
        // "room", user id: follows the room's host from the room (sendRoomNotice); the answer is the room's notice of it
        server.handle("submitStringInt", (p, s) -> {
            JsonObject me = s.requireUser();
            JsonObject host = server.find("users", RoomApi.intParam(p, "number"));
            if (!"room".equals(p.get("value")) || host == null) throw new StandInServer.ApiError(-1, "用户不存在");
            if (host == me) throw new StandInServer.ApiError(-1, "不能关注自己");
            synchronized (server) {
                boolean followed = false;
                int next = 1;
                for (JsonElement e : server.table("follows")) {
                    JsonObject f = e.getAsJsonObject();
                    next = Math.max(next, f.get("id").getAsInt() + 1);
                    followed |= f.get("user_id").getAsInt() == id(me) && f.get("follow_id").getAsInt() == id(host);
                }
                if (!followed) {
                    JsonObject f = new JsonObject();
                    f.addProperty("id", next);
                    f.addProperty("user_id", id(me));
                    f.addProperty("follow_id", id(host));
                    f.addProperty("source", "room");
                    server.table("follows").add(f);
                }
            }
            return StandInServer.answer("error_reason", me.get("nickname").getAsString() + "关注了房主" + host.get("nickname").getAsString());
        });
    }

    // ---- the online gift bag ("gift_bags": user_id, since = first entry today in Unix seconds, claimed = the day) ----

    static final int GIFT_BAG_SECONDS = 180;

    private JsonObject giftBag(int userId) {
        String today = java.time.LocalDate.now().toString();
        for (JsonElement e : server.table("gift_bags")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("user_id").getAsInt() != userId) continue;
            if (!today.equals(text(b, "day"))) {
                b.addProperty("day", today);
                b.addProperty("since", System.currentTimeMillis() / 1000);
            }
            return b;
        }
        JsonObject b = new JsonObject();
        b.addProperty("user_id", userId);
        b.addProperty("day", today);
        b.addProperty("since", System.currentTimeMillis() / 1000);
        server.table("gift_bags").add(b);
        return b;
    }

    /** Seconds until the bag can be claimed (0: now), -1 when claimed today. */
    private int giftBagTime(JsonObject bag) {
        if (text(bag, "day").equals(text(bag, "claimed"))) return -1;
        return (int) Math.max(0, GIFT_BAG_SECONDS - (System.currentTimeMillis() / 1000 - bag.get("since").getAsLong()));
    }

    // ---- music ----

    /** The songs, seeded once (the my and hot pages ask at the same time). */
    private JsonArray musics() {
        synchronized (server) {
            return seededMusics();
        }
    }

    private JsonArray seededMusics() {
        JsonArray musics = server.table("musics");
        if (musics.size() == 0) {
            String[][] songs = {{"晴天", "周杰伦"}, {"后来", "刘若英"}, {"小幸运", "田馥甄"}};
            for (int i = 0; i < songs.length; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("id", i + 1);
                m.addProperty("name", songs[i][0]);
                m.addProperty("singer", songs[i][1]);
                m.addProperty("path", server.baseUrl() + "/musics/" + (i + 1) + ".mp3");
                musics.add(m);
            }
        }
        return musics;
    }

    private JsonObject userMusic(int userId, int musicId) {
        for (JsonElement e : server.table("user_musics")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("user_id").getAsInt() == userId && m.get("music_id").getAsInt() == musicId) return m;
        }
        return null;
    }

    // ---- themes ----

    private JsonArray themes() {
        JsonArray themes = server.table("room_themes");
        if (themes.size() == 0) {
            String[] names = {"星空", "海边", "森林"};
            for (int i = 0; i < names.length; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("id", i + 1);
                t.addProperty("name", names[i]);
                t.addProperty("image_url", "/images/theme" + (i + 1) + ".png");
                themes.add(t);
            }
        }
        return themes;
    }

    private void putTheme(Map<String, Object> info, int roomId) {
        JsonObject room = server.find("rooms", roomId);
        int themeId = room == null || !room.has("theme_id") ? 0 : room.get("theme_id").getAsInt();
        info.put("room_theme_id", themeId);
        info.put("theme_image_url", themeId == 0 ? "" : "/images/theme" + themeId + ".png");
    }

    // ---- admins ----

    private Map<String, Object> addManager(JsonObject user, int roomId, int hours, int userId) throws StandInServer.ApiError {
        JsonObject room = ownRoom(user, roomId);
        JsonObject target = server.find("users", userId);
        if (target == null) throw new StandInServer.ApiError(-1, "用户不存在");
        if (userId == RoomApi.owner(room)) throw new StandInServer.ApiError(-1, "房主不能设为管理员");
        synchronized (server) {
            JsonArray all = server.table("room_managers");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject m = all.get(i).getAsJsonObject();
                if (m.get("room_id").getAsInt() == roomId && m.get("user_id").getAsInt() == userId) all.remove(i);
            }
            JsonObject manager = new JsonObject();
            manager.addProperty("room_id", roomId);
            manager.addProperty("user_id", userId);
            manager.addProperty("nickname", target.get("nickname").getAsString());
            manager.addProperty("deadline", hours < 0 ? 0 : System.currentTimeMillis() / 1000 + hours * 3600L);
            all.add(manager);
            return StandInServer.answer("user_id", userId, "nickname", manager.get("nickname").getAsString(),
                    "deadline", manager.get("deadline").getAsLong());
        }
    }

    private JsonArray managers(int roomId) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : server.table("room_managers")) {
            JsonObject m = e.getAsJsonObject();
            long deadline = m.get("deadline").getAsLong();
            if (m.get("room_id").getAsInt() == roomId && (deadline == 0 || deadline > now)) list.add(m);
        }
        return list;
    }

    // ---- share: each share made is a row of "shares" (room, user, platform, status once reported) ----

    private Map<String, Object> share(JsonObject user, int roomId, String type) throws StandInServer.ApiError {
        JsonObject room = room(roomId);
        synchronized (server) {
            JsonObject share = new JsonObject();
            share.addProperty("id", server.table("shares").size() + 1);
            share.addProperty("user_id", id(user));
            share.addProperty("room_id", roomId);
            server.table("shares").add(share);
            return StandInServer.answer("title", room.get("name").getAsString(), "description", user.get("nickname").getAsString() + "邀请你来房间聊天",
                    "url", "/m/rooms/" + roomId, "type", type, "share_history_id", share.get("id").getAsInt());
        }
    }

    private Map<String, Object> shareReport(JsonObject user, int shareId, int platform, int status) throws StandInServer.ApiError {
        JsonObject share = server.find("shares", shareId);
        if (share == null || share.get("user_id").getAsInt() != id(user)) throw new StandInServer.ApiError(-1, "分享不存在");
        share.addProperty("platform", platform);
        share.addProperty("status", status);
        return StandInServer.answer();
    }

    // ---- the egg draw ("watering the tree"): a draw spends the day's free draws first, then kettles;
    // kettles come with the draw gift (gifts[0]) bought for diamonds; every prize is a gift put in the backpack ----

    private Map<String, Object> drawInfo(JsonObject user, JsonArray results) {
        JsonObject wallet = wallet(id(user));
        if (!wallet.has("free_draw_num")) wallet.addProperty("free_draw_num", 1);
        JsonObject gift = server.table("gifts").get(0).getAsJsonObject().deepCopy();
        gift.addProperty("gift_price", gift.get("amount").getAsInt());
        JsonArray rules = new JsonArray();
        rules.add("每天可免费浇树一次，之后每次浇树消耗一个水壶");
        rules.add("购买一个" + gift.get("name").getAsString() + "赠送一个水壶");
        rules.add("浇树所得礼物放入背包");
        return StandInServer.answer("diamond", RewardApi.intOf(wallet, "diamond"), "gold", RewardApi.intOf(wallet, "gold"),
                "kettle_num", RewardApi.intOf(wallet, "kettle_num"), "free_draw_num", RewardApi.intOf(wallet, "free_draw_num"),
                "rules", rules, "prize_list", server.table("gifts"), "gift", gift,
                "draw_v5_histories", results == null ? server.table("draw_histories") : results);
    }

    private Map<String, Object> draw(JsonObject user, int count) throws StandInServer.ApiError {
        if (count <= 0) throw new StandInServer.ApiError(-1, "请选择浇树次数");
        synchronized (server) {
            JsonObject wallet = wallet(id(user));
            drawInfo(user, null);
            int free = Math.min(count, RewardApi.intOf(wallet, "free_draw_num"));
            if (RewardApi.intOf(wallet, "kettle_num") < count - free) throw new StandInServer.ApiError(-2, "水壶不足，请先购买");
            RewardApi.addInt(wallet, "free_draw_num", -free);
            RewardApi.addInt(wallet, "kettle_num", free - count);
            JsonArray gifts = server.table("gifts");
            Map<Integer, JsonObject> won = new java.util.LinkedHashMap<>();
            for (int i = 0; i < count; i++) {
                JsonObject gift = gifts.get(random.nextInt(gifts.size())).getAsJsonObject();
                JsonObject row = won.computeIfAbsent(gift.get("id").getAsInt(), k -> {
                    JsonObject r = new JsonObject();
                    r.addProperty("user_masked_uid", user.get("nickname").getAsString());
                    r.addProperty("gift_name", gift.get("name").getAsString());
                    r.addProperty("gift_image_small_url", gift.get("image_url").getAsString());
                    return r;
                });
                RewardApi.addInt(row, "total_gift_num", 1);
                addToBackpack(id(user), gift.get("id").getAsInt(), 1);
            }
            JsonArray results = new JsonArray();
            for (JsonObject row : won.values()) {
                results.add(row);
                server.table("draw_histories").add(row);
            }
            return drawInfo(user, results);
        }
    }

    private Map<String, Object> buyKettles(JsonObject user, int count) throws StandInServer.ApiError {
        if (count <= 0) throw new StandInServer.ApiError(-1, "请选择购买数量");
        synchronized (server) {
            JsonObject wallet = wallet(id(user));
            JsonObject gift = server.table("gifts").get(0).getAsJsonObject();
            int total = gift.get("amount").getAsInt() * count;
            if (RewardApi.intOf(wallet, "diamond") < total) throw new StandInServer.ApiError(-2, "钻石余额不足，请充值");
            RewardApi.addInt(wallet, "diamond", -total);
            RewardApi.addInt(wallet, "kettle_num", count);
            addToBackpack(id(user), gift.get("id").getAsInt(), count);
            return drawInfo(user, null);
        }
    }

    private JsonObject backpack(int userId, int giftId) {
        for (JsonElement e : server.table("backpacks")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("user_id").getAsInt() == userId && b.get("gift_id").getAsInt() == giftId) return b;
        }
        return null;
    }

    private void addToBackpack(int userId, int giftId, int num) {
        if (backpack(userId, giftId) != null) {
            RewardApi.addInt(backpack(userId, giftId), "num", num);
            return;
        }
        JsonObject b = new JsonObject();
        b.addProperty("user_id", userId);
        b.addProperty("gift_id", giftId);
        b.addProperty("num", num);
        server.table("backpacks").add(b);
    }

    // ---- gifts ----

    private Map<String, Object> giftInfo(JsonObject user) {
        JsonObject wallet = wallet(id(user));
        JsonArray backpacks = new JsonArray();
        for (JsonElement e : server.table("backpacks")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject gift = server.find("gifts", b.get("gift_id").getAsInt());
            if (b.get("user_id").getAsInt() != id(user) || gift == null || b.get("num").getAsInt() <= 0) continue;
            gift = gift.deepCopy();
            gift.addProperty("num", b.get("num").getAsInt());
            gift.addProperty("amount", b.get("num").getAsInt()); // a backpack tile shows its amount as the count held
            backpacks.add(gift);
        }
        return StandInServer.answer("gifts", server.table("gifts"), "backpacks", backpacks, "diamond", RewardApi.intOf(wallet, "diamond"),
                "gold", RewardApi.intOf(wallet, "gold"), "pay_url", "/m/users/account");
    }

    private Map<String, Object> send(JsonObject user, int giftId, int num, List<String> to, String src, String remark) throws StandInServer.ApiError {
        JsonObject gift = server.find("gifts", giftId);
        if (gift == null) throw new StandInServer.ApiError(-1, "礼物不存在");
        if (num <= 0) throw new StandInServer.ApiError(-1, "您还未选择礼物数量");
        JsonObject receiver = null;
        for (String id : to) {
            receiver = id.trim().isEmpty() ? null : server.find("users", Integer.parseInt(id.trim()));
            if (receiver == null) throw new StandInServer.ApiError(-1, "请选择赠送用户");
        }
        synchronized (server) {
            String payType = gift.get("pay_type").getAsString();
            JsonObject wallet = wallet(id(user));
            int total = gift.get("amount").getAsInt() * num * to.size();
            JsonObject own = backpack(id(user), giftId);
            if (own != null && own.get("num").getAsInt() >= num * to.size()) {
                RewardApi.addInt(own, "num", -num * to.size());
                total = 0;
                payType = "backpack";
            } else if (RewardApi.intOf(wallet, payType) < total) {
                throw new StandInServer.ApiError(-2, "diamond".equals(payType) ? "钻石余额不足，请充值" : "金币余额不足");
            }
            if (total > 0) RewardApi.addInt(wallet, payType, -total);
            int roomId = server.roomOf.applyAsInt(id(user));
            int row = inARow(id(user), giftId) / to.size() + 1;
            for (String id : to) {
                JsonObject record = SocialApi.give(server, id(user), Integer.parseInt(id.trim()), giftId, num, roomId, src);
                if (remark != null) record.addProperty("remark", remark);
            }
            pkNotice(roomId, to);
            JsonObject data = gift.deepCopy();
            data.addProperty("num", num);
            data.addProperty("render_type", gift.has("render_type") ? gift.get("render_type").getAsString() : "image");
            data.addProperty("sender_id", id(user));
            data.addProperty("sender_nickname", user.get("nickname").getAsString());
            data.addProperty("user_id", receiver.get("id").getAsInt());
            data.addProperty("user_nickname", receiver.get("nickname").getAsString());
            data.addProperty("service_time", System.currentTimeMillis() / 1000);
            return StandInServer.answer("diamond", RewardApi.intOf(wallet, "diamond"), "gold", RewardApi.intOf(wallet, "gold"),
                    "total_amount", total, "pay_type", payType, "continue_num", row, "data", data);
        }
    }

    /** How many of the sender's last gift records are this gift, each given within 5 seconds of the next (a gift sent in a row). */
    private int inARow(int senderId, int giftId) {
        JsonArray gifts = server.table("received_gifts");
        long next = System.currentTimeMillis() / 1000;
        int count = 0;
        for (int i = gifts.size() - 1; i >= 0; i--) {
            JsonObject r = gifts.get(i).getAsJsonObject();
            if (r.get("from_id").getAsInt() != senderId) continue;
            if (r.get("gift_id").getAsInt() != giftId || !r.has("at") || next - r.get("at").getAsLong() > 5) break;
            next = r.get("at").getAsLong();
            count++;
        }
        return count;
    }

    private Map<String, Object> giftRecords(int roomId, int page) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        JsonArray gifts = server.table("received_gifts");
        for (int i = gifts.size() - 1; i >= 0; i--) {
            JsonObject r = gifts.get(i).getAsJsonObject();
            if (!r.has("room_id") || r.get("room_id").getAsInt() != roomId) continue;
            JsonObject row = r.deepCopy();
            row.add("sender_id", r.get("from_id"));
            row.addProperty("name", text(server.find("gifts", r.get("gift_id").getAsInt()), "name"));
            row.addProperty("sender_nickname", text(server.find("users", r.get("from_id").getAsInt()), "nickname"));
            row.addProperty("user_nickname", text(server.find("users", r.get("user_id").getAsInt()), "nickname"));
            all.add(row);
        }
        int from = Math.min((page - 1) * 20, all.size());
        return StandInServer.answer("gift_notifies", all.subList(from, Math.min(from + 20, all.size())), "current_page", page,
                "total_page", Math.max(1, (all.size() + 19) / 20), "per_page", 20, "total_entries", all.size());
    }

    /** During a PK in the room, each user in it gets the "pk" notice with the scores (notify_type "": the bar is updated, not passed on). */
    private void pkNotice(int roomId, List<String> to) {
        JsonObject pk = runningPk(roomId);
        if (pk == null || !to.contains(pk.get("left_user_id").getAsString()) && !to.contains(pk.get("right_user_id").getAsString())) return;
        JsonObject notice = new JsonObject();
        notice.addProperty("action", "pk");
        notice.addProperty("room_id", roomId);
        notice.addProperty("notify_type", "");
        notice.add("pk_history", new com.google.gson.Gson().toJsonTree(pkInfo(pk)));
        for (JsonElement u : server.table("users")) {
            if (server.roomOf.applyAsInt(id(u.getAsJsonObject())) == roomId) server.notices().push(id(u.getAsJsonObject()), notice);
        }
    }

    // ---- PK ----

    private JsonObject runningPk(int roomId) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : server.table("pks")) {
            JsonObject pk = e.getAsJsonObject();
            if (pk.get("room_id").getAsInt() == roomId && now < pk.get("start").getAsLong() + pk.get("expire_time").getAsLong()) return pk;
        }
        return null;
    }

    private Map<String, Object> pkInfo(JsonObject pk) {
        long now = System.currentTimeMillis() / 1000;
        long end = pk.get("start").getAsLong() + pk.get("expire_time").getAsLong();
        JsonObject left = pkUser(pk, "left_user_id", end);
        JsonObject right = pkUser(pk, "right_user_id", end);
        int l = left.get("score").getAsInt();
        int r = right.get("score").getAsInt();
        String result = now < end ? "" : l == r ? "PK平局" : (l > r ? text(left, "nickname") : text(right, "nickname")) + "赢得了PK";
        return StandInServer.answer("id", pk.get("id").getAsInt(), "user_id", pk.get("user_id").getAsInt(),
                "user_nickname", text(server.find("users", pk.get("user_id").getAsInt()), "nickname"),
                "expire_time", Math.max(0, end - now), "is_over", now >= end, "result", result, "left_pk_user", left, "right_pk_user", right);
    }

    private JsonObject pkUser(JsonObject pk, String key, long end) {
        JsonObject u = server.find("users", pk.get(key).getAsInt());
        int score = 0;
        for (JsonElement e : server.table("received_gifts")) {
            JsonObject r = e.getAsJsonObject();
            long at = r.has("at") ? r.get("at").getAsLong() : 0;
            JsonObject gift = server.find("gifts", r.get("gift_id").getAsInt());
            if (r.has("room_id") && r.get("room_id").getAsInt() == pk.get("room_id").getAsInt() && r.get("user_id").getAsInt() == id(u)
                    && at >= pk.get("start").getAsLong() && at < end && gift != null) {
                score += gift.get("amount").getAsInt() * r.get("num").getAsInt();
            }
        }
        JsonObject side = simpleUser(text(u, "nickname"), id(u), text(u, "avatar_url"));
        side.addProperty("score", score);
        return side;
    }

    // ---- rooms ----

    private JsonObject room(int roomId) throws StandInServer.ApiError {
        JsonObject room = server.find("rooms", roomId);
        if (room == null) throw new StandInServer.ApiError(-1, "房间不存在");
        return room;
    }

    private JsonObject ownRoom(JsonObject user, int roomId) throws StandInServer.ApiError {
        JsonObject room = room(roomId);
        if (RoomApi.owner(room) != id(user)) throw new StandInServer.ApiError(-1, "您没有此权限,不能这样操作!");
        return room;
    }

    private static JsonObject simpleUser(String nickname, int id, String avatar) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("nickname", nickname);
        u.addProperty("avatar_small_url", avatar);
        return u;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The user's purse (diamond, gold, kettle_num, free_draw_num): the user's own record. */
    private JsonObject wallet(int userId) {
        return server.find("users", userId);
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }
}
