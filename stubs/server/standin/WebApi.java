// Stand-in for the app's backend (web pages' and notices' calls: push reports, group chat links), part of StandInServer.
package standin;

import com.google.gson.JsonObject;

final class WebApi {
    private WebApi() {
    }

    static void register(StandInServer server) {
        // a push notice reached the app: recorded against the user it reached
        server.handle("reportPush", (p, s) -> {
            JsonObject user = s.requireUser();
            String id = p.getOrDefault("pushId", "").trim();
            if (id.isEmpty()) throw new StandInServer.ApiError(-1, "push id missing");
            JsonObject report = new JsonObject();
            report.add("user_id", user.get("id"));
            report.addProperty("push_id", id);
            server.table("push_reports").add(report);
            return StandInServer.answer();
        });
        // a group chat link (app://group_chats/...?id=): the group of that id or group id, for one of its members
        server.handle("fetchGroupChat", (p, s) -> {
            int me = s.requireUser().get("id").getAsInt();
            String id = p.getOrDefault("id", "");
            for (com.google.gson.JsonElement e : server.table("groups")) {
                JsonObject group = e.getAsJsonObject();
                if (!id.equals(group.get("id").getAsString()) && !id.equals(group.get("group_id").getAsString())) continue;
                if (!group.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(me))) {
                    throw new StandInServer.ApiError(-1, "你不在这个群里");
                }
                JsonObject chat = group.deepCopy();
                chat.remove("members");
                return StandInServer.answer("group_chat", chat);
            }
            throw new StandInServer.ApiError(-1, "群聊不存在");
        });
    }
}
