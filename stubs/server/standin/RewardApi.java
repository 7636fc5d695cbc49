// Stand-in for the app's backend (rewards and shops: sign-in calendar, earning coins, gift store, seat and car shops, poster, teenager mode, user music), part of StandInServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class RewardApi {
    /** Diamonds a make-up sign-in costs. */
    private static final int SUPPLEMENT_DIAMONDS = 10;
    private static final int[] BOX_DAYS = {3, 7, 14, 21, 30};

    private RewardApi() {
    }

    static void register(StandInServer server) {
        registerShop(server);
        registerCoins(server);
        // the sign-in calendar of this month
        server.handle("fetchSignDetails", (p, s) -> {
            JsonObject user = s.requireUser();
            LocalDate today = LocalDate.now();
            List<String> signed = signedDates(user);
            List<Map<String, Object>> days = new ArrayList<>();
            int missing = 0;
            for (int d = 1; d <= today.lengthOfMonth(); d++) {
                LocalDate date = today.withDayOfMonth(d);
                int status = signed.contains(date.toString()) ? 1 : date.isBefore(today) ? 3 : 2;
                if (status == 3) missing++;
                days.add(StandInServer.answer("date", date.toString(), "day", d, "sign_in_status", status, "prize", dayPrize(server, d)));
            }
            JsonObject boxes = new JsonObject();
            for (int day : BOX_DAYS) boxes.add("day" + day, boxPrizes(server, day));
            List<String> rules = List.of("每天签到可得" + dayGold(server) + "金币", "漏签的日子可花" + SUPPLEMENT_DIAMONDS + "钻石补签",
                    "累计签到3、7、14、21天和满月可开宝箱");
            return StandInServer.answer("cumulative_sign_in_day", signed.size(), "cumulative_sign_in_prize_info", boxes,
                    "missing_day", missing, "month_max_day", today.lengthOfMonth(), "sign_in_date_info", days,
                    "sign_in_description", rules, "sign_in_status", signed.contains(today.toString()) ? 1 : 2,
                    "sign_in_title", today.getYear() + "年" + today.getMonthValue() + "月签到",
                    "supplement_sign_in_diamond", SUPPLEMENT_DIAMONDS);
        });
        // the sign box the home screen asks for at its start; a new account's first one carries the teenager-mode prompt
        server.handle("fetchSignBox", (p, s) -> {
            JsonObject user = s.requireUser();
            Map<String, Object> out = StandInServer.answer("sign_in_status", signedDates(user).contains(LocalDate.now().toString()) ? 1 : 2);
            if (user.remove("parent_monitor_prompt") != null) {
                out.put("parent_monitor_content", "为呵护未成年人健康成长，我们推出了青少年模式，该模式下部分功能无法使用。请监护人主动选择，并设置监护密码。");
                out.put("parent_monitor_url", "/m/users/parent_monitor");
            }
            return out;
        });
        // today's sign-in
        server.handle("fetchSignSimpleInfo", (p, s) -> {
            JsonObject user = s.requireUser();
            if (signedToday(user)) throw new StandInServer.ApiError(-1, "今天已经签到过了");
            return sign(server, user, LocalDate.now());
        });
        // make-up sign-in of a missed day of this month (name = the date), paid in diamonds
        server.handle("fetchSignSimpleByName", (p, s) -> {
            JsonObject user = s.requireUser();
            LocalDate date;
            try {
                date = LocalDate.parse(p.get("name"));
            } catch (RuntimeException e) {
                throw new StandInServer.ApiError(-1, "日期不对");
            }
            LocalDate today = LocalDate.now();
            if (!date.isBefore(today) || date.getMonthValue() != today.getMonthValue() || date.getYear() != today.getYear()) {
                throw new StandInServer.ApiError(-1, "只能补签本月漏签的日子");
            }
            if (signedDates(user).contains(date.toString())) throw new StandInServer.ApiError(-1, "这天已经签到过了");
            spendDiamonds(user, SUPPLEMENT_DIAMONDS);
            return sign(server, user, date);
        });
    }

    // ---- earning coins: the treasure box (today's sign-in, home's fetchSignInResult opens it) and share tasks ----

    private static final int BIND_MOBILE_GOLD = 50;
    /** id, name, coins, platform of the share tasks. */
    private static final String[][] WORKS = {{"1", "分享到微信", "20", "WEIXIN"}, {"2", "分享到QQ", "20", "QQ"}};

    private static void registerCoins(StandInServer server) {
        server.handle("fetchSignInResultX1", (p, s) -> {
            JsonObject user = s.requireUser();
            String today = LocalDate.now().toString();
            List<Map<String, Object>> works = new ArrayList<>();
            for (String[] w : WORKS) {
                works.add(StandInServer.answer("id", Integer.parseInt(w[0]), "name", w[1], "gold", Integer.parseInt(w[2]),
                        "platform", w[3], "work_status", worksDone(user).contains(today + "/" + w[0]) ? 1 : 0));
            }
            boolean bound = user.has("phone") && !user.get("phone").getAsString().isEmpty();
            return StandInServer.answer("sign_in_status", signedToday(user) ? 1 : 2,
                    "gold", intOf(user, "gold"), "bind_mobile_status", bound ? 1 : 2, "bind_mobile_gold", BIND_MOBILE_GOLD,
                    "sign_in_message", "每天开宝箱可得" + server.value("sign_in_gold").getAsInt() + "金币", "gold_works", works);
        });
        server.handle("fetchTreasureDetail", (p, s) -> {
            JsonObject user = s.requireUser();
            if (signedToday(user)) throw new StandInServer.ApiError(-1, "今天已经签到过了");
            return StandInServer.answer("content", "今日宝箱：" + server.value("sign_in_gold").getAsInt() + "金币");
        });
        server.handle("fetchWorkShare", (p, s) -> {
            s.requireUser();
            String[] work = work(p.get("work_id"));
            return StandInServer.answer("title", "来语音聊天室一起聊天", "description", work[1], "url", "/m/share?work_id=" + work[0],
                    "share_platform", work[3], "share_history_id", Integer.parseInt(work[0]), "type", "work");
        });
        server.handle("reportShare", (p, s) -> {
            JsonObject user = s.requireUser();
            String[] work = work(p.get("work_id"));
            String key = LocalDate.now() + "/" + work[0];
            if ("1".equals(p.get("code")) && !worksDone(user).contains(key)) {
                if (!user.has("works_done")) user.add("works_done", new JsonArray());
                user.getAsJsonArray("works_done").add(key);
                addInt(user, "gold", Integer.parseInt(work[2]));
            }
            return StandInServer.answer("gold", intOf(user, "gold"));
        });
    }

    private static String[] work(String id) throws StandInServer.ApiError {
        for (String[] w : WORKS) {
            if (w[0].equals(id)) return w;
        }
        throw new StandInServer.ApiError(-1, "没有这个任务");
    }

    private static List<String> worksDone(JsonObject user) {
        List<String> out = new ArrayList<>();
        if (user.has("works_done")) {
            for (JsonElement e : user.getAsJsonArray("works_done")) out.add(e.getAsString());
        }
        return out;
    }

    // ---- the decoration mall: cars and ornaments (avatar frames, src "ornament") bought with diamonds, 30 days each ----

    private static final int CAR_DAYS = 30;

    private static void registerShop(StandInServer server) {
        if (server.value("car_gifts") == null) {
            String[][] cars = {{"1", "小跑车", "100"}, {"2", "越野车", "300"}, {"3", "豪华轿车", "1000"}};
            for (String[] c : cars) {
                JsonObject car = new JsonObject();
                car.addProperty("id", Integer.parseInt(c[0]));
                car.addProperty("name", c[1]);
                car.addProperty("amount", Integer.parseInt(c[2]));
                car.addProperty("image_url", "/images/car" + c[0] + ".png");
                car.addProperty("render_type", "svga");
                car.addProperty("svga_image_name", "car" + c[0]);
                car.addProperty("svga_image_url", "/images/car" + c[0] + ".svga");
                server.table("car_gifts").add(car);
            }
            String[][] ornaments = {{"101", "星光头像框", "50"}, {"102", "花环头像框", "120"}};
            for (String[] o : ornaments) {
                JsonObject ornament = new JsonObject();
                ornament.addProperty("id", Integer.parseInt(o[0]));
                ornament.addProperty("name", o[1]);
                ornament.addProperty("amount", Integer.parseInt(o[2]));
                ornament.addProperty("image_url", "/images/ornament" + o[0] + ".png");
                server.table("ornament_gifts").add(ornament);
            }
        }
        server.handle("fetchShopGifts", (p, s) -> {
            JsonObject user = s.requireUser();
            JsonArray gifts = new JsonArray();
            for (JsonElement e : server.table("ornament".equals(p.get("src")) ? "ornament_gifts" : "car_gifts")) {
                JsonObject gift = e.getAsJsonObject().deepCopy();
                JsonObject own = ownCar(server, user, gift.get("id").getAsInt());
                gift.addProperty("buy_status", own != null);
                gift.addProperty("expire_day", own == null ? 0 : own.get("expire_day").getAsInt());
                gifts.add(gift);
            }
            return StandInServer.answer("gifts", gifts, "diamond", intOf(user, "diamond"), "pay_url", "/m/users/recharge");
        });
        server.handle("buyShopGift", (p, s) -> {
            JsonObject user = s.requireUser();
            int id = Integer.parseInt(p.getOrDefault("gift_id", "0"));
            JsonObject gift = server.find("car_gifts", id) != null ? server.find("car_gifts", id) : server.find("ornament_gifts", id);
            if (gift == null) throw new StandInServer.ApiError(-1, "没有这个座驾");
            spendDiamonds(user, gift.get("amount").getAsInt());
            JsonObject own = ownCar(server, user, id);
            if (own == null) {
                own = new JsonObject();
                own.addProperty("gift_id", id);
                own.addProperty("status", 0);
                own.addProperty("expire_day", 0);
                if (server.find("car_gifts", id) == null) { // an ornament, as the profile lists it
                    for (String key : new String[]{"id", "name", "image_url"}) own.add(key, gift.get(key));
                }
                if (!user.has(list(server, id))) user.add(list(server, id), new JsonArray());
                user.getAsJsonArray(list(server, id)).add(own);
            }
            addInt(own, "expire_day", CAR_DAYS);
            return StandInServer.answer("diamond", intOf(user, "diamond"));
        });
        // the user's car or ornament (just bought in the seat shop or the mall) goes to the user on the seat, or whose profile it was, its days with it
        server.handle("giveShopGift", (p, s) -> {
            JsonObject user = s.requireUser();
            int id = Integer.parseInt(p.getOrDefault("gift_id", "0"));
            JsonObject to = server.find("users", Integer.parseInt(p.getOrDefault("user_id", "0")));
            if (to == null) throw new StandInServer.ApiError(-1, "用户不存在");
            JsonObject own = ownCar(server, user, id);
            if (own == null) throw new StandInServer.ApiError(-1, "你还没有这个座驾");
            if (to == user) throw new StandInServer.ApiError(-1, "不能送给自己");
            user.getAsJsonArray(list(server, id)).remove(own);
            JsonObject theirs = ownCar(server, to, id);
            if (theirs == null) {
                own.addProperty("status", 0);
                if (!to.has(list(server, id))) to.add(list(server, id), new JsonArray());
                to.getAsJsonArray(list(server, id)).add(own);
            } else {
                addInt(theirs, "expire_day", own.get("expire_day").getAsInt());
            }
            return null;
        });
        server.handle("fetchCarGifts", (p, s) -> {
            JsonObject user = s.requireUser();
            return StandInServer.answer("user_car_gifts", cars(server, user), "diamond", intOf(user, "diamond"));
        });
        server.handle("useCar", (p, s) -> {
            JsonObject user = s.requireUser();
            int id = Integer.parseInt(p.getOrDefault("gift_id", "0"));
            if (server.find("car_gifts", id) == null || ownCar(server, user, id) == null) throw new StandInServer.ApiError(-1, "你还没有这个座驾");
            for (JsonElement e : user.getAsJsonArray("cars")) {
                JsonObject own = e.getAsJsonObject();
                own.addProperty("status", own.get("gift_id").getAsInt() == id ? 1 : 0);
            }
            return null;
        });
    }

    /** The user's cars (also on the user's profile, with the received gifts). */
    static JsonArray cars(StandInServer server, JsonObject user) {
        JsonArray cars = new JsonArray();
        if (user.has("cars")) {
            for (JsonElement e : user.getAsJsonArray("cars")) {
                JsonObject own = e.getAsJsonObject();
                JsonObject car = server.find("car_gifts", own.get("gift_id").getAsInt()).deepCopy();
                car.remove("id");
                for (Map.Entry<String, JsonElement> f : own.entrySet()) car.add(f.getKey(), f.getValue());
                cars.add(car);
            }
        }
        return cars;
    }

    /** The car the user uses (status 1) as the gift of the user's entry (GiftNotifyB), or null. */
    static JsonObject carInUse(StandInServer server, JsonObject user) {
        for (JsonElement e : cars(server, user)) {
            JsonObject car = e.getAsJsonObject();
            if (car.get("status").getAsInt() != 1) continue;
            car.add("id", car.get("gift_id"));
            car.addProperty("num", 1);
            car.add("sender_id", user.get("id"));
            car.add("sender_nickname", user.get("nickname"));
            car.add("sender_avatar_small_url", user.get("avatar_url"));
            car.addProperty("notice_content", user.get("nickname").getAsString() + " 驾驶 " + car.get("name").getAsString() + " 进入房间");
            return car;
        }
        return null;
    }

    /** Where the user's things of that gift are kept: "cars", or "user_ornaments" (the profile's list). */
    private static String list(StandInServer server, int giftId) {
        return server.find("car_gifts", giftId) != null ? "cars" : "user_ornaments";
    }

    private static JsonObject ownCar(StandInServer server, JsonObject user, int giftId) {
        if (user.has(list(server, giftId))) {
            for (JsonElement e : user.getAsJsonArray(list(server, giftId))) {
                if (e.getAsJsonObject().get("gift_id").getAsInt() == giftId) return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- sign-in: the user's signed dates ("sign_in_dates"), from the calendar and the home screen's prompt ----

    /** Coins a day's sign-in gives. */
    private static int dayGold(StandInServer server) {
        return server.value("sign_in_gold").getAsInt();
    }

    static boolean signedToday(JsonObject user) {
        return signedDates(user).contains(LocalDate.now().toString());
    }

    /** Signs the date in: its coins, and a box's coins when the count reaches the box's days. */
    static Map<String, Object> sign(StandInServer server, JsonObject user, LocalDate date) {
        if (!user.has("sign_in_dates")) user.add("sign_in_dates", new JsonArray());
        user.getAsJsonArray("sign_in_dates").add(date.toString());
        addInt(user, "gold", dayGold(server));
        List<String> signed = signedDates(user);
        int count = signed.size();
        int missing = 0;
        for (int d = 1; d < LocalDate.now().getDayOfMonth(); d++) {
            if (!signed.contains(LocalDate.now().withDayOfMonth(d).toString())) missing++;
        }
        Object box = null;
        for (int day : BOX_DAYS) {
            if (count != Math.min(day, date.lengthOfMonth())) continue;
            box = prize(day == 30 ? "满月宝箱" : day + "天宝箱", "累计签到" + count + "天", "宝箱", "");
            addInt(user, "gold", day * dayGold(server));
        }
        return StandInServer.answer("day", date.getDayOfMonth(), "missing_day", missing, "cumulative_sign_in_day", count,
                "sign_in_prize", dayPrize(server, date.getDayOfMonth()), "sign_in_cumulative_prize", box);
    }

    /** This month's signed dates of the user. */
    private static List<String> signedDates(JsonObject user) {
        List<String> out = new ArrayList<>();
        String month = LocalDate.now().toString().substring(0, 7);
        if (user.has("sign_in_dates")) {
            for (JsonElement e : user.getAsJsonArray("sign_in_dates")) {
                if (e.getAsString().startsWith(month)) out.add(e.getAsString());
            }
        }
        return out;
    }

    private static Map<String, Object> dayPrize(StandInServer server, int day) {
        return prize(dayGold(server) + "金币", "签到成功", "金币", "第" + day + "天的签到奖励");
    }

    private static JsonArray boxPrizes(StandInServer server, int day) {
        JsonArray out = new JsonArray();
        JsonObject gold = new JsonObject();
        gold.addProperty("name", day * dayGold(server) + "金币");
        gold.addProperty("type", "金币");
        gold.addProperty("describe", "累计签到" + day + "天可得");
        gold.addProperty("image_small_url", "/images/sign_prize.png");
        out.add(gold);
        return out;
    }

    private static Map<String, Object> prize(String name, String title, String type, String describe) {
        return StandInServer.answer("name", name, "title", title, "type", type, "describe", describe, "image_small_url", "/images/sign_prize.png");
    }

    // ---- the purse ----

    static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static void addInt(JsonObject o, String key, int delta) {
        o.addProperty(key, intOf(o, key) + delta);
    }

    /** Takes the diamonds from the user, or error -2 when the user has fewer. */
    static void spendDiamonds(JsonObject user, int amount) throws StandInServer.ApiError {
        if (intOf(user, "diamond") < amount) throw new StandInServer.ApiError(-2, "钻石不足");
        addInt(user, "diamond", -amount);
    }
}
