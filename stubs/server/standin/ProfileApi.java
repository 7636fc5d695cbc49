// Stand-in for the app's backend (completing the profile after sign-up: user details, tags, recommended users, following; real-name verification), part of StandInServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.ApiError;

/**
 * State: users' profile fields (nickname, sex, province_name, city_name, avatar_url, tags_text,
 * need_update_tag, id_card_auth), "images" (uploaded avatars and album photos: path, size, bytes in Base64), "tags" (the choice
 * offered), "follows" (user_id follows follow_id) and "id_card_auths" (user_id, real_name, id_card_no).
 */
final class ProfileApi {
    static final int PER_PAGE = 9;

    private ProfileApi() {
    }

    static void register(StandInServer server) {
        server.handle("fetchUserDetailAll", (p, s) -> details(server, s.requireUser()));

        server.handle("saveUserDetail", (p, s) -> {
            JsonObject user = s.requireUser();
            JsonObject in = json(p.get("userDetail"));
            String nickname = text(in, "nickname");
            if (nickname.isEmpty() && text(user, "nickname").isEmpty()) throw new ApiError(-1, "请填写昵称");
            synchronized (server) {
                if (!nickname.isEmpty()) user.addProperty("nickname", nickname);
                int sex = in.has("sex") ? in.get("sex").getAsInt() : -1;
                if (sex == 0 || sex == 1) user.addProperty("sex", sex);
                for (String key : new String[]{"province_name", "city_name"}) {
                    if (!text(in, key).isEmpty()) user.addProperty(key, text(in, key));
                }
                String avatar = p.get("avatar_file");
                if (avatar != null && !avatar.isEmpty()) {
                    String path = "/images/avatars/" + id(user) + "_" + (server.table("images").size() + 1) + ".jpg";
                    server.storeUpload(id(user), path, avatar);
                    user.addProperty("avatar_url", path);
                }
            }
            return details(server, user);
        });

        // real-name verification (the safety center): a name and a well-formed ID card number verify the user at once
        server.handle("fetchIdCardsAuth", (p, s) -> idCardsAuth(server, s.requireUser()));
        server.handle("saveIdCardsAuth", (p, s) -> {
            JsonObject user = s.requireUser();
            JsonObject in = json(p.get("idCardsAuth"));
            if (text(in, "real_name").isEmpty()) throw new ApiError(-1, "请输入真实姓名！");
            if (!text(in, "id_card_no").matches("\\d{17}[\\dXx]")) throw new ApiError(-1, "身份证号码格式不正确");
            synchronized (server) {
                if (idCardRow(server, user) != null) throw new ApiError(-1, "已完成实名认证");
                JsonObject row = new JsonObject();
                row.addProperty("user_id", id(user));
                row.addProperty("real_name", text(in, "real_name"));
                row.addProperty("id_card_no", text(in, "id_card_no").toUpperCase());
                server.table("id_card_auths").add(row);
                user.addProperty("id_card_auth", 1);
            }
            return idCardsAuth(server, user);
        });

        server.handle("fetchUserTags", (p, s) -> {
            s.requireUser();
            Map<String, String> tags = new LinkedHashMap<>();
            for (JsonElement e : server.table("tags")) tags.put(e.getAsJsonObject().get("id").getAsString(), text(e.getAsJsonObject(), "name"));
            return StandInServer.answer("tags", tags);
        });

        server.handle("fetchUserTagsByList", (p, s) -> {
            JsonObject user = s.requireUser();
            String key = p.getOrDefault("key", "");
            Map<String, String> chosen = new LinkedHashMap<>();
            if ("update".equals(key)) {
                JsonElement names = JsonParser.parseString(p.getOrDefault("tags", "[]"));
                for (JsonElement name : names.getAsJsonArray()) {
                    JsonObject tag = null;
                    for (JsonElement e : server.table("tags")) {
                        if (text(e.getAsJsonObject(), "name").equals(name.getAsString())) tag = e.getAsJsonObject();
                    }
                    if (tag == null) throw new ApiError(-1, "没有这个标签：" + name.getAsString());
                    chosen.put(tag.get("id").getAsString(), name.getAsString());
                }
                if (chosen.isEmpty() || chosen.size() > 3) throw new ApiError(-1, "请选择1到3个标签");
                JsonArray text = new JsonArray();
                chosen.values().forEach(text::add);
                user.add("tags_text", text);
            } else if (!"skip".equals(key)) {
                throw new ApiError(-1, "未知操作：" + key);
            }
            user.addProperty("need_update_tag", false);
            return StandInServer.answer("tags", chosen, "need_recommend", needRecommend(server, user));
        });

        server.handle("recommendFriends", (p, s) -> {
            JsonObject user = s.requireUser();
            String after = p.get("recommendFriends");
            int page = after == null ? 1 : json(after).get("current_page").getAsInt() + 1;
            List<JsonObject> candidates = candidates(server, user);
            List<JsonObject> users = new ArrayList<>();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(candidates.size(), page * PER_PAGE); i++) {
                JsonObject c = candidates.get(i);
                JsonObject out = new JsonObject();
                for (String k : new String[]{"id", "nickname", "avatar_url", "sex", "segment"}) {
                    if (c.has(k)) out.add(k, c.get(k));
                }
                out.addProperty("checked", true); // recommended: followed unless the user unticks it
                users.add(out);
            }
            return StandInServer.answer("users", users, "current_page", page, "per_page", PER_PAGE,
                    "total_entries", candidates.size(), "total_page", Math.max(1, (candidates.size() + PER_PAGE - 1) / PER_PAGE));
        });

        server.handle("fetchFollowersByIds", (p, s) -> {
            JsonObject user = s.requireUser();
            JsonArray ids = JsonParser.parseString(p.getOrDefault("ids", "[]")).getAsJsonArray();
            if (ids.size() == 0) throw new ApiError(-1, "请选择要关注的人");
            for (JsonElement e : ids) {
                JsonObject other = server.find("users", e.getAsInt());
                if (other == null || other == user) throw new ApiError(-1, "用户不存在：" + e.getAsString());
            }
            synchronized (server) {
                List<Integer> following = following(server, id(user));
                JsonArray follows = server.table("follows");
                for (JsonElement e : ids) {
                    if (following.contains(e.getAsInt())) continue;
                    JsonObject follow = new JsonObject();
                    follow.addProperty("id", follows.size() + 1);
                    follow.addProperty("user_id", id(user));
                    follow.addProperty("follow_id", e.getAsInt());
                    follow.addProperty("source", p.getOrDefault("key", ""));
                    follows.add(follow);
                    following.add(e.getAsInt());
                }
                return StandInServer.answer("follow_num", following.size());
            }
        });
    }

    /** The user's verification (IdCardsAuthP): the name and number given, and id_card_auth. */
    private static Map<String, Object> idCardsAuth(StandInServer server, JsonObject user) {
        JsonObject row = idCardRow(server, user);
        return StandInServer.answer("real_name", row == null ? "" : text(row, "real_name"), "id_card_no", row == null ? "" : text(row, "id_card_no"),
                "id_card_auth", user.has("id_card_auth") ? user.get("id_card_auth").getAsInt() : 0);
    }

    private static JsonObject idCardRow(StandInServer server, JsonObject user) {
        for (JsonElement e : server.table("id_card_auths")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == id(user)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's own details as the app reads them (UserDetailP: HomeApi.userDetail's uid, mobile, room_id, no password). */
    private static Map<String, Object> details(StandInServer server, JsonObject user) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : HomeApi.userDetail(server, user, true).entrySet()) out.put(e.getKey(), e.getValue());
        out.put("follow_num", following(server, id(user)).size());
        out.put("need_recommend", needRecommend(server, user));
        return out;
    }

    /** Recommendations come next while the user follows nobody and there is someone to recommend. */
    private static boolean needRecommend(StandInServer server, JsonObject user) {
        return following(server, id(user)).isEmpty() && !candidates(server, user).isEmpty();
    }

    /** The other users that the user does not follow yet, by id. */
    private static List<JsonObject> candidates(StandInServer server, JsonObject user) {
        List<Integer> following = following(server, id(user));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.table("users")) {
            JsonObject other = e.getAsJsonObject();
            if (id(other) != id(user) && !following.contains(id(other))) out.add(other);
        }
        out.sort((a, b) -> Integer.compare(id(a), id(b)));
        return out;
    }

    private static List<Integer> following(StandInServer server, int userId) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : server.table("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("user_id").getAsInt() == userId) out.add(f.get("follow_id").getAsInt());
        }
        return out;
    }

    private static int id(JsonObject row) {
        return row.get("id").getAsInt();
    }

    private static JsonObject json(String text) throws ApiError {
        if (text == null || text.isEmpty()) throw new ApiError(-1, "缺少参数");
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }
}
