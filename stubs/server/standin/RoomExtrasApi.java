// Stand-in for the app's backend (the voice room extras: gifts, topic and name, share, egg draw, admins, users, PK, themes), part of StandInServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Gifts come from "gifts" (amount in diamonds or gold by pay_type) and are paid from the sender's
 * row of "wallets"; a backpack ("backpacks": user_id, gift_id, num) is spent first when the send
 * comes from it. Each send is stored in "room_gifts".
 */
final class RoomExtrasApi {
    private final StandInServer server;

    private RoomExtrasApi(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        RoomExtrasApi api = new RoomExtrasApi(server);
        // gifts
        server.handle("fetchGiftInfo", (p, s) -> api.giftInfo(s.requireUser()));
        server.handle("saveGiftInfo", (p, s) -> api.giftInfo(s.requireUser()));
        server.handle("fetchGiftBackByCode", (p, s) -> api.send(s.requireUser(), RoomApi.intParam(p, "first"),
                RoomApi.intParam(p, "second"), List.of(p.getOrDefault("third", "0"))));
        server.handle("sendGiftToMembers", (p, s) -> api.send(s.requireUser(), RoomApi.intParam(p, "giftId"),
                RoomApi.intParam(p, "num"), List.of(p.getOrDefault("userIds", "").split(","))));

        // share
        server.handle("fetchShareDetailsByParams", (p, s) -> api.share(s.requireUser(), RoomApi.intParam(p, "id"), p.getOrDefault("second", "")));
        server.handle("postRoomEvent", (p, s) -> api.shareReport(s.requireUser(), RoomApi.intParam(p, "shareDirectiveId"),
                RoomApi.intParam(p, "shareType"), RoomApi.intParam(p, "status")));

        // topic and name: anyone reads the topic, the owner changes name (first), topic (second) and tag (third)
        server.handle("fetchTopicDetails", (p, s) -> {
            s.requireUser();
            JsonObject room = api.room(RoomApi.intParam(p, "id"));
            return StandInServer.answer("topic", text(room, "topic"), "topic_content", text(room, "topic_content"));
        });
        server.handle("submitIntStrings", (p, s) -> {
            JsonObject room = api.ownRoom(s.requireUser(), RoomApi.intParam(p, "id"));
            String[][] fields = {{"first", "name"}, {"second", "topic"}, {"third", "tag"}};
            for (String[] f : fields) {
                String value = p.getOrDefault(f[0], "").trim();
                if (!value.isEmpty()) room.addProperty(f[1], value);
            }
            return StandInServer.answer("error_reason", "修改成功");
        });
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
            backpacks.add(gift);
        }
        return StandInServer.answer("gifts", server.table("gifts"), "backpacks", backpacks, "diamond", RewardApi.intOf(wallet, "diamond"),
                "gold", RewardApi.intOf(wallet, "gold"), "pay_url", "/m/users/account");
    }

    private Map<String, Object> send(JsonObject user, int giftId, int num, List<String> to) throws StandInServer.ApiError {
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
            if (RewardApi.intOf(wallet, payType) < total) {
                throw new StandInServer.ApiError(-2, "diamond".equals(payType) ? "钻石余额不足，请充值" : "金币余额不足");
            }
            RewardApi.addInt(wallet, payType, -total);
            for (String id : to) {
                JsonObject record = new JsonObject();
                record.addProperty("id", server.table("room_gifts").size() + 1);
                record.addProperty("sender_id", id(user));
                record.addProperty("user_id", Integer.parseInt(id.trim()));
                record.addProperty("gift_id", giftId);
                record.addProperty("num", num);
                server.table("room_gifts").add(record);
            }
            JsonObject data = gift.deepCopy();
            data.addProperty("num", num);
            data.addProperty("render_type", gift.has("render_type") ? gift.get("render_type").getAsString() : "image");
            data.addProperty("sender_id", id(user));
            data.addProperty("sender_nickname", user.get("nickname").getAsString());
            data.addProperty("user_id", receiver.get("id").getAsInt());
            data.addProperty("user_nickname", receiver.get("nickname").getAsString());
            data.addProperty("service_time", System.currentTimeMillis() / 1000);
            return StandInServer.answer("diamond", RewardApi.intOf(wallet, "diamond"), "gold", RewardApi.intOf(wallet, "gold"),
                    "total_amount", total, "pay_type", payType, "data", data);
        }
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

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject wallet(int userId) {
        for (JsonElement e : server.table("wallets")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == userId) return e.getAsJsonObject();
        }
        JsonObject w = new JsonObject();
        w.addProperty("user_id", userId);
        server.table("wallets").add(w);
        return w;
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }
}
