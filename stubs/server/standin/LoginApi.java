// Stand-in for the app's backend (sign-in: SMS codes, registration, password and code login, binding a mobile, the accounts of a phone), part of StandInServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Users are rows of "users" (id, phone, password, nickname, sex (1 male, 0 female, -1 unknown), avatar_url; third_platform and
 * third_openid for WeChat/QQ/Weibo users; need_update_tag until the new user chose tags;
 * parent_monitor_prompt until the new user was shown the teenager-mode prompt). SMS codes
 * wait in "sms_codes" until used. A login answers the user's details with the new session in
 * login_token, and the Agora RTM app id and token.
 */
public final class LoginApi {
    private static final String AGORA_APP_ID = "standin-agora-app";
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginApi() {
    }

    /** The SMS code last sent to the phone and not used yet, or null. */
    public static String smsCode(StandInServer server, String phone) {
        synchronized (server) {
            JsonObject row = codeRow(server, phone);
            return row == null ? null : row.get("code").getAsString();
        }
    }

    static void register(StandInServer server) {
        on(server, "requestMobileVerifyCode", (p, s) -> {
            String phone = p.getOrDefault("mobile", "");
            if (!phone.matches("1\\d{10}")) throw new StandInServer.ApiError(-1, "请输入正确的手机号");
            if ("register".equals(p.get("type")) && !accounts(server, phone).isEmpty()) {
                throw new StandInServer.ApiError(-1, "该手机号已注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject row = codeRow(server, phone);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("phone", phone);
                server.table("sms_codes").add(row);
            }
            row.addProperty("code", code);
            System.out.println("SMS code for " + phone + ": " + code);
            return StandInServer.answer();
        });
        on(server, "loginRegister", (p, s) -> {
            JsonObject b = JsonParser.parseString(p.getOrDefault("register", "{}")).getAsJsonObject();
            String phone = str(b, "mobile");
            if (!accounts(server, phone).isEmpty()) throw new StandInServer.ApiError(-1, "该手机号已注册");
            String password = checkPassword(str(b, "password"));
            useCode(server, phone, str(b, "code")); // used up only by a registration that passes
            JsonObject user = newUser(server, "", -1, "");
            user.addProperty("phone", phone);
            user.addProperty("password", password);
            return login(server, user, false);
        });
        on(server, "loginByPassword", (p, s) -> {
            List<JsonObject> users = accounts(server, p.getOrDefault("mobile", ""));
            if (users.isEmpty()) throw new StandInServer.ApiError(-1, "该手机号未注册");
            for (JsonObject user : users) {
                if (str(user, "password").equals(p.get("password"))) return login(server, user, false);
            }
            throw new StandInServer.ApiError(-1, "手机号或密码错误");
        });
        on(server, "loginByCode", (p, s) -> {
            String phone = p.getOrDefault("mobile", "");
            List<JsonObject> users = accounts(server, phone);
            if (users.isEmpty()) throw new StandInServer.ApiError(-1, "该手机号未注册");
            useCode(server, phone, p.get("code"));
            return login(server, users.get(0), users.size() > 1);
        });
        on(server, "loginWithAccount", (p, s) -> {
            JsonObject me = s.requireUser();
            JsonObject user = server.find("users", Integer.parseInt(p.getOrDefault("user_id", "0")));
            if (user == null || str(me, "phone").isEmpty() || !str(me, "phone").equals(str(user, "phone"))) {
                throw new StandInServer.ApiError(-1, "该账号不属于此手机号");
            }
            server.logout(s.sid);
            return login(server, user, false);
        });
        on(server, "bindMobile", (p, s) -> {
            JsonObject me = s.requireUser();
            String phone = p.getOrDefault("mobile", "");
            useCode(server, phone, p.get("code"));
            me.addProperty("phone", phone);
            Map<String, Object> out = details(server, me);
            out.put("error_url", p.getOrDefault("src", "").isEmpty() ? "" : "app://back"); // back where binding was asked for, else none (home)
            return out;
        });
        on(server, "loginWithThirdAuth", (p, s) -> {
            JsonObject b = JsonParser.parseString(p.getOrDefault("thirdAuth", "{}")).getAsJsonObject();
            String platform = str(b, "platform");
            String openid = str(b, "openid");
            if (platform.isEmpty() || openid.isEmpty()) throw new StandInServer.ApiError(-1, "授权失败，请重试");
            for (JsonElement e : server.table("users")) {
                JsonObject user = e.getAsJsonObject();
                if (platform.equals(str(user, "third_platform")) && openid.equals(str(user, "third_openid"))) {
                    return login(server, user, false);
                }
            }
            JsonObject user = newUser(server, str(b, "nickname"), b.has("sex") ? b.get("sex").getAsInt() : -1, str(b, "avatar_url"));
            user.addProperty("third_platform", platform);
            user.addProperty("third_openid", openid);
            return login(server, user, false);
        });
        on(server, "resetPassword", (p, s) -> {
            String phone = p.getOrDefault("mobile", "");
            List<JsonObject> users = accounts(server, phone);
            if (users.isEmpty()) throw new StandInServer.ApiError(-1, "该手机号未注册");
            String password = checkPassword(p.getOrDefault("password", ""));
            useCode(server, phone, p.get("code"));
            for (JsonObject user : users) user.addProperty("password", password);
            return StandInServer.answer();
        });
    }

    /** Handlers change the shared state: one at a time. */
    private static void on(StandInServer server, String name, StandInServer.Handler h) {
        server.handle(name, (p, s) -> {
            synchronized (server) {
                return h.handle(p, s);
            }
        });
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject codeRow(StandInServer server, String phone) {
        for (JsonElement e : server.table("sms_codes")) {
            if (str(e.getAsJsonObject(), "phone").equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The code must be the one sent to the phone; it is used up. */
    private static void useCode(StandInServer server, String phone, String code) throws StandInServer.ApiError {
        JsonObject row = codeRow(server, phone);
        if (row == null || code == null || !str(row, "code").equals(code.trim())) {
            throw new StandInServer.ApiError(-1, "验证码错误");
        }
        server.table("sms_codes").remove(row);
    }

    private static String checkPassword(String password) throws StandInServer.ApiError {
        if (password.length() < 6 || password.length() > 16) throw new StandInServer.ApiError(-1, "密码需为6-16位");
        return password;
    }

    /** The accounts whose phone is this one, oldest first. */
    private static List<JsonObject> accounts(StandInServer server, String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.table("users")) {
            if (!phone.isEmpty() && phone.equals(str(e.getAsJsonObject(), "phone"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject newUser(StandInServer server, String nickname, int sex, String avatar) {
        int id = 1000;
        for (JsonElement e : server.table("users")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("nickname", nickname);
        user.addProperty("sex", sex);
        user.addProperty("avatar_url", avatar);
        user.addProperty("need_update_tag", true);
        user.addProperty("parent_monitor_prompt", true);
        server.table("users").add(user);
        return user;
    }

    /** A new session for the user; with several accounts on the phone, they are listed to choose from. */
    private static Map<String, Object> login(StandInServer server, JsonObject user, boolean choose) {
        String sid = server.login(user.get("id").getAsInt());
        Map<String, Object> out = details(server, user);
        out.put("login_token", sid);
        out.put("app_id", AGORA_APP_ID);
        out.put("agora_rtm_token", "rtm" + sid.substring(sid.indexOf('s')));
        out.put("is_select_user", choose ? 1 : 0);
        return out;
    }

    private static Map<String, Object> details(StandInServer server, JsonObject user) {
        int id = user.get("id").getAsInt();
        String nickname = str(user, "nickname");
        JsonArray users = new JsonArray();
        for (JsonObject other : accounts(server, str(user, "phone"))) {
            JsonObject b = new JsonObject();
            b.addProperty("id", other.get("id").getAsInt());
            b.addProperty("uid", other.get("id").getAsInt());
            b.addProperty("nickname", str(other, "nickname"));
            b.addProperty("avatar_small_url", str(other, "avatar_url"));
            users.add(b);
        }
        return StandInServer.answer("id", id, "uid", id, "nickname", nickname, "sex", user.has("sex") ? user.get("sex").getAsInt() : -1,
                "avatar_url", str(user, "avatar_url"), "mobile", str(user, "phone"), "users", users,
                "room_id", HomeApi.userDetail(server, user, true).get("room_id"),
                "need_update_tag", !nickname.isEmpty() && user.has("need_update_tag") && user.get("need_update_tag").getAsBoolean());
    }
}
