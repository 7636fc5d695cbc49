// Stand-in for the app's backend (the voice rooms: entering, room info, seats, chat, emojis, leaving), part of StandInServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A room is a row of "rooms" (id, name, type, owner_id; password, topic when set; seat_users: the
 * users sitting on its first seats at the start). Its live state
 * is kept here: SEATS seats (id roomId*100+n; status 1 open, 0 closed; the user on it; microphone
 * on or muted; music allowed), who is in it, who may not chat, whether public chat is open. The
 * owner may do everything to seats and users; others only take and leave a free seat themselves.
 */
final class RoomApi {
    static final int SEATS = 8;
    private static final String[] GAMES = {"mora", "dice", "slot_machine", "pumping_number", "flipcoin"};

    private final StandInServer server;
    private final Map<Integer, JsonObject[]> seats = new HashMap<>();
    private final Map<Integer, Set<Integer>> members = new HashMap<>();
    private final Map<Integer, Set<Integer>> muted = new HashMap<>();
    private final Map<Integer, Integer> userRoom = new java.util.concurrent.ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private RoomApi(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        RoomApi api = new RoomApi(server);
        server.roomOf = user -> api.userRoom.getOrDefault(user, 0);
        for (JsonElement e : server.table("rooms")) {
            JsonObject room = e.getAsJsonObject();
            for (int n = 0; room.has("seat_users") && n < room.getAsJsonArray("seat_users").size(); n++) {
                JsonObject user = server.find("users", room.getAsJsonArray("seat_users").get(n).getAsInt());
                api.sit(api.seats(api.id(room))[n], user);
                api.members(api.id(room)).add(api.id(user));
                api.userRoom.put(api.id(user), api.id(room));
            }
        }
        server.handle("fetchLiveRoomByForm", (p, s) -> {
            JsonObject form = json(p, "form");
            int roomId = form.has("room_id") ? form.get("room_id").getAsInt() : 0;
            // room 0 with a user: that user's room (as the profile's 进入房间 asks)
            if (roomId == 0 && form.has("user_id")) roomId = roomOfUser(server, form.get("user_id").getAsInt());
            return api.enter(s.requireUser(), roomId,
                    form.has("passWord") && !form.get("passWord").isJsonNull() ? form.get("passWord").getAsString() : null);
        });
        server.handle("fetchRoomInfo", (p, s) -> api.info(api.room(intParam(p, "roomId")), s.requireUser()));
        server.handle("fetchRoomActivities", (p, s) -> {
            s.requireUser();
            api.room(intParam(p, "id"));
            return StandInServer.answer("activities", new JsonArray());
        });
        // the session ends (the app's logout; the reason is only logged)
        server.handle("logout", (p, s) -> {
            s.requireUser();
            server.logout(s.sid);
            return StandInServer.answer("error", 0);
        });
        server.handle("exitRoom", (p, s) -> api.leave(s.requireUser(), intParam(p, "roomId")));
        // the room's screen is cleared on leaving (value: the room): the server keeps no messages of it
        server.handle("postStringAction", (p, s) -> {
            s.requireUser();
            api.room(intParam(p, "value"));
            return StandInServer.answer();
        });
        server.handle("refreshManagerList", (p, s) -> api.leave(s.requireUser(), intParam(p, "roomId")));

        // seats
        server.handle("fetchSeatInfo", (p, s) -> {
            s.requireUser();
            return seatAnswer(api.seat(intParam(p, "seatId")));
        });
        server.handle("moveSeat", (p, s) -> api.move(s.requireUser(), intParam(p, "fromSeatId"), intParam(p, "toSeatId"), intParam(p, "roomId")));
        server.handle("updateSeatPosition", (p, s) -> api.takeOff(s.requireUser(), intParam(p, "seatId"), intParam(p, "position")));
        server.handle("applyUserToSeat", (p, s) -> {
            s.requireUser();
            JsonObject seat = api.seat(intParam(p, "seatId"));
            if (seat.get("user_id").getAsInt() != intParam(p, "userId")) return StandInServer.answer("id", 0, "user_id", 0);
            return seatAnswer(seat);
        });
        server.handle("refreshSeatList", (p, s) -> api.hostSeat(s.requireUser(), intParam(p, "seatId"), "status", 0));
        server.handle("refreshSeatSlot", (p, s) -> api.hostSeat(s.requireUser(), intParam(p, "seatId"), "status", 1));
        server.handle("refreshSeatQueue", (p, s) -> api.hostSeat(s.requireUser(), intParam(p, "seatId"), "microphone", 0));
        server.handle("fetchSeatStatus", (p, s) -> api.hostSeat(s.requireUser(), intParam(p, "seatId"), "microphone", 1));
        server.handle("setMusicPower", (p, s) -> api.hostSeat(s.requireUser(), intParam(p, "seatId"), "can_play_music",
                Boolean.parseBoolean(p.get("power")) ? 1 : 0));

        // chat and emojis
        server.handle("sendChatMessage", (p, s) -> {
            JsonObject user = s.requireUser();
            JsonObject message = json(p, "chatMessage");
            int roomId = message.has("room_id") ? message.get("room_id").getAsInt() : 0;
            String content = message.has("content") ? message.get("content").getAsString().trim() : "";
            JsonObject room = api.room(roomId);
            api.requireIn(user, roomId);
            if (content.isEmpty()) throw new StandInServer.ApiError(-1, "亲，不能发表空的信息哟！");
            if (content.length() > 200) throw new StandInServer.ApiError(-1, "消息太长了");
            if (!api.chatOpen(room) && api.id(user) != owner(room)) throw new StandInServer.ApiError(-1, "公屏已关闭");
            if (api.muted(roomId).contains(api.id(user))) throw new StandInServer.ApiError(-1, "您已被禁言");
            return StandInServer.answer("service_time", now(), "not_signalling_notify", 0);
        });
        server.handle("changeSeatMode", (p, s) -> api.mute(s.requireUser(), intParam(p, "roomId"), intParam(p, "userId"), true));
        server.handle("updateSeatRank", (p, s) -> api.mute(s.requireUser(), intParam(p, "roomId"), intParam(p, "userId"), false));
        server.handle("updateSeatMode", (p, s) -> {
            JsonObject room = api.room(intParam(p, "roomId"));
            api.requireOwner(s.requireUser(), room);
            room.addProperty("chat", Boolean.parseBoolean(p.get("open")));
            return StandInServer.answer();
        });
        server.handle("fetchEmojis", (p, s) -> {
            s.requireUser();
            return StandInServer.answer("emoticon_images", server.table("emojis").deepCopy());
        });
        server.handle("fetchRoomPlayReport", (p, s) -> api.play(s.requireUser(), intParam(p, "id"), p.get("text")));

        // the owner's room actions
        server.handle("changeRoomNotice", (p, s) -> {
            JsonObject room = api.room(intParam(p, "roomId"));
            api.requireOwner(s.requireUser(), room);
            String password = p.getOrDefault("password", "").trim();
            if (password.isEmpty()) throw new StandInServer.ApiError(-1, "您未输入正确的房间密码");
            room.addProperty("password", password);
            return StandInServer.answer("error_reason", "房间已加锁");
        });
        server.handle("requestRoomRefresh", (p, s) -> {
            JsonObject room = api.room(intParam(p, "roomId"));
            api.requireOwner(s.requireUser(), room);
            room.remove("password");
            return StandInServer.answer();
        });
        server.handle("fetchKickUserInfo", (p, s) -> {
            JsonObject room = api.room(intParam(p, "first"));
            api.requireOwner(s.requireUser(), room);
            int userId = intParam(p, "second");
            if (userId == owner(room)) throw new StandInServer.ApiError(-1, "您没有此权限,不能这样操作!");
            JsonObject user = server.find("users", userId);
            if (user == null) throw new StandInServer.ApiError(-1, "用户不存在");
            api.leave(user, room.get("id").getAsInt());
            String name = user.get("nickname").getAsString();
            return StandInServer.answer("user_nickname", name, "kick_user_message", "被踢出房间", "service_time", now());
        });
    }

    // ---- rooms ----

    /** The room the user is in, else the user's own room (0: none). */
    static int roomOfUser(StandInServer server, int userId) {
        int room = server.roomOf.applyAsInt(userId);
        for (JsonElement e : server.table("rooms")) {
            if (room == 0 && owner(e.getAsJsonObject()) == userId) room = e.getAsJsonObject().get("id").getAsInt();
        }
        return room;
    }

    JsonObject room(int roomId) throws StandInServer.ApiError {
        JsonObject room = server.find("rooms", roomId);
        if (room == null) throw new StandInServer.ApiError(-1, "房间不存在");
        return room;
    }

    private Map<String, Object> enter(JsonObject user, int roomId, String password) throws StandInServer.ApiError {
        JsonObject room = room(roomId);
        if (room.has("password") && id(user) != owner(room)) {
            if (password == null || password.isEmpty()) throw new StandInServer.ApiError(-400, "该房间已加锁，请输入密码");
            if (!password.equals(room.get("password").getAsString())) throw new StandInServer.ApiError(-400, "密码错误");
        }
        Integer before = userRoom.get(id(user));
        if (before != null && before != roomId) {
            leave(user, before);
        }
        members(roomId).add(id(user));
        userRoom.put(id(user), roomId);
        return info(room, user);
    }

    private Map<String, Object> info(JsonObject room, JsonObject user) {
        int roomId = room.get("id").getAsInt();
        JsonObject owner = server.find("users", owner(room));
        JsonArray seatList = new JsonArray();
        for (JsonObject seat : seats(roomId)) seatList.add(seat.deepCopy());
        JsonArray tips = new JsonArray();
        tips.add("欢迎来到" + room.get("name").getAsString() + "，请文明聊天");
        return StandInServer.answer("id", roomId, "name", room.get("name").getAsString(), "type", room.get("type").getAsInt(),
                "user_id", owner(room), "nickname", owner == null ? "" : owner.get("nickname").getAsString(),
                "avatar_small_url", owner == null ? "" : owner.get("avatar_url").getAsString(),
                "online_status", members(roomId).contains(owner(room)) ? 1 : 0,
                "channel_name", "room_" + roomId, "channel_key", "key_" + roomId, "app_id", "standin",
                "agora_rtm_token", "rtm_" + id(user), "room_seats", seatList, "user_num", members(roomId).size(),
                "topic", room.has("topic") ? room.get("topic").getAsString() : "", "lock", room.has("password"),
                "chat", chatOpen(room), "user_role", id(user) == owner(room) ? 1 : 0, "sound_quality", 1,
                "user_chat", !muted(roomId).contains(id(user)), "system_tips", tips, "service_time", now(),
                "user_car_gift", RewardApi.carInUse(server, user));
    }

    private Map<String, Object> leave(JsonObject user, int roomId) throws StandInServer.ApiError {
        JsonObject room = room(roomId);
        for (JsonObject seat : seats(roomId)) {
            if (seat.get("user_id").getAsInt() == id(user)) empty(seat);
        }
        members(roomId).remove(id(user));
        if (userRoom.remove(id(user), roomId)) server.notices().left(id(user), roomId, members(roomId), owner(room));
        return StandInServer.answer();
    }

    boolean chatOpen(JsonObject room) {
        return !room.has("chat") || room.get("chat").getAsBoolean();
    }

    private void requireIn(JsonObject user, int roomId) throws StandInServer.ApiError {
        if (!members(roomId).contains(id(user))) throw new StandInServer.ApiError(-1, "您不在该房间");
    }

    private void requireOwner(JsonObject user, JsonObject room) throws StandInServer.ApiError {
        if (id(user) != owner(room)) throw new StandInServer.ApiError(-1, "您没有此权限,不能这样操作!");
    }

    // ---- seats ----

    private JsonObject[] seats(int roomId) {
        return seats.computeIfAbsent(roomId, id -> {
            JsonObject[] list = new JsonObject[SEATS];
            for (int n = 0; n < SEATS; n++) {
                JsonObject seat = new JsonObject();
                seat.addProperty("id", id * 100 + n + 1);
                seat.addProperty("room_id", id);
                seat.addProperty("rank", n + 1);
                seat.addProperty("status", 1);
                seat.addProperty("microphone", true);
                seat.addProperty("can_play_music", false);
                empty(seat);
                list[n] = seat;
            }
            return list;
        });
    }

    private JsonObject seat(int seatId) throws StandInServer.ApiError {
        if (server.find("rooms", seatId / 100) != null) {
            for (JsonObject seat : seats(seatId / 100)) {
                if (seat.get("id").getAsInt() == seatId) return seat;
            }
        }
        throw new StandInServer.ApiError(-1, "麦位不存在");
    }

    private static void empty(JsonObject seat) {
        seat.addProperty("user_id", 0);
        seat.addProperty("nickname", "");
        seat.addProperty("avatar_small_url", "");
    }

    private void sit(JsonObject seat, JsonObject user) {
        seat.addProperty("user_id", id(user));
        seat.addProperty("nickname", user.get("nickname").getAsString());
        seat.addProperty("avatar_small_url", user.get("avatar_url").getAsString());
    }

    /**
     * fromSeatId > 0, toSeatId 0: the caller takes that seat (leaving the one they held); a seat
     * someone else holds is refused with -10 and its occupant. Otherwise the owner puts the user
     * toSeatId on the seat fromSeatId (抱用户上麦), or with fromSeatId 0 on the first free open seat
     * of roomId.
     */
    private Map<String, Object> move(JsonObject user, int fromSeatId, int toSeatId, int roomId) throws StandInServer.ApiError {
        if (fromSeatId > 0 && toSeatId == 0) {
            JsonObject seat = seat(fromSeatId);
            int room = seat.get("room_id").getAsInt();
            requireIn(user, room);
            if (seat.get("status").getAsInt() == 0) throw new StandInServer.ApiError(-1, "该麦位已关闭");
            int holder = seat.get("user_id").getAsInt();
            if (holder != 0 && holder != id(user)) {
                // an error answer that carries the seat's occupant (error_code -10)
                Map<String, Object> taken = seatAnswer(seat);
                taken.put("error", -1);
                taken.put("error_code", -10);
                taken.put("error_reason", "该麦位已有人");
                return taken;
            }
            for (JsonObject other : seats(room)) {
                if (other != seat && other.get("user_id").getAsInt() == id(user)) empty(other);
            }
            sit(seat, user);
            return seatAnswer(seat);
        }
        JsonObject room = room(roomId);
        requireOwner(user, room);
        JsonObject target = server.find("users", toSeatId);
        if (target == null || !members(roomId).contains(toSeatId)) throw new StandInServer.ApiError(-1, "该用户不在房间");
        for (JsonObject seat : seats(roomId)) {
            if (seat.get("user_id").getAsInt() == toSeatId) throw new StandInServer.ApiError(-1, "当前用户已经在麦位上");
        }
        for (JsonObject seat : seats(roomId)) {
            if (seat.get("status").getAsInt() == 1 && seat.get("user_id").getAsInt() == 0 && (fromSeatId == 0 || id(seat) == fromSeatId)) {
                sit(seat, target);
                return seatAnswer(seat);
            }
        }
        throw new StandInServer.ApiError(-1, fromSeatId == 0 ? "麦位已满" : "该麦位已有人");
    }

    /** position 0: the caller leaves the seat; otherwise the owner takes the user position off it. */
    private Map<String, Object> takeOff(JsonObject user, int seatId, int position) throws StandInServer.ApiError {
        JsonObject seat = seat(seatId);
        int holder = seat.get("user_id").getAsInt();
        if (position == 0) {
            if (holder != id(user)) throw new StandInServer.ApiError(-1, "您不在该麦位上");
        } else {
            requireOwner(user, room(seat.get("room_id").getAsInt()));
            if (holder != position) throw new StandInServer.ApiError(-1, "该用户不在该麦位上");
        }
        empty(seat);
        return seatAnswer(seat);
    }

    /** The owner changes a property of a seat (closing a seat also takes its user off). */
    private Map<String, Object> hostSeat(JsonObject user, int seatId, String property, int value) throws StandInServer.ApiError {
        JsonObject seat = seat(seatId);
        requireOwner(user, room(seat.get("room_id").getAsInt()));
        if ("status".equals(property)) {
            seat.addProperty("status", value);
            if (value == 0) empty(seat);
        } else {
            seat.addProperty(property, value == 1);
        }
        return seatAnswer(seat);
    }

    private static Map<String, Object> seatAnswer(JsonObject seat) {
        Map<String, Object> out = StandInServer.answer("service_time", now());
        for (Map.Entry<String, JsonElement> e : seat.entrySet()) out.put(e.getKey(), e.getValue().deepCopy());
        return out;
    }

    // ---- chat ----

    private Map<String, Object> mute(JsonObject user, int roomId, int userId, boolean mute) throws StandInServer.ApiError {
        requireOwner(user, room(roomId));
        if (mute) muted(roomId).add(userId);
        else muted(roomId).remove(userId);
        return StandInServer.answer();
    }

    /** A game emoji's roll, for a user on a seat (or the owner); a plain emoji has none (""). */
    private Map<String, Object> play(JsonObject user, int roomId, String code) throws StandInServer.ApiError {
        requireIn(user, roomId);
        boolean seated = id(user) == owner(room(roomId));
        for (JsonObject seat : seats(roomId)) seated |= seat.get("user_id").getAsInt() == id(user);
        if (!seated) throw new StandInServer.ApiError(-1, "上麦后才能发表情");
        boolean known = false;
        for (JsonElement e : server.table("emojis")) known |= e.getAsJsonObject().get("code").getAsString().equals(code);
        if (!known) throw new StandInServer.ApiError(-1, "表情不存在");
        String roll = "";
        switch (code == null ? "" : code) {
            case "slot_machine":
                roll = random.nextInt(9) + "_" + random.nextInt(9) + "_" + random.nextInt(9);
                break;
            case "dice":
                roll = String.valueOf(random.nextInt(6));
                break;
            case "mora":
                roll = String.valueOf(random.nextInt(3));
                break;
            case "pumping_number":
                roll = String.valueOf(random.nextInt(9));
                break;
            case "flipcoin":
                roll = String.valueOf(random.nextInt(2));
                break;
            default:
                break;
        }
        return StandInServer.answer("random", roll);
    }

    // ---- helpers ----

    private Set<Integer> members(int roomId) {
        return members.computeIfAbsent(roomId, id -> new LinkedHashSet<>());
    }

    private Set<Integer> muted(int roomId) {
        return muted.computeIfAbsent(roomId, id -> new LinkedHashSet<>());
    }

    int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    static int owner(JsonObject room) {
        return room.get("owner_id").getAsInt();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static int intParam(Map<String, String> p, String name) throws StandInServer.ApiError {
        try {
            return Integer.parseInt(p.getOrDefault(name, "0").trim());
        } catch (NumberFormatException e) {
            throw new StandInServer.ApiError(-1, "参数错误: " + name);
        }
    }

    static JsonObject json(Map<String, String> p, String name) throws StandInServer.ApiError {
        try {
            JsonElement e = JsonParser.parseString(p.getOrDefault(name, "{}"));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError(-1, "参数错误: " + name);
        }
    }
}
