// Stand-in for the app's backend (profiles, friends, messages and calls), part of StandInServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.StandInServer.ApiError;
import standin.StandInServer.Handler;

/**
 * State: "follows" (kept with ProfileApi: user_id follows follow_id), "friends" (user_id has
 * friend_id, with the note user_id gave), "friend_requests" (user_id asks to_id; status 3
 * waiting, 1 agreed), "blacks", "gifts" (the catalogue), the users' diamond/gold (on their records),
 * "received_gifts" (every gift given, see give), "albums" (uploaded photos), "notices" (system notices; user_id 0 = everyone)
 * "calls" (voice calls with their status: 0 dialing … 6 accepted, see CallActivity) and "groups"
 * (group chats: the IM group id, owner and members).
 */
final class SocialApi {
    static final int PER_PAGE = 10;

    private SocialApi() {
    }

    static void register(StandInServer server) {
        for (JsonObject r : rows(server, "received_gifts", r -> !r.has("at"))) {
            r.addProperty("at", System.currentTimeMillis() / 1000 - 86400L * (r.has("days_ago") ? r.get("days_ago").getAsInt() : 0));
        }
        Handler ownDetail = server.handler("fetchUserDetailAll");
        server.handle("fetchUserDetailAll", (p, s) -> {
            Map<String, Object> out = ownDetail.handle(p, s);
            out.put("albums", albums(server, id(s.requireUser())));
            out.put("followed_num", count(server, "follows", f -> f.get("follow_id").getAsInt() == id(s.user)));
            return out;
        });

        server.handle("fetchUserDetailById", (p, s) -> {
            JsonObject me = s.requireUser();
            JsonObject other = user(server, p.get("id"));
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : other.entrySet()) {
                if (!"password".equals(e.getKey()) && !"phone".equals(e.getKey())) out.put(e.getKey(), e.getValue().deepCopy());
            }
            int otherId = id(other);
            out.put("uid", otherId);
            out.put("albums", albums(server, otherId));
            out.put("followed_num", count(server, "follows", f -> f.get("follow_id").getAsInt() == otherId));
            out.put("follow_num", count(server, "follows", f -> f.get("user_id").getAsInt() == otherId));
            out.put("is_follow", row(server, "follows", "user_id", id(me), "follow_id", otherId) != null);
            JsonObject friend = row(server, "friends", "user_id", id(me), "friend_id", otherId);
            out.put("is_friend", friend != null);
            out.put("friend_note", friend == null ? "" : text(friend, "note"));
            out.put("is_blacked", row(server, "blacks", "user_id", id(me), "black_id", otherId) != null);
            return out;
        });

        Handler saveDetail = server.handler("saveUserDetail");
        server.handle("saveUserDetail", (p, s) -> {
            JsonObject user = s.requireUser();
            JsonObject in = JsonParser.parseString(p.getOrDefault("userDetail", "{}")).getAsJsonObject();
            if (in.has("nickname") && text(in, "nickname").isEmpty()) throw new ApiError(-1, "昵称不能为空");
            if (in.has("height") && in.get("height").getAsInt() != 0 && (in.get("height").getAsInt() < 100 || in.get("height").getAsInt() > 250)) {
                throw new ApiError(-1, "身高不正确");
            }
            Map<String, Object> out = saveDetail.handle(p, s);
            synchronized (server) {
                for (String key : new String[]{"monologue", "birthday", "voice_file_url"}) {
                    if (in.has(key) && !in.get(key).isJsonNull()) user.addProperty(key, text(in, key));
                }
                for (String key : new String[]{"height", "voice_duration"}) {
                    if (in.has(key) && in.get(key).getAsInt() > 0) user.add(key, in.get(key));
                }
                // a recorded voice (its bytes) is kept in the object store; the user's voice is its address
                if (p.containsKey("voice_file")) {
                    user.addProperty("voice_file_url", TalentApi.store(server, TalentApi.FOLDER + "voice/" + id(user) + "/intro_" + System.nanoTime() + ".mp3", p.get("voice_file")));
                }
            }
            for (String key : new String[]{"monologue", "birthday", "height", "voice_file_url", "voice_duration"}) {
                if (user.has(key)) out.put(key, user.get(key));
            }
            return out;
        });

        server.handle("followUser", (p, s) -> follow(server, s.requireUser(), p.get("follower"), true));
        server.handle("unfollowUser", (p, s) -> follow(server, s.requireUser(), p.get("follower"), false));
        server.handle("fetchFollowers", (p, s) -> {
            int me = id(s.requireUser());
            List<Object> users = new ArrayList<>();
            for (JsonObject f : rows(server, "follows", f -> f.get("follow_id").getAsInt() == me)) {
                users.add(simple(server.find("users", f.get("user_id").getAsInt()), "", 0));
            }
            return StandInServer.answer("users", users);
        });

        server.handle("sayHello", (p, s) -> {
            JsonObject me = s.requireUser();
            JsonObject other = user(server, p.get("userId"));
            if (other == me) throw new ApiError(-1, "不能和自己打招呼");
            notice(server, id(other), text(me, "nickname") + " 向你打了个招呼");
            return StandInServer.answer();
        });

        server.handle("requestFriend", (p, s) -> {
            JsonObject me = s.requireUser();
            JsonObject other = user(server, p.get("userId"));
            if (other == me) throw new ApiError(-1, "不能添加自己为好友");
            if (row(server, "friends", "user_id", id(me), "friend_id", id(other)) != null) throw new ApiError(-1, "你们已经是好友了");
            synchronized (server) {
                JsonObject request = row(server, "friend_requests", "user_id", id(me), "to_id", id(other));
                if (request == null) {
                    request = new JsonObject();
                    request.addProperty("id", nextId(server, "friend_requests"));
                    request.addProperty("user_id", id(me));
                    request.addProperty("to_id", id(other));
                    server.table("friend_requests").add(request);
                }
                request.addProperty("message", p.getOrDefault("message", ""));
                request.addProperty("status", 3);
            }
            return StandInServer.answer();
        });

        server.handle("fetchNewFriends", (p, s) -> {
            int me = id(s.requireUser());
            List<JsonObject> requests = rows(server, "friend_requests", r -> r.get("to_id").getAsInt() == me);
            java.util.Collections.reverse(requests);
            int page = nextPage(p.get("userP"));
            List<Object> users = new ArrayList<>();
            for (JsonObject r : page(requests, page)) {
                users.add(simple(server.find("users", r.get("user_id").getAsInt()), text(r, "message"), r.get("status").getAsInt()));
            }
            Map<String, Object> out = paged(requests.size(), page);
            out.put("users", users);
            out.put("new_friend_num", count(server, "friend_requests", r -> r.get("to_id").getAsInt() == me && r.get("status").getAsInt() == 3));
            return out;
        });

        server.handle("confirmRequest", (p, s) -> {
            int me = id(s.requireUser());
            int from = intParam(p, "id");
            synchronized (server) {
                JsonObject request = row(server, "friend_requests", "user_id", from, "to_id", me);
                if (request == null) throw new ApiError(-1, "没有这个好友申请");
                request.addProperty("status", 1);
                befriend(server, me, from);
                befriend(server, from, me);
            }
            return StandInServer.answer();
        });

        server.handle("clearNewFriends", (p, s) -> {
            int me = id(s.requireUser());
            synchronized (server) {
                remove(server, "friend_requests", r -> r.get("to_id").getAsInt() == me);
            }
            return StandInServer.answer();
        });

        server.handle("setFriendNote", (p, s) -> {
            int me = id(s.requireUser());
            JsonObject friend = row(server, "friends", "user_id", me, "friend_id", intParam(p, "userId"));
            if (friend == null) throw new ApiError(-1, "对方还不是你的好友");
            String note = p.getOrDefault("note", "").trim();
            if (note.length() > 10) throw new ApiError(-1, "备注最多十个字");
            friend.addProperty("note", note);
            return StandInServer.answer("friend_note", note);
        });

        server.handle("deleteFriend", (p, s) -> {
            int me = id(s.requireUser());
            int other = intParam(p, "userId");
            synchronized (server) {
                if (row(server, "friends", "user_id", me, "friend_id", other) == null) throw new ApiError(-1, "对方还不是你的好友");
                remove(server, "friends", f -> f.get("user_id").getAsInt() == me && f.get("friend_id").getAsInt() == other
                        || f.get("user_id").getAsInt() == other && f.get("friend_id").getAsInt() == me);
            }
            return StandInServer.answer();
        });

        server.handle("addBlack", (p, s) -> {
            int me = id(s.requireUser());
            int other = id(user(server, p.get("userId")));
            if (other == me) throw new ApiError(-1, "不能拉黑自己");
            synchronized (server) {
                if (row(server, "blacks", "user_id", me, "black_id", other) == null) {
                    JsonObject black = new JsonObject();
                    black.addProperty("user_id", me);
                    black.addProperty("black_id", other);
                    server.table("blacks").add(black);
                }
            }
            return StandInServer.answer();
        });

        server.handle("removeBlack", (p, s) -> {
            int me = id(s.requireUser());
            int other = intParam(p, "userId");
            synchronized (server) {
                remove(server, "blacks", b -> b.get("user_id").getAsInt() == me && b.get("black_id").getAsInt() == other);
            }
            return StandInServer.answer();
        });

        server.handle("fetchReceivedGifts", (p, s) -> {
            int me = id(s.requireUser());
            int userId = intParam(p, "userId");
            int owner = userId == 0 ? me : id(user(server, String.valueOf(userId)));
            Map<Integer, Integer> nums = new LinkedHashMap<>();
            for (JsonObject r : rows(server, "received_gifts", r -> r.get("user_id").getAsInt() == owner)) {
                nums.merge(r.get("gift_id").getAsInt(), r.get("num").getAsInt(), Integer::sum);
            }
            List<Map<String, Object>> gifts = new ArrayList<>();
            int total = 0;
            for (Map.Entry<Integer, Integer> e : nums.entrySet()) {
                Map<String, Object> gift = copy(server.find("gifts", e.getKey()));
                gift.put("gift_id", e.getKey());
                gift.put("num", e.getValue());
                gifts.add(gift);
                total += e.getValue();
            }
            int page = nextPage(p.get("giftInfo"));
            Map<String, Object> out = paged(gifts.size(), page);
            out.put("gifts", page(gifts, page));
            out.put("total_gift_num", total);
            out.put("user_car_gifts", RewardApi.cars(server, server.find("users", owner)));
            return out;
        });

        server.handle("fetchGiftBackY1", (p, s) -> {
            JsonObject me = s.requireUser();
            JsonObject gift = server.find("gifts", intParam(p, "first"));
            if (gift == null) throw new ApiError(-1, "礼物不存在");
            int num = intParam(p, "second");
            if (num <= 0) throw new ApiError(-1, "数量不正确");
            JsonObject receiver = user(server, p.get("third"));
            if (receiver == me) throw new ApiError(-1, "不能给自己送礼物");
            String payType = text(gift, "pay_type");
            int cost = gift.get("amount").getAsInt() * num;
            synchronized (server) {
                if (RewardApi.intOf(me, payType) < cost) {
                    throw new ApiError(-2, "diamond".equals(payType) ? "钻石不足，请充值" : "金币不足");
                }
                RewardApi.addInt(me, payType, -cost);
                give(server, id(me), id(receiver), gift.get("id").getAsInt(), num, 0, p.getOrDefault("text", ""));
                return StandInServer.answer("diamond", RewardApi.intOf(me, "diamond"), "gold", RewardApi.intOf(me, "gold"),
                        "total_amount", cost, "pay_type", payType);
            }
        });

        server.handle("fetchUserSimpleRoomInfo", (p, s) -> {
            s.requireUser();
            return StandInServer.answer("room_id", RoomApi.roomOfUser(server, id(user(server, p.get("id")))));
        });

        server.handle("fetchAlbums", (p, s) -> {
            int me = id(s.requireUser());
            JsonArray files = JsonParser.parseString(p.getOrDefault("paths", "[]")).getAsJsonArray();
            if (files.size() == 0) throw new ApiError(-1, "请选择照片");
            synchronized (server) {
                if (albums(server, me).size() + files.size() > 9) throw new ApiError(-1, "最多上传9张照片");
                for (JsonElement file : files) {
                    byte[] bytes = java.util.Base64.getDecoder().decode(file.getAsString());
                    JsonObject album = new JsonObject();
                    int albumId = nextId(server, "albums");
                    album.addProperty("id", albumId);
                    album.addProperty("user_id", me);
                    album.addProperty("image_url", "/images/albums/" + me + "_" + albumId + ".jpg");
                    album.addProperty("size", bytes.length);
                    server.table("albums").add(album);
                    server.storeUpload(me, album.get("image_url").getAsString(), file.getAsString());
                }
            }
            return StandInServer.answer("albums", albums(server, me));
        });

        server.handle("deleteByIdAction", (p, s) -> {
            int me = id(s.requireUser());
            int albumId = intParam(p, "id");
            synchronized (server) {
                if (remove(server, "albums", a -> id(a) == albumId && a.get("user_id").getAsInt() == me) == 0) {
                    throw new ApiError(-1, "照片不存在");
                }
            }
            return StandInServer.answer();
        });

        server.handle("sendSysnotifyChat", (p, s) -> {
            int me = id(s.requireUser());
            List<JsonObject> notices = rows(server, "notices", n -> n.get("user_id").getAsInt() == me || n.get("user_id").getAsInt() == 0);
            java.util.Collections.reverse(notices);
            int page = nextPage(p.get("sysnotifyChat"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonObject n : page(notices, page)) {
                items.add(StandInServer.answer("id", id(n), "content", text(n, "content"), "created_at", text(n, "created_at")));
            }
            Map<String, Object> out = paged(notices.size(), page);
            out.put("nickname", "系统通知");
            out.put("notices", items);
            return out;
        });

        server.handle("fetchFriends", (p, s) -> {
            int me = id(s.requireUser());
            List<Object> users = new ArrayList<>();
            for (JsonObject f : rows(server, "friends", f -> f.get("user_id").getAsInt() == me)) {
                users.add(simple(server.find("users", f.get("friend_id").getAsInt()), text(f, "note"), 1));
            }
            return StandInServer.answer("users", users, "friend_num", users.size());
        });

        server.handle("fetchGroupChatList", (p, s) -> {
            int me = id(s.requireUser());
            List<Object> chats = new ArrayList<>();
            for (JsonObject g : rows(server, "groups", g -> g.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(me)))) {
                Map<String, Object> chat = copy(g);
                chat.remove("members");
                chat.put("member_num", g.getAsJsonArray("members").size());
                chat.put("role", g.get("owner_id").getAsInt() == me ? 1 : 0);
                chats.add(chat);
            }
            return StandInServer.answer("group_chats", chats);
        });

        server.handle("fetchGroupChatById", (p, s) -> {
            int me = id(s.requireUser());
            JsonObject group = server.find("groups", intParam(p, "id"));
            if (group == null) throw new ApiError(-1, "群聊不存在");
            List<Object> users = new ArrayList<>();
            boolean member = false;
            for (JsonElement e : group.getAsJsonArray("members")) {
                users.add(simple(server.find("users", e.getAsInt()), "", 0));
                member |= e.getAsInt() == me;
            }
            if (!member) throw new ApiError(-1, "你不在这个群里");
            Map<String, Object> chat = copy(group);
            chat.remove("members");
            chat.put("member_num", users.size());
            chat.put("role", group.get("owner_id").getAsInt() == me ? 1 : 0);
            return StandInServer.answer("group_chat", chat, "users", users);
        });

        server.handle("fetchVoiceCallById", (p, s) -> {
            JsonObject me = s.requireUser();
            JsonObject other = user(server, p.get("id"));
            if (other == me) throw new ApiError(-1, "不能呼叫自己");
            if (row(server, "blacks", "user_id", id(other), "black_id", id(me)) != null) throw new ApiError(-1, "对方拒绝了你的通话");
            synchronized (server) {
                int n = nextId(server, "calls");
                JsonObject call = new JsonObject();
                call.addProperty("id", n);
                call.addProperty("call_no", "C" + n);
                call.addProperty("from_id", id(me));
                call.addProperty("to_id", id(other));
                call.addProperty("status", 0);
                call.addProperty("created_at", System.currentTimeMillis());
                server.table("calls").add(call);
                String channel = "call_" + n + "_" + id(me) + "_" + id(other);
                return StandInServer.answer("call_no", "C" + n, "chanle_name", channel, "channel_key", "key-" + channel + "-" + id(me),
                        "receiver_channel_key", "key-" + channel + "-" + id(other), "to_user_id", id(other),
                        "to_nickname", text(other, "nickname"), "to_avatar", text(other, "avatar_url"));
            }
        });

        server.handle("saveCallRecord", (p, s) -> {
            int me = id(s.requireUser());
            JsonObject in = JsonParser.parseString(p.getOrDefault("callRecord", "{}")).getAsJsonObject();
            int status = in.has("status") ? in.get("status").getAsInt() : -1;
            if (status < 0 || status > 6) throw new ApiError(-1, "通话状态不正确");
            synchronized (server) {
                JsonObject call = null;
                for (JsonObject c : rows(server, "calls", c -> text(c, "call_no").equals(text(in, "call_no")))) call = c;
                if (call == null || call.get("from_id").getAsInt() != me && call.get("to_id").getAsInt() != me) {
                    throw new ApiError(-1, "通话不存在");
                }
                long now = System.currentTimeMillis();
                if (status == 6 && !call.has("accepted_at")) call.addProperty("accepted_at", now);
                if (status == 5 && call.has("accepted_at")) {
                    call.addProperty("duration", (int) ((now - call.get("accepted_at").getAsLong()) / 1000));
                }
                if (!(status == 1 && call.get("status").getAsInt() == 6)) call.addProperty("status", status);
                return StandInServer.answer("call_no", text(call, "call_no"), "status", call.get("status").getAsInt());
            }
        });

        server.handle("saveCallHistories", (p, s) -> {
            int me = id(s.requireUser());
            List<JsonObject> calls = rows(server, "calls", c -> c.get("from_id").getAsInt() == me || c.get("to_id").getAsInt() == me);
            java.util.Collections.reverse(calls);
            int page = nextPage(p.get("callHistories"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonObject c : page(calls, page)) {
                boolean caller = c.get("from_id").getAsInt() == me;
                JsonObject other = server.find("users", c.get(caller ? "to_id" : "from_id").getAsInt());
                items.add(StandInServer.answer("call_no", text(c, "call_no"), "user_id", id(other), "nickname", text(other, "nickname"),
                        "avatar_url", text(other, "avatar_url"), "is_caller", caller, "status", c.get("status").getAsInt(),
                        "duration", c.has("duration") ? c.get("duration").getAsInt() : 0,
                        "created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(c.get("created_at").getAsLong()))));
            }
            Map<String, Object> out = paged(calls.size(), page);
            out.put("calls", items);
            return out;
        });
    }

    private static Map<String, Object> follow(StandInServer server, JsonObject me, String follower, boolean on) throws ApiError {
        JsonObject in = JsonParser.parseString(follower == null ? "{}" : follower).getAsJsonObject();
        JsonObject other = user(server, in.has("follow_id") ? in.get("follow_id").getAsString() : null);
        if (other == me) throw new ApiError(-1, "不能关注自己");
        synchronized (server) {
            JsonObject row = row(server, "follows", "user_id", id(me), "follow_id", id(other));
            if (on && row == null) {
                JsonObject f = new JsonObject();
                f.addProperty("id", nextId(server, "follows"));
                f.addProperty("user_id", id(me));
                f.addProperty("follow_id", id(other));
                f.addProperty("source", "profile");
                server.table("follows").add(f);
            } else if (!on && row != null) {
                server.table("follows").remove(row);
            }
            return StandInServer.answer("follow_id", id(other), "followed_num", count(server, "follows", f -> f.get("follow_id").getAsInt() == id(other)));
        }
    }

    private static void befriend(StandInServer server, int userId, int friendId) {
        if (row(server, "friends", "user_id", userId, "friend_id", friendId) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", userId);
            f.addProperty("friend_id", friendId);
            f.addProperty("note", "");
            server.table("friends").add(f);
        }
    }

    /** Adds a system notice for the user (0: everyone). */
    static void notice(StandInServer server, int userId, String content) {
        synchronized (server) {
            JsonObject n = new JsonObject();
            n.addProperty("id", nextId(server, "notices"));
            n.addProperty("user_id", userId);
            n.addProperty("content", content);
            n.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            server.table("notices").add(n);
        }
    }

    /** Records a gift given (the one record that the gift walls, room records, PKs and rankings read). */
    static JsonObject give(StandInServer server, int fromId, int toId, int giftId, int num, int roomId, String src) {
        synchronized (server) {
            JsonObject gift = new JsonObject();
            gift.addProperty("id", nextId(server, "received_gifts"));
            gift.addProperty("user_id", toId);
            gift.addProperty("from_id", fromId);
            gift.addProperty("gift_id", giftId);
            gift.addProperty("num", num);
            gift.addProperty("room_id", roomId);
            gift.addProperty("src", src);
            gift.addProperty("at", System.currentTimeMillis() / 1000);
            server.table("received_gifts").add(gift);
            return gift;
        }
    }

    private static Map<String, Object> simple(JsonObject user, String introduce, int friendStatus) {
        return StandInServer.answer("id", id(user), "nickname", text(user, "nickname"), "avatar_small_url", text(user, "avatar_url"),
                "self_introduce", introduce, "friend_status", friendStatus);
    }

    private static List<Map<String, Object>> albums(StandInServer server, int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject a : rows(server, "albums", a -> a.get("user_id").getAsInt() == userId)) {
            out.add(StandInServer.answer("id", id(a), "image_url", text(a, "image_url")));
        }
        return out;
    }

    private static JsonObject user(StandInServer server, String id) throws ApiError {
        JsonObject user = null;
        try {
            user = id == null ? null : server.find("users", Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            user = null;
        }
        if (user == null) throw new ApiError(-1, "用户不存在");
        return user;
    }

    private static int intParam(Map<String, String> p, String key) throws ApiError {
        try {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(-1, "缺少参数 " + key);
        }
    }

    /** The page after the one in the given list answer (a JSON with current_page), or 1. */
    private static int nextPage(String previous) {
        if (previous == null || previous.isEmpty()) return 1;
        JsonObject o = JsonParser.parseString(previous).getAsJsonObject();
        return o.has("current_page") ? o.get("current_page").getAsInt() + 1 : 1;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PER_PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PER_PAGE)));
    }

    private static Map<String, Object> paged(int total, int page) {
        return StandInServer.answer("current_page", page, "per_page", PER_PAGE, "total_entries", total,
                "total_page", Math.max(1, (total + PER_PAGE - 1) / PER_PAGE));
    }

    private static List<JsonObject> rows(StandInServer server, String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.table(table)) {
                if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static int count(StandInServer server, String table, Predicate<JsonObject> test) {
        return rows(server, table, test).size();
    }

    private static JsonObject row(StandInServer server, String table, String k1, int v1, String k2, int v2) {
        for (JsonObject r : rows(server, table, r -> r.get(k1).getAsInt() == v1 && r.get(k2).getAsInt() == v2)) return r;
        return null;
    }

    private static int remove(StandInServer server, String table, Predicate<JsonObject> test) {
        List<JsonObject> gone = rows(server, table, test);
        for (JsonObject r : gone) server.table(table).remove(r);
        return gone.size();
    }

    private static int nextId(StandInServer server, String table) {
        int max = 0;
        for (JsonElement e : server.table(table)) {
            if (e.getAsJsonObject().has("id")) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static Map<String, Object> copy(JsonObject o) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (o != null) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) out.put(e.getKey(), e.getValue().deepCopy());
        }
        return out;
    }

    private static int id(JsonObject row) {
        return row.get("id").getAsInt();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }
}
