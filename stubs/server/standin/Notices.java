// Stand-in for the app's backend: its websocket (/ws?sid=...), served by OkHttp's MockWebServer on a second port, part of StandInServer.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The open websockets by session: a notice for a user goes to each socket of a session of that
 * user (one with none open gets it when it connects). What the apps send back (their reports)
 * is kept in the table "notice_reports". A user who leaves a room by a request (RoomApi) is
 * announced to one member left there (the owner first), whose app tells the room's channel
 * ("exit_room").
 */
public final class Notices {
    private final StandInServer server;
    private final MockWebServer ws = new MockWebServer();
    private final Map<String, WebSocket> open = new ConcurrentHashMap<>();
    private final Map<Integer, java.util.List<String>> pending = new ConcurrentHashMap<>();

    Notices(StandInServer server) throws IOException {
        this.server = server;
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        ws.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String sid = request.getRequestUrl().queryParameter("sid");
                if (!request.getRequestUrl().encodedPath().equals("/ws") || server.user(sid) == null) {
                    return new MockResponse().setResponseCode(403).setBody("no session");
                }
                return new MockResponse().withWebSocketUpgrade(listener(sid));
            }
        });
        ws.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** The user left the room (RoomApi): one member left there (the owner first) gets the exit_room notice. */
    void left(int userId, int roomId, Collection<Integer> members, int owner) {
        if (members.isEmpty()) return;
        JsonObject notice = new JsonObject();
        notice.addProperty("action", "exit_room");
        notice.addProperty("room_id", roomId);
        notice.addProperty("user_id", userId);
        push(members.contains(owner) ? owner : members.iterator().next(), notice);
    }

    private WebSocketListener listener(final String sid) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (Notices.this) {
                    open.put(sid, socket);
                    java.util.List<String> waiting = pending.remove(userId(sid));
                    if (waiting != null) for (String text : waiting) socket.send(text);
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                JsonObject report = JsonParser.parseString(text).getAsJsonObject();
                report.addProperty("from_user_id", userId(sid));
                server.table("notice_reports").add(report);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                open.remove(sid, socket);
                socket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                open.remove(sid, socket);
            }
        };
    }

    private int userId(String sid) {
        JsonObject user = server.user(sid);
        return user == null ? 0 : user.get("id").getAsInt();
    }

    /** The websocket's base address ("ws://127.0.0.1:port"). */
    public String url() {
        return "ws://127.0.0.1:" + ws.getPort();
    }

    /** Whether the user has a socket open. */
    public boolean online(int userId) {
        for (String sid : open.keySet()) if (userId(sid) == userId) return true;
        return false;
    }

    /** Sends the notice to the user's open sockets, or keeps it until one opens. */
    public synchronized void push(int userId, JsonObject notice) {
        boolean sent = false;
        for (Map.Entry<String, WebSocket> e : open.entrySet()) {
            if (userId(e.getKey()) == userId) sent |= e.getValue().send(notice.toString());
        }
        if (!sent) pending.computeIfAbsent(userId, k -> new java.util.ArrayList<>()).add(notice.toString());
    }

    /** The public part of a user (id, nickname, avatars), as notices name another user. */
    public JsonObject userInfo(int userId) {
        JsonObject u = server.find("users", userId);
        JsonObject info = new JsonObject();
        info.addProperty("id", userId);
        if (u == null) return info;
        info.add("nickname", u.get("nickname"));
        info.add("avatar_url", u.get("avatar_url"));
        info.add("avatar_small_url", u.get("avatar_url"));
        return info;
    }

    void stop() {
        for (WebSocket socket : open.values()) socket.close(1001, "stand-in stopped");
        try {
            ws.shutdown();
        } catch (IOException e) {
            // already down
        }
    }
}
