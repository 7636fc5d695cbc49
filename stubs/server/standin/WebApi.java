// Stand-in for the app's backend (web pages' and notices' calls: push reports), part of StandInServer.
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
    }
}
