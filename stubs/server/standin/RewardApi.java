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
    /** Coins a day's calendar sign-in gives. */
    private static final int DAY_GOLD = 10;
    private static final int[] BOX_DAYS = {3, 7, 14, 21, 30};

    private RewardApi() {
    }

    static void register(StandInServer server) {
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
                days.add(StandInServer.answer("date", date.toString(), "day", d, "sign_in_status", status, "prize", dayPrize(d)));
            }
            JsonObject boxes = new JsonObject();
            for (int day : BOX_DAYS) boxes.add("day" + day, boxPrizes(day));
            List<String> rules = List.of("每天签到可得" + DAY_GOLD + "金币", "漏签的日子可花" + SUPPLEMENT_DIAMONDS + "钻石补签",
                    "累计签到3、7、14、21天和满月可开宝箱");
            return StandInServer.answer("cumulative_sign_in_day", signed.size(), "cumulative_sign_in_prize_info", boxes,
                    "missing_day", missing, "month_max_day", today.lengthOfMonth(), "sign_in_date_info", days,
                    "sign_in_description", rules, "sign_in_status", signed.contains(today.toString()) ? 1 : 2,
                    "sign_in_title", today.getYear() + "年" + today.getMonthValue() + "月签到",
                    "supplement_sign_in_diamond", SUPPLEMENT_DIAMONDS);
        });
        // today's sign-in
        server.handle("fetchSignSimpleInfo", (p, s) -> {
            JsonObject user = s.requireUser();
            if (signedDates(user).contains(LocalDate.now().toString())) throw new StandInServer.ApiError(-1, "今天已经签到过了");
            return sign(user, LocalDate.now());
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
            return sign(user, date);
        });
    }

    // ---- sign-in ----

    private static Map<String, Object> sign(JsonObject user, LocalDate date) {
        if (!user.has("sign_in_dates")) user.add("sign_in_dates", new JsonArray());
        user.getAsJsonArray("sign_in_dates").add(date.toString());
        addInt(user, "gold", DAY_GOLD);
        List<String> signed = signedDates(user);
        int count = signed.size();
        int missing = 0;
        for (int d = 1; d < LocalDate.now().getDayOfMonth(); d++) {
            if (!signed.contains(LocalDate.now().withDayOfMonth(d).toString())) missing++;
        }
        Object box = null;
        for (int day : BOX_DAYS) {
            if (count == Math.min(day, date.lengthOfMonth())) box = prize(day == 30 ? "满月宝箱" : day + "天宝箱", "累计签到" + count + "天", "宝箱", "");
        }
        return StandInServer.answer("day", date.getDayOfMonth(), "missing_day", missing, "cumulative_sign_in_day", count,
                "sign_in_prize", dayPrize(date.getDayOfMonth()), "sign_in_cumulative_prize", box);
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

    private static Map<String, Object> dayPrize(int day) {
        return prize(DAY_GOLD + "金币", "签到成功", "金币", "第" + day + "天的签到奖励");
    }

    private static JsonArray boxPrizes(int day) {
        JsonArray out = new JsonArray();
        JsonObject gold = new JsonObject();
        gold.addProperty("name", day * DAY_GOLD + "金币");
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
